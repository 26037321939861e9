/*
 * Offers both video and photo session types, asks for cropped images and reports its engine as
 * EngineId.ID.
 */
package com.garretec.engine

class MockTarget : RecognitionTarget {
    override val engineId: EngineId
        get() = EngineId.ID

    override val sessionTypes = setOf(SessionType.VIDEO_SESSION, SessionType.PHOTO_SESSION)

    override val cropImage = true

    override fun createSession(engine: Engine, sessionType: SessionType): Session {
        return MockSession()
    }

}
