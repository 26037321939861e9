/*
 * The kinds of engine a target can name; TEXT_ENGINE shares the code engine.
 */
package com.garretec.vision.helpers

enum class EngineType { ID_ENGINE, CODE_ENGINE, DOC_ENGINE, TEXT_ENGINE }
