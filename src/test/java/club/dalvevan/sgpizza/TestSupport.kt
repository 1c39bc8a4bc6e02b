/*
 * Shared harness for the Robolectric tests. StubbedApp points Constants.baseUrl at a lazily
 * started ShopBackend before the app initialises. saveBasket writes the basket into
 * SharedPreferences, and it must run before startApp so the activity reads it. startApp builds
 * MainActivity, injects it, lets the caller adjust its config, then waits for the served config.
 * idleUntil pumps the main looper until background results land, and the helpers below read
 * ViewModels and views from the running activity.
 */
package club.dalvevan.sgpizza

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.viewmodel.BasketViewModel
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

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
        // Set before super.onCreate so that anything built during App's start-up already uses the
        // backend URL.
        Constants.baseUrl = backend.url
        // Android always has a default handler, the JVM none, and Crashlytics' handler exits the JVM when
        // there is none: Firebase's background work fails here where Robolectric binds no services.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread: $e") }
        super.onCreate()
    }

    companion object {
        /**
         * The server starts on first access and is never stopped here.
         */
        val backend by lazy { ShopBackend().start() }
    }
}

/** Runs the main looper until [condition] holds, for work that lands from other threads. */
fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    // The deadline uses wall-clock time, not the shadow clock, because the awaited work runs on
    // real threads.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked after each idle, so one that is already true returns after a
        // single pass.
        if (condition()) return
        // Throws IllegalStateException after about 10 seconds without success.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Saves a basket of (restaurant id, product id, quantity, price) lines as the app keeps it. */
fun saveBasket(vararg lines: List<Number>) {
    // The destructuring takes the first four numbers, so a line with fewer throws
    // IndexOutOfBoundsException; no lines at all gives "[]", an empty basket.
    val json = lines.joinToString(",", "[", "]") { (restaurant, product, quantity, price) ->
        """{"restaurant_id":$restaurant,"product":{"id":$product},"quantity":$quantity,"price":$price}"""
    }
    // commit writes synchronously, so the basket is stored before the activity is built.
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.APPLICATION_ID, Context.MODE_PRIVATE)
        .edit().putString(Constants.GENERAL_BASKET, json).commit()
}

/** Starts the app at its launcher activity, [configure] having seen its config, and waits for the served config. */
fun startApp(configure: (GeneralConfig) -> Unit = {}): MainActivity {
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    // Injected before setup, so configure sees the injected generalConfig before the activity's
    // onCreate runs.
    App.appComponent.inject(controller.get())
    configure(controller.get().generalConfig)
    val activity = controller.setup().get()
    idleUntil { activity.generalConfig.icons != null }
    return activity
}

/**
 * ViewModelProvider on the activity's store returns the instance already kept there for that
 * class, so the tests act on the same ViewModel the screens use.
 */
val MainActivity.deliveryViewModel get() = ViewModelProvider(this)[DeliveryViewModel::class.java]
val MainActivity.basketViewModel get() = ViewModelProvider(this)[BasketViewModel::class.java]

fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Opens the basket screen with a tap on the start screen's bar. */
fun MainActivity.openBasket() {
    // The bar can only be tapped once the start screen shows the total; the second wait lets the
    // checkout list appear.
    idleUntil { findViewById<View>(R.id.tvBasketItemsTotalCost)?.isShown == true }
    findViewById<View>(R.id.basketBottomInfoContainer).performClick()
    idleUntil { findViewById<View>(R.id.rvCheckout)?.isShown == true }
}
