/*
 * Draws detected quadrilaterals over a camera image area. Each QuadFrame provides its quads, the
 * source image size and a timestamp. loadData swaps in a new set and, when fading, keeps a
 * coroutine calling postInvalidate every 300 ms, so each onDraw recomputes alpha from elapsed
 * time. onDraw scales image coordinates so the image width fills the view width, centers the image
 * vertically, and outlines each quad as a closed polygon.
 */
package com.garretec.vision

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.View

import com.garretec.engine.QuadFrame

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuadView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var data = setOf<QuadFrame>()
    private var doFade = true
    private var refreshJob: Job? = null
    /**
     * Screen line width, read from a dimension and truncated to whole pixels. applyImageSize
     * divides it by the scale so lines keep this width after canvas scaling.
     */
    private var strokeWidth = 7f


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        Log.d(TAG, "init view")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        strokeWidth = resources.getDimension(R.dimen.QuadLineWidth).toInt().toFloat()
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun loadData(data: Set<QuadFrame>, doFade: Boolean, coroutineScope: CoroutineScope) {
        // Passing an equal set does nothing: no redraw, and the refresh job stays as it is.
        if (this.data == data) return
        this.data = data
        this.doFade = doFade
        invalidate()

        if (doFade && data.isNotEmpty()) {
            // Only one refresh job runs at a time; later fading calls reuse it even when they pass
            // a different scope.
            if (refreshJob == null) {
                refreshJob = coroutineScope.launch {
                    // The loop runs off the main thread, which is why it uses postInvalidate
                    // rather than invalidate.
                    withContext(Dispatchers.IO) {
                        // Keep redrawing while the quads fade out
                        while (isActive) {
                            delay(REFRESH_TIME)
                            this@QuadView.postInvalidate()
                        }
                    }
                }
            }
        } else {
            // Stops periodic redraws when fading is off or there is nothing to draw.
            refreshJob?.cancel()
            refreshJob = null
        }
    }

    private fun applyImageSize(imageSize: Size, canvas: Canvas) {
        val viewSize = Size(width, height)
        val scale = viewSize.width.toFloat() / imageSize.width
        // Example: a 1280x720 image in a 1080x1920 view gives scale 0.84375 and dY = (1920/0.84375
        // − 720)/2 ≈ 777.8 image units.
        val dY = (viewSize.height.toFloat() / scale - imageSize.height) / 2
        Log.d(TAG, "DRAW quads ${imageSize.width.toFloat()}x${imageSize.height.toFloat()}" +
                "  => canvas ${viewSize.width.toFloat()}x${viewSize.height.toFloat()}" +
                "   scale: $scale  dy: $dY")

        canvas.scale(scale, scale)
        canvas.translate(0f, dY)
        paint.strokeWidth = strokeWidth / scale
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val now = System.currentTimeMillis()
        var lastImageSize: Size? = null
        val saveCount = canvas.save()

        data.forEach { (quads, imageSize, timestamp) ->
            // Frames with the same image size as the previous one skip applyImageSize and keep the
            // current transform.
            if (imageSize != lastImageSize) {
                canvas.restoreToCount(saveCount)
                canvas.save()
                applyImageSize(imageSize, canvas)
            }
            lastImageSize = imageSize

            val timePass = now - timestamp
            // Example: after 500 ms, (1500/2000·255) rounds to 191, plus 50 gives 241. The value
            // is capped at 255 and first drops to 0 or below at about 2389 ms.
            val alpha = if (doFade) {
                (((FADE_TIME - timePass).toFloat() / FADE_TIME * 255f).roundToInt() + ALPHA_SHIFT).coerceAtMost(255)
            } else {
                255
            }

            // Skips only this frame; later frames in the set are still drawn.
            if (alpha <= 0) return@forEach

            paint.alpha = alpha
            quads.forEach { (points) ->
                // A quad with fewer than two points draws nothing. Otherwise consecutive points
                // are joined, then a final line from the first to the last point closes the
                // outline.
                if (points.size > 1) {
                    for (i in 1..<points.size) {
                        val p0 = points[i - 1]
                        val p1 = points[i]
                        canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint)
                    }
                    points.first().let { p0 ->
                        points.last().let { p1 ->
                            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint)
                        }
                    }
                }
            }
        }
        canvas.restoreToCount(saveCount)
    }

    companion object {
        private const val TAG = "myapp.QuadView"

        private const val FADE_TIME = 2000L  // 2000 ms to fade out
        private const val ALPHA_SHIFT = 50  // added to the faded alpha
        private const val REFRESH_TIME = 300L //  How often invalidate the view if no updates
    }
}
