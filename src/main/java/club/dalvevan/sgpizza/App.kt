/*
 * Starts the app: it parses the bundled general config from res/raw with Gson, builds the Dagger
 * component around it, initialises Firebase, then refreshes the config from the backend. The
 * component must exist before any activity or fragment injects itself, so it is built first. The
 * config object bound into the component is the one passed to updateGeneralConfig, so changes made
 * to that object reach everything injected with it.
 */
package club.dalvevan.sgpizza

import android.app.Application

import androidx.annotation.DrawableRes

import club.dalvevan.sgpizza.config.navigation.loadJSONFromAsset
import club.dalvevan.sgpizza.config.network.NetworkConfigLoader
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.di.AppComponent
import club.dalvevan.sgpizza.di.DaggerAppComponent
import club.dalvevan.sgpizza.utils.SharedPreferencesHelper

import com.google.firebase.FirebaseApp
import com.google.gson.Gson

import kotlin.concurrent.thread

open class App : Application() {

    companion object {
        /**
         * Set once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent

        val generalIcons = GeneralIcons(R.drawable.ic_placeholder)

        /**
         * Constants.*_COLOR names -> color resources; AnimationIcon tints each "color_<name>" layer.
         */
        val defaultColorsMap = hashMapOf(
            Constants.ERROR_COLOR to R.color.error,
            Constants.SUCCESS_COLOR to R.color.success,
            Constants.ACCENT_COLOR to R.color.accent,
            Constants.DISABLED_COLOR to R.color.disabled,
            Constants.ACCENT_SECONDARY_COLOR to R.color.accent_secondary,
            Constants.ACCENT_CONTENT_COLOR to R.color.accent_content,
            Constants.BACKGROUND_COLOR to R.color.background,
            Constants.PRIMARY_COLOR to R.color.primary,
            Constants.TEXT_COLOR to R.color.text,
            Constants.DARK_TEXT_COLOR to R.color.dark_text,
            Constants.INPUT_COLOR to R.color.input,
            Constants.INPUT_BACKGROUND_COLOR to R.color.input_background,
        )
    }

    override fun onCreate() {
        super.onCreate()
        val generalConfig = Gson().fromJson(loadJSONFromAsset(this, R.raw.general_config), GeneralConfig::class.java)
        appComponent = DaggerAppComponent.factory().create(this, generalConfig)
        FirebaseApp.initializeApp(this)
        // A missing token becomes an empty string, which is still passed to the config loader.
        val token = SharedPreferencesHelper(this).getString(TOKEN_KEY).orEmpty()
        // The loader blocks on the network, so it runs off the main thread and onCreate returns
        // without waiting; a null result leaves the bundled config as it is.
        thread {
            NetworkConfigLoader(this, "${Constants.baseUrl}/config", token).loadConfig()
                ?.updateGeneralConfig(generalConfig)
        }
    }
}

private const val TOKEN_KEY = "token"

data class GeneralIcons(@DrawableRes val placeholderId: Int)
