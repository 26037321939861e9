/*
 * Starts the app under Robolectric as the launcher would (README: mvn test -Dtest=Launcher):
 * MAIN/LAUNCHER intent to MainActivity, or to the activity named by -Dactivity=..., lets the
 * start-up work (engine loading) finish, prints the texts on the screen and saves a PNG of the
 * window to target/screen.png (or -Dscreenshot=...).
 */
package com.garretec.vision

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        // -Dactivity takes a simple class name, which is looked up in com.garretec.vision.
        val name = System.getProperty("activity") ?: "MainActivity"
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.garretec.vision", "com.garretec.vision.$name")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        // setup takes the activity through create, start and resume and makes it visible.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        // The loop stops once no engine is LOADING, so a failed engine does not hold it up. After
        // 60 seconds it goes on and captures whatever is shown.
        while (EngineType.values().any { Engine.getLoadingState(it).value is LoadingState.LOADING } &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // One more idle runs work posted by the last engine load before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: texts on the screen")
        texts(root).forEach { println(it) }
        // The size comes from the layout that setup ran; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/screen.png")
        // The parent directory is created so that the default target/screen.png can be written on
        // a fresh checkout.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    /**
     * Only visible views are walked, and a hidden view's children are skipped with it.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // A Compose host is itself a ViewGroup holding no TextViews, so it must be caught before
        // the ViewGroup case and read through semantics instead.
        view is ViewRootForTest -> semanticTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The unmerged tree reports each text node separately, depth-first, with a node's own text
     * before its children's.
     */
    private fun semanticTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { semanticTexts(it) }
}
