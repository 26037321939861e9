/*
 * State of the liveness screen. start() opens a face session of the ID engine; every analysed
 * frame goes to it, and its current instruction is shown as a LivenessInstruction from the
 * dictionary (the bare code when the dictionary lacks it). When the engine asks for nothing more
 * and its status is a success, its estimation gives the verdict and the session ends. stop() ends
 * the session and clears instruction, result and error.
 */
package com.garretec.vision

import androidx.camera.core.ImageProxy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garretec.dic.liveness.LivenessInstruction
import com.garretec.engine.ImageFactory
import com.garretec.id.IdFaceSession
import com.garretec.id.IdFaceStatus
import com.garretec.vision.helpers.Engine
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LivenessViewModel : ViewModel() {
    @JvmField val errorState = MutableLiveData<Exception?>(null)
    @JvmField val startedState = MutableLiveData(false)
    @JvmField val instructionState = MutableLiveData<LivenessInstruction?>(null)
    @JvmField val resultState = MutableLiveData<Boolean?>(null)
    @JvmField val analyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val dictionary by lazy { LivenessInstruction.loadDictionary(App.instance) }
    private var session: IdFaceSession? = null

    fun start() {
        stop()
        try {
            synchronized(this) {
                session = Engine.idEngine.SpawnFaceSession(Engine.idEngine.CreateFaceSessionSettings(), Engine.secretKey)
            }
            startedState.value = true
        } catch (e: Exception) {
            errorState.value = e
        }
    }

    fun stop() {
        endSession()
        startedState.value = false
        instructionState.value = null
        resultState.value = null
        errorState.value = null
    }

    /** Runs on analyzerExecutor (the camera's analyzer), or on the caller's thread in tests. */
    fun onVideoFrame(image: ImageProxy) {
        val bitmap = image.use { it.toUprightBitmap() }
        synchronized(this) {
            val session = session ?: return
            try {
                session.AddFaceImage(ImageFactory.imageFromBitmap(bitmap))
                val result = session.GetLivenessResult()
                val code = result.GetLivenessInstruction()
                if (code.isNotEmpty()) {
                    instructionState.postValue(dictionary[code] ?: LivenessInstruction(code, null))
                    return
                }
                if (result.GetStatus() != IdFaceStatus.IdFaceStatus_Success) return
                instructionState.postValue(null)
                resultState.postValue(result.GetLivenessEstimation() >= 0.5)
            } catch (e: Exception) {
                errorState.postValue(e)
            }
            endSession()
            startedState.postValue(false)
        }
    }

    @Synchronized
    private fun endSession() {
        session?.delete()
        session = null
    }

    override fun onCleared() {
        endSession()
        analyzerExecutor.shutdown()
    }
}
