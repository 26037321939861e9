/*
 * One named field of a found code object.
 */
package com.garretec.engine.code

data class CodeObjectField(val name: String, val value: String)
