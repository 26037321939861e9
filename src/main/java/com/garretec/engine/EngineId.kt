/*
 * Names the engine a RecognitionTarget runs on.
 */
package com.garretec.engine

enum class EngineId {
    ID
}
