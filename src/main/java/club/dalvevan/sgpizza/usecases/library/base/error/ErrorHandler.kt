/*
 * Shows errors as long toasts, and wraps LiveData values in Event.
 */
package club.dalvevan.sgpizza.usecases.library.base.error

import android.content.Context
import android.widget.Toast

import club.dalvevan.sgpizza.R

import javax.inject.Inject

class ErrorHandler @Inject constructor() {

    /**
     * Shows the error's message, or the default error text when it has none.
     */
    fun handleAllServerErrors(error: Throwable, context: Context?) {
        // Without a context nothing is shown.
        context ?: return
        Toast.makeText(context, error.message ?: context.getString(R.string.error_default), Toast.LENGTH_LONG).show()
    }
}

/**
 * Wraps a value posted through LiveData.
 */
class Event<out T>(private val content: T) {
    /**
     * Returns the content on every call; nothing marks it as handled.
     */
    fun peekContent(): T = content
}
