/*
 * Reads and writes one private preferences file named Constants.APPLICATION_ID. Writes use apply,
 * so reads see them at once while the disk write happens in the background.
 */
package club.dalvevan.sgpizza.utils

import android.content.Context

import club.dalvevan.sgpizza.Constants

import javax.inject.Inject

class SharedPreferencesHelper @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(Constants.APPLICATION_ID, Context.MODE_PRIVATE)

    /**
     * 0 when nothing is saved under [key].
     */
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * Null when nothing is saved under key.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun save(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun save(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
