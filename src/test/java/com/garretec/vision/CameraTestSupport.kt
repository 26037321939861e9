package com.garretec.vision

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.garretec.unified_engine.UniListItem
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A camera frame over a bitmap, as CameraX hands it to an analyzer or a capture callback. */
class FrameProxy(private val bitmap: Bitmap) : ImageProxy {
    /** The screen took the frame (a busy screen drops it unread). */
    var taken = false
    override fun close() {}
    override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = PixelFormat.RGBA_8888
    override fun getHeight() = bitmap.height
    override fun getWidth() = bitmap.width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImage(): Image? = null
    override fun toBitmap() = bitmap.also { taken = true }
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
}

/** Runs the main looper until cond holds (background work posts its results there). */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The engines have loaded. No camera exists here: the camera permission stays unanswered. */
fun prepare() = waitUntil {
    EngineType.entries.all { Engine.getLoadingState(it).value is LoadingState.SUCCESS }
}

/** Creates and shows the activity the last startActivity asked for. */
fun <T : Activity> startNext(type: Class<T>): ActivityController<T> {
    val intent = shadowOf(App.instance).nextStartedActivity
    check(intent.component?.className == type.name) { "started $intent" }
    return Robolectric.buildActivity(type, intent).setup()
}

/** An activity to start screens from, as the app's screens do. */
fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Picks the target as the select screen does and shows the camera screen it opens. */
fun openCamera(target: UniTarget): ActivityController<RecognitionActivity> {
    Model.selectTarget(host(), UniListItem("target", null, null, null, target, 0))
    return startNext(RecognitionActivity::class.java).also {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(App.instance).nextStartedActivity.action)
    }
}

/** Hands the frame over and over, as the camera streams, until a result screen is started. */
fun RecognitionActivity.feed(frame: Bitmap) =
    waitUntil { onFrame(FrameProxy(frame)); shadowOf(App.instance).peekNextStartedActivity() != null }

/** Hands the frame over until the screen takes it: one analysed frame. */
fun RecognitionActivity.play(frame: Bitmap) = FrameProxy(frame).let { waitUntil { onFrame(it); it.taken } }
