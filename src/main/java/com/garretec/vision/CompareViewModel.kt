/*
 * State of the face compare screen: two face slots, the slot the camera should fill (the first
 * empty one, or null when both are full), and the similarity of the two faces, computed through the
 * ID engine's face session off the main thread as soon as both slots are filled.
 */
package com.garretec.vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.engine.ImageFactory
import com.garretec.id.IdFaceSimilarityResult
import com.garretec.vision.helpers.Engine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Every change to a slot goes through update, which clears the old result, picks the slot the
 * camera fills next and starts a comparison once both slots hold a face.
 */
class CompareViewModel : ViewModel() {
    enum class ImageIndex { IMAGE_ONE, IMAGE_TWO }

    private val _errorState = MutableLiveData<Exception?>(null)
    val errorState: LiveData<Exception?> get() = _errorState
    private val _busyState = MutableLiveData(false)
    val busyState: LiveData<Boolean> get() = _busyState

    /**
     * Exposed as plain mutable fields so Java callers can read and observe them directly.
     */
    @JvmField val resultState = MutableLiveData<IdFaceSimilarityResult?>(null)
    @JvmField val bitmapOneState = MutableLiveData<Bitmap?>(null)
    @JvmField val bitmapTwoState = MutableLiveData<Bitmap?>(null)
    /**
     * Starts at the first slot because both slots begin empty.
     */
    @JvmField val cameraState = MutableLiveData<ImageIndex?>(ImageIndex.IMAGE_ONE)
    @JvmField var isFrontCamera = false

    fun addBitmap(bitmap: Bitmap) {
        // Fills slot one when it is empty, otherwise slot two, so a third image replaces the
        // second face.
        if (bitmapOneState.value == null) bitmapOneState.value = bitmap else bitmapTwoState.value = bitmap
        update()
    }

    fun removeBitmap(index: ImageIndex) {
        (if (index == ImageIndex.IMAGE_ONE) bitmapOneState else bitmapTwoState).value = null
        update()
    }

    fun onGalleryImageSelected(context: Context, uri: Uri?) {
        // A null uri does nothing.
        uri ?: return
        viewModelScope.launch {
            try {
                // Decodes on the IO dispatcher; a stream that cannot be decoded becomes an
                // IOException, reported through errorState like any other failure.
                addBitmap(withContext(Dispatchers.IO) {
                    context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                        ?: throw IOException("Cannot read an image from $uri")
                })
            } catch (e: Exception) {
                _errorState.value = e
            }
        }
    }

    fun onPhotoTaken(image: ImageProxy) {
        // use closes the ImageProxy once the bitmap has been made from it.
        addBitmap(image.use { it.toUprightBitmap() })
    }

    fun clearError() {
        _errorState.value = null
    }

    private fun update() {
        val one = bitmapOneState.value
        val two = bitmapTwoState.value
        // Any change clears the shown similarity, so a result is never paired with other faces.
        resultState.value = null
        // Slot one set and slot two empty gives IMAGE_TWO; both set gives null, and the comparison
        // starts.
        cameraState.value = if (one == null) ImageIndex.IMAGE_ONE else if (two == null) ImageIndex.IMAGE_TWO else null
        if (one == null || two == null) return
        // Marked busy before the launch; the finally block below clears it whether the comparison
        // succeeds or fails.
        _busyState.value = true
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.Default) {
                    // Spawns a new face session for each comparison and deletes it in finally,
                    // even when GetSimilarity throws.
                    val session = Engine.idEngine.SpawnFaceSession(Engine.idEngine.CreateFaceSessionSettings(), Engine.secretKey)
                    try {
                        session.GetSimilarity(ImageFactory.imageFromBitmap(one), ImageFactory.imageFromBitmap(two))
                    } finally {
                        session.delete()
                    }
                }
                // A face removed meanwhile makes the result stale.
                if (bitmapOneState.value === one && bitmapTwoState.value === two) resultState.value = result
            } catch (e: Exception) {
                // Failures from creating the session or computing the similarity are shown through
                // errorState.
                _errorState.value = e
            } finally {
                _busyState.value = false
            }
        }
    }
}
