/*
 * Robolectric tests of the basket promo-progress bars. Each test saves a basket with saveBasket,
 * launches MainActivity with startApp, then pumps the main looper with idleUntil until a bar
 * container is shown, because the promo codes arrive from ShopBackend on other threads. A
 * single-level bar and a multi-level bar live in separate containers, and the tests check that
 * exactly one of them shows. Later changes go through DeliveryViewModel: deliveryDate is set first
 * and basketChanged is called after it, so that the recomputation sees the new date.
 */
package club.dalvevan.sgpizza

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PromoProgressTest {

    /**
     * Keeps only the TextView children of the multi-level bar, in layout order, so the list holds
     * the level labels and the ellipsis and nothing else.
     */
    private fun MainActivity.points() = findViewById<ViewGroup>(R.id.pointsProgressMultiply).children
        .filterIsInstance<TextView>().map { it.text.toString() }.toList()

    private fun MainActivity.promoCodesInformation(): List<TextView> {
        // The list appears only after the tap's work runs on the looper, so this waits for it; any
        // child that is not a TextView fails the cast below.
        idleUntil { findViewById<View>(R.id.promoCodesList) != null }
        return findViewById<ViewGroup>(R.id.promoCodesList).children.map { it as TextView }.toList()
    }

    @Test
    fun singleBarShowsWhatIsLeftToTheBonusAndOpensTheCodes() {
        // Lines are (restaurant, product, quantity, price): 2×100 + 1×100 = 300, so the 500 drink
        // bonus is 200 away, as the title says.
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        val activity = startApp()
        idleUntil { activity.findViewById<View>(R.id.basketProgressBarContainerSingle).isShown }
        assertEquals("More 200 AMD to the bonus «Free drink»", activity.text(R.id.tvPromoTitleInProgressSingle))

        // Tapping the single bar opens the list of promo codes with their thresholds.
        activity.findViewById<View>(R.id.basketProgressBarContainerSingle).performClick()
        assertEquals(listOf("Free drink: from 500 AMD"), activity.promoCodesInformation().map { it.text.toString() })
    }

    @Test
    fun codeWithoutSumLimitsIsReceived() {
        // One line of 1×300 reaches the bonus, so the done container shows instead of the progress
        // one.
        saveBasket(listOf(1, 20, 1, 300))
        val activity = startApp()
        idleUntil { activity.findViewById<View>(R.id.promoDoneContainerSingle).isShown }
        assertEquals("You have received the bonus «Free sauce»", activity.text(R.id.tvPromoTitleDoneSingle))
    }

    @Test
    fun multiLevelBarShowsTheLevelsAndTheNextOne() {
        // 2×600 = 1200 passes the 500 and 1000 levels and is 300 short of the 1500 one, which the
        // title calls level 3.
        saveBasket(listOf(1, 30, 2, 600))
        val activity = startApp()
        idleUntil { activity.findViewById<View>(R.id.basketProgressBarContainerMultiply).isShown }
        assertEquals(listOf("1", "2", "3"), activity.points())
        assertEquals("300 AMD more to level 3", activity.text(R.id.tvPromoTitleInProgressMultiply))

        // A second update draws the same points, not more.
        activity.deliveryViewModel.basketChanged()
        // A condition that is already true idles the looper exactly once, enough for the posted
        // redraw to run.
        idleUntil { true }
        assertEquals(listOf("1", "2", "3"), activity.points())

        activity.findViewById<View>(R.id.pointsProgressMultiply).performClick()
        val codes = activity.promoCodesInformation()
        assertEquals(listOf("Fries: from 500 AMD", "Salad: from 1000 AMD", "Big pizza: from 1500 AMD"), codes.map { it.text.toString() })
        val accent = ContextCompat.getColor(activity, R.color.accent)
        // Only the 1000 level, the highest that the 1200 sum reaches, is drawn in the accent
        // colour.
        assertEquals(listOf(false, true, false), codes.map { it.currentTextColor == accent })
    }

    @Test
    fun nineLevelsAreShortenedWithAnEllipsis() {
        // Nine levels are shortened to the first four, an ellipsis and the last.
        saveBasket(listOf(1, 40, 1, 150))
        val activity = startApp()
        idleUntil { activity.findViewById<View>(R.id.basketProgressBarContainerMultiply).isShown }
        assertEquals(listOf("1", "2", "3", "4", "…", "9"), activity.points())
    }

    /** DRINK (500) holds at any hour; on Mondays DINNER (600) holds at 21:00 and LUNCH (500, one level with DRINK) at 12:00. */
    @Test
    fun oneBarShowsForTheLevelsThatHold() {
        saveBasket(listOf(1, 10, 1, 100), listOf(1, 50, 1, 100))
        val activity = startApp()
        val single = activity.findViewById<View>(R.id.basketProgressBarContainerSingle)
        val multiply = activity.findViewById<View>(R.id.basketProgressBarContainerMultiply)
        // The date is set before basketChanged so that the recomputation it triggers filters the
        // codes by the new hour.
        fun orderFor(hour: Int) {
            activity.deliveryViewModel.deliveryDate.value = Calendar.getInstance().apply {
                set(2026, Calendar.DECEMBER, 14, hour, 0)
            }.time
            activity.deliveryViewModel.basketChanged()
        }
        // At noon DRINK and LUNCH share the 500 level, so there is one level and the single bar
        // shows.
        orderFor(12)
        idleUntil { single.isShown }
        // At 21:00 DRINK (500) and DINNER (600) make two levels, so the multi-level bar replaces
        // the single one.
        orderFor(21)
        idleUntil { multiply.isShown }
        assertEquals(listOf("1", "2"), activity.points())
        assertFalse(single.isShown)

        orderFor(12)
        idleUntil { single.isShown }
        // The basket is 1×100 + 1×100 = 200, so 500 − 200 = 300 is left to the drink.
        assertEquals("More 300 AMD to the bonus «Free drink»", activity.text(R.id.tvPromoTitleInProgressSingle))
        assertFalse(multiply.isShown)
    }

    /** Of four codes, the others are for other hours, another service type or deleted. */
    @Test
    fun onlyCodesValidForTheTimeServiceTypeAndNotDeletedShow() {
        saveBasket(listOf(1, 50, 1, 300))
        val activity = startApp()
        // Waits for all four codes to arrive before changing the date, so that the filtering acts
        // on the full list.
        idleUntil { activity.basketViewModel.autoPromoCodesResponseSingle.value?.size == 4 }
        activity.deliveryViewModel.deliveryDate.value = Calendar.getInstance().apply {
            set(2026, Calendar.DECEMBER, 14, 12, 0) // a Monday
        }.time
        activity.deliveryViewModel.basketChanged()
        idleUntil { activity.findViewById<View>(R.id.basketProgressBarContainerSingle).isShown }
        assertEquals(listOf("LUNCH"), activity.basketViewModel.validAutoPromoCodesResultSingle.value?.map { it.code })
        // Basket 1×300, so the 500 LUNCH threshold is 200 away.
        assertEquals("More 200 AMD to the bonus «Lunch dessert»", activity.text(R.id.tvPromoTitleInProgressSingle))
    }

    @Test
    fun backendErrorIsShown() {
        saveBasket(listOf(1, 10, 1, 100))
        val activity = startApp()
        idleUntil { activity.basketViewModel.autoPromoCodesResponseSingle.value != null }
        val backendUrl = Constants.baseUrl
        try {
            // Points the app at a base URL where no server answers, so the next request fails.
            Constants.baseUrl = "http://127.0.0.1:1"
            activity.basketViewModel.autoPromoCodesResponseSingle.value = null
            activity.deliveryViewModel.basketChanged()
            idleUntil { activity.basketViewModel.autoPromoCodesProcessError.value != null }
        } finally {
            // Restored in finally, so that even a timed-out wait does not leave the app without
            // its backend.
            Constants.baseUrl = backendUrl
        }
        // Only checks that a toast with some text appeared, not its wording.
        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
