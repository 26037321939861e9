/*
 * The camera recognition screen for the recognition in App.domain. ID, code and text targets feed
 * every analysed frame to onFrame; document targets feed the page taken with the capture button.
 * onFrame hands the frame to the session off the main thread, one at a time (frames that come
 * while one is processed are dropped). When the session ends with a result, the result goes to
 * App.domain and the engine's result screen opens; a null result means nothing was found and
 * recognition goes on. The session's quads are drawn over the preview and its instruction shown.
 * Back from a result screen this screen closes and deletes the session, unless the result screen
 * cleared deleteSessionOnExit (add page): then it goes on with the same session.
 */
package com.garretec.vision

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garretec.engine.Quad
import com.garretec.engine.QuadFrame
import com.garretec.vision.domain.Recognition
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.Helper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class RecognitionActivity : CameraBaseActivity() {
    private lateinit var domain: Recognition
    private lateinit var cameraController: LifecycleCameraController
    private val analyzerExecutor = Executors.newSingleThreadExecutor()
    private val busy = AtomicBoolean(false)
    private var imageSize = Size(1, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        domain = App.domain ?: run { MainActivity.startAsRoot(this); finish(); return }
        val session = domain.session!!
        setContentView(R.layout.activity_recognition)
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        cameraController = LifecycleCameraController(this)
        if (domain.target.engineType == EngineType.DOC_ENGINE) {
            cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE)
            findViewById<View>(R.id.btnCapture).apply {
                visibility = View.VISIBLE
                setOnClickListener { capturePage() }
            }
        } else {
            cameraController.setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
            cameraController.setImageAnalysisAnalyzer(analyzerExecutor) { onFrame(it) }
        }
        findViewById<PreviewView>(R.id.preview).controller = cameraController

        showQuads(session.quadsPrimary, findViewById(R.id.quadsPrimary), R.color.cam_quad_primary)
        showQuads(session.quadsSecondary, findViewById(R.id.quadsSecondary), R.color.cam_quad_secondary)
        session.instruction?.also { instruction ->
            val text = findViewById<TextView>(R.id.txtInstruction)
            lifecycleScope.launch {
                instruction.collect {
                    text.text = it
                    text.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        onPermissionStateChanged()
    }

    override fun onPermissionStateChanged() {
        if (isPermissionsGranted()) cameraController.bindToLifecycle(this) else cameraController.unbind()
    }

    override fun onResume() {
        super.onResume()
        if (!::domain.isInitialized || domain.result == null) return
        // Back from the result screen.
        if (domain.deleteSessionOnExit) {
            finish()
        } else {
            domain.result = null
            domain.deleteSessionOnExit = true
            busy.set(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        analyzerExecutor.shutdown()
        if (isFinishing && ::domain.isInitialized && domain.deleteSessionOnExit) {
            domain.session?.delete()
            domain.session = null
        }
    }

    fun onFrame(image: ImageProxy) {
        if (!busy.compareAndSet(false, true)) {
            image.close()
            return
        }
        val bitmap = image.use { it.toUprightBitmap() }
        imageSize = Size(bitmap.width, bitmap.height)
        val session = domain.session!!
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                if (session.process(bitmap)) session.saveResult() else null
            }
            if (result == null) {
                busy.set(false)
                return@launch
            }
            domain.result = result
            startActivity(Intent(this@RecognitionActivity, when (domain.target.engineType) {
                EngineType.ID_ENGINE -> IDResultActivity::class.java
                EngineType.DOC_ENGINE -> DocResultActivity::class.java
                else -> TextResultActivity::class.java
            }))
        }
    }

    private fun capturePage() {
        cameraController.takePicture(ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                Helper.cameraSound(this@RecognitionActivity)
                onFrame(image)
            }
        })
    }

    private fun showQuads(quads: Flow<Set<Quad>>?, view: QuadView, color: Int) {
        view.setColor(getColor(color))
        quads ?: return
        lifecycleScope.launch {
            quads.collect {
                view.loadData(if (it.isEmpty()) emptySet() else setOf(QuadFrame(it, imageSize, System.currentTimeMillis())), true, this)
            }
        }
    }
}

/** The frame as a bitmap turned the way the camera says it should be shown. */
internal fun ImageProxy.toUprightBitmap(): Bitmap {
    val bitmap = toBitmap()
    val degrees = imageInfo.rotationDegrees
    if (degrees == 0) return bitmap
    val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
