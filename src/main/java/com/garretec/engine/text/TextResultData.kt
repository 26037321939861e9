/*
 * One group of recognised text (a tab of the text result screen): its chunks, in reading order.
 */
package com.garretec.engine.text

data class TextResultData(val chunks: List<TextChunk>?)

data class TextChunk(val string: String)
