/*
 * A closed set of targets, each naming an engine, its allowed session types and cropping, and able
 * to create a Session.
 */
package com.garretec.engine

sealed interface RecognitionTarget {
    val engineId: EngineId
    val sessionTypes: Set<SessionType>
    val cropImage: Boolean
    fun createSession(engine: Engine, sessionType: SessionType): Session
}
