/*
 * Starts the app with a saved two-line basket and waits for the basket total to show. It then
 * walks the window's view tree depth-first and prints the text of every visible, non-blank
 * TextView; a hidden group is skipped with all its children. Native graphics mode makes draw
 * produce real pixels, and the screen is written as a full-quality PNG. The target folder must
 * already exist, because outputStream does not create parent directories.
 */
package club.dalvevan.sgpizza

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The start command of the README: MainActivity under Robolectric against the stand-in backend, with a
 * saved basket of two lines. Prints the texts that the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        val activity = startApp()
        idleUntil { activity.findViewById<View>(R.id.tvBasketItemsTotalCost).isShown }
        val screen = activity.window.decorView
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter(String::isNotBlank)
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(screen).forEach(::println)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/start-screen.png")
    }
}
