package club.dalvevan.sgpizza

import android.content.Context
import android.os.Looper

import org.robolectric.RuntimeEnvironment

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import stubs.backend.ShopBackend

/**
 * The app with Constants.baseUrl pointed at the stand-in backend, started once per Robolectric sandbox
 * (robolectric.properties makes it the application of every test).
 */
class StubbedApp : App() {
    override fun onCreate() {
        Constants.baseUrl = backend.url
        super.onCreate()
    }

    companion object {
        val backend by lazy { ShopBackend().start() }
    }
}

/** Runs the main looper until [condition] holds, for work that lands from other threads. */
fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Saves a basket of (restaurant id, product id, quantity, price) lines as the app keeps it. */
fun saveBasket(vararg lines: List<Number>) {
    val json = lines.joinToString(",", "[", "]") { (restaurant, product, quantity, price) ->
        """{"restaurant_id":$restaurant,"product":{"id":$product},"quantity":$quantity,"price":$price}"""
    }
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.APPLICATION_ID, Context.MODE_PRIVATE)
        .edit().putString(Constants.GENERAL_BASKET, json).commit()
}

/** Starts the app at its launcher activity once the served config has landed. */
fun startApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.generalConfig.icons != null }
    return activity
}
