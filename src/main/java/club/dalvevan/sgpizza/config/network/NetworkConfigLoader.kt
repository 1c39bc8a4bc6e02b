/*
 * Fetches a JSON configuration over HTTP with authorization and locale headers, caches the raw
 * response in app storage and parses it into a NetworkConfig with Gson. loadConfig is the entry
 * point and does blocking network and file I/O. If reading the response fails, it falls back to
 * the last cached copy.
 */
package club.dalvevan.sgpizza.config.network

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import timber.log.Timber

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class NetworkConfigLoader(val context: Context, val path: String, val token: String) {

    private val configFileName = "network.config"
    /**
     * A fresh File in the app's internal files directory is built on each access.
     */
    private val configFile: File get() = File(context.filesDir, configFileName)

    /**
     * Returns null when the opened connection is not an HttpURLConnection.
     */
    fun loadConfig(): NetworkConfig? {
        val connection = makeUrlConnection()

        return connection?.let { conn ->
            try {
                val strConfig = conn.inputStream.bufferedReader().use { it.readText() }

                // The text is saved before parsing, so a response that fails to parse is still
                // cached, and this call then returns null rather than the older cached copy.
                saveConfigToFile(strConfig)

                convertJsonToConfig(strConfig)

            } catch (e: Exception) {
                // Any failure while reading or saving, such as a timeout, falls back to the cached
                // file.
                Timber.i("::: error loading config: $e")
                loadConfigFromFile()
            }
        }
    }

    private fun makeUrlConnection(): HttpURLConnection? {

        return (FirebasePerfUrlConnection.instrument(URL(path).openConnection()) as? HttpURLConnection)?.apply {
            // Both timeouts are 5000 ms.
            connectTimeout = 5000
            readTimeout = 5000
            setRequestProperty("Authorization", token)
            // The first application locale may be null when no app locale is set, so the system
            // default language, for example "en", is sent instead.
            val locale = AppCompatDelegate.getApplicationLocales()[0]
            setRequestProperty("Locale", locale?.language ?: Locale.getDefault().language)
        }
    }

    private fun loadConfigFromFile(): NetworkConfig? {
        // Null when nothing has been cached yet, for example on a first launch with no network.
        return if (configFile.exists()) {
            convertJsonToConfig(configFile.readText())
        } else {
            null
        }
    }

    private fun saveConfigToFile(strConfig: String?) {
        strConfig?.let {
            configFile.writeText(it)
        }
    }

    private fun convertJsonToConfig(strConfig: String?): NetworkConfig? {
        return try {
            Gson().fromJson<NetworkConfig>(strConfig, object : TypeToken<NetworkConfig>() {}.type)
        } catch (ex: Exception) {
            // The raw config text is appended to the reported message before null is returned.
            FirebaseCrashlytics.getInstance().recordException(Exception("${ex.message}: $strConfig"))
            null
        }
    }

}
