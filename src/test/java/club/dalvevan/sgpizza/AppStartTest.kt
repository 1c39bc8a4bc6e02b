package club.dalvevan.sgpizza

import org.robolectric.RobolectricTestRunner

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun tabsShowTheirTitles() {
        val activity = startApp()
        val menu = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav).menu
        assertEquals(listOf("Delivery", "Restaurant", "Offers", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(9, activity.generalConfig.pages.checkout.size)
    }
}
