/*
 * Debounces clicks on a view.
 */
package club.dalvevan.sgpizza.usecases.library.base.usecases

import android.os.SystemClock
import android.view.View

private const val ONE_CLICK_INTERVAL = 600L

/**
 * A click listener that ignores taps coming within ONE_CLICK_INTERVAL ms of the last one it ran.
 */
fun View.setOnOneClickListener(onClick: (View) -> Unit) {
    // Kept per listener; 0 means the listener never ran.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Taps at 1000 and 1400 ms: the second is ignored, as 400 < 600. A tap at 1700 runs,
        // because the interval counts from the last tap that ran.
        if (lastClickTime == 0L || now - lastClickTime >= ONE_CLICK_INTERVAL) {
            lastClickTime = now
            onClick(it)
        }
    }
}
