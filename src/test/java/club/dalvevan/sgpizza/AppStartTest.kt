/*
 * Robolectric tests of the app's startup config. The served config sets the tab titles, nine
 * checkout sections and the product card size. NetworkConfigLoader falls back to a saved copy when
 * the backend can't be reached, but gives null for a body that isn't a config.
 */
package club.dalvevan.sgpizza

import club.dalvevan.sgpizza.config.network.NetworkConfigLoader

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import stubs.backend.ShopBackend

import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** Titles: the default of the type, a string resource named by the title, a title as written. */
    @Test
    fun servedConfigIsAppliedAndTabsShowTheirTitles() {
        val activity = startApp()
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottomNav).menu
        assertEquals(listOf("Delivery", "Restaurant", "Offers", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(9, activity.generalConfig.pages.checkout.size)
        assertEquals("large", activity.generalConfig.productCardSize)
    }

    @Test
    fun savedCopyServesWhenTheBackendIsDownAndABadBodyIsRefused() {
        val activity = startApp()
        // Nothing listens on port 1 of the loopback address, so the load fails and the copy saved
        // by the earlier start serves.
        val offline = NetworkConfigLoader(activity, "http://127.0.0.1:1/config", "").loadConfig()
        assertEquals(9, offline?.pages?.checkout?.size)

        // The config field holds a string instead of an object.
        val data = File.createTempFile("shop-data", ".json").apply { writeText("""{"config": "not a config"}""") }
        val backend = ShopBackend(data).start()
        // The finally block stops the stub backend even when the assertion fails.
        try {
            assertNull(NetworkConfigLoader(RuntimeEnvironment.getApplication(), "${backend.url}/config", "").loadConfig())
        } finally {
            backend.stop()
        }
    }
}
