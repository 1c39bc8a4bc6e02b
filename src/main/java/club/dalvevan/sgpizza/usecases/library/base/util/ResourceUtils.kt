/*
 * Finds a string resource by name at run time; getIdentifier's 0 for a null or unknown name
 * becomes null.
 */
package club.dalvevan.sgpizza.usecases.library.base.util

import android.content.Context

/**
 * The string resource named [name], or null when there is none.
 */
fun Context.getStringByResName(name: String?): String? {
    val id = name?.let { resources.getIdentifier(it, "string", packageName) } ?: 0
    return if (id == 0) null else getString(id)
}
