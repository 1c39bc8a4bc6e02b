/*
 * Robolectric tests of the basket bar at the bottom of the screen. They cover the unit count and
 * total in the catalog, the establishment name when delivery mode is off, and hiding the bar for
 * an empty or view-only basket. They also cover the delivery line, which appears on both the
 * basket screen and the start screen once Delivery is chosen.
 */
package club.dalvevan.sgpizza

import android.view.View

import androidx.core.view.isVisible

import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.models.DeliveryType

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketBarTest {

    /**
     * The whole bar, checked with isShown so that hidden ancestors count too.
     */
    private fun MainActivity.bar() = findViewById<View>(R.id.basketBottomInfoContainer)

    @Test
    fun catalogBarShowsUnitsAndTotal() {
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        val activity = startApp()
        idleUntil { activity.text(R.id.tvBasketItemsAmount).isNotEmpty() }
        assertEquals("In the cart: 3", activity.text(R.id.tvBasketItemsAmount))
        assertEquals("300 AMD", activity.text(R.id.tvBasketItemsTotalCost))
        // No receive method is chosen yet, so there is no delivery line.
        assertFalse(activity.findViewById<View>(R.id.deliveryCostContainer).isVisible)
    }

    @Test
    fun establishmentsBarNamesTheEstablishment() {
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        val activity = startApp {
            // Turns the private isDeliveryMode off by reflection on the config handed to startApp.
            GeneralConfig::class.java.getDeclaredField("isDeliveryMode").apply { isAccessible = true }.setBoolean(it, false)
        }
        idleUntil { activity.text(R.id.tvBasketItemsAmount).isNotEmpty() }
        assertEquals("Pizza House: 3", activity.text(R.id.tvBasketItemsAmount))
    }

    @Test
    fun emptyOrViewOnlyBasketHidesTheBar() {
        val activity = startApp()
        assertFalse(activity.findViewById<View>(R.id.basketBottomInfoContainer).isShown)

        saveBasket(listOf(1, 10, 1, 100))
        // basketChanged then re-posts the basket, so observers re-evaluate with isViewOnly set.
        activity.deliveryViewModel.isViewOnly = true
        activity.deliveryViewModel.basketChanged()
        idleUntil { true }
        assertFalse(activity.bar().isShown)
    }

    /** Back from the basket screen to the start screen's bar. */
    private fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        // Done once the checkout list is gone and the start screen's total is on screen.
        idleUntil { findViewById<View>(R.id.rvCheckout) == null && findViewById<View>(R.id.tvBasketItemsTotalCost).isShown }
    }

    /**
     * The delivery line, on both bars once Delivery is picked, none for Pickup: what is left to free
     * delivery, free past the free-delivery sum, the price without one.
     */
    @Test
    fun deliveryLineShowsOnceDeliveryIsPicked() {
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        val activity = startApp()
        activity.openBasket()
        // On the basket screen the bar's label turns into the confirm text.
        assertEquals("Confirm the order", activity.text(R.id.tvBasketItemsAmount))
        assertFalse(activity.findViewById<View>(R.id.deliveryCostContainer).isVisible)

        activity.findViewById<View>(R.id.rbDelivery).performClick()
        idleUntil { activity.findViewById<View>(R.id.deliveryCostContainer).isVisible }
        // 4700 is what is left to the establishment's free-delivery sum from the basket's 300.
        assertEquals("Delivery • to free delivery 4700 AMD", activity.text(R.id.tvBasketDeliveryCost))
        activity.back()
        assertTrue(activity.findViewById<View>(R.id.deliveryCostContainer).isVisible)
        assertEquals("Delivery • to free delivery 4700 AMD", activity.text(R.id.tvBasketDeliveryCost))

        activity.openBasket()
        activity.findViewById<View>(R.id.rbPickup).performClick()
        // Pickup, then back: the start screen's bar drops the line as well.
        activity.back()
        assertFalse(activity.findViewById<View>(R.id.deliveryCostContainer).isVisible)
        // Set directly, without basketChanged, so the line appears only on the next reload below.
        activity.deliveryViewModel.deliveryType = DeliveryType.DELIVERY

        saveBasket(listOf(1, 10, 50, 100))
        activity.deliveryViewModel.basketChanged()
        // A basket at or past the free-delivery sum makes the line read free.
        idleUntil { activity.text(R.id.tvBasketDeliveryCost) == "Delivery: free" }

        saveBasket(listOf(2, 10, 1, 100))
        activity.deliveryViewModel.basketChanged()
        // A basket whose establishment has no free-delivery sum shows only the price.
        idleUntil { activity.text(R.id.tvBasketDeliveryCost) == "Delivery 300 AMD" }
    }
}
