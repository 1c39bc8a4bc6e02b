/*
 * Robolectric tests of small helpers that need an Android Context, View or clock: the time
 * picker's time-of-day ranges and weekdays, server date parsing, price formatting driven by
 * GeneralConfig, colour strings, the choice of ViewModel factory, and the debounce of the
 * one-click listener. Only the factory test starts the whole app, because it needs a real activity
 * and fragment. The others build their inputs directly.
 */
package club.dalvevan.sgpizza

import android.view.View

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import club.dalvevan.sgpizza.config.navigation.colorToString
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.sgpizza.utils.ViewFormatHelper
import club.dalvevan.sgpizza.view.delivery.card.ViewModelFactoryProducer
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.dateFromTimeString
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.getDateFromString
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.isInRange
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.isProperDayOfWeek

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock

import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun timeOfDayRangesAndDaysOfWeek() {
        val noon = dateFromTimeString("12:00")
        // Both ends of a range count, so 12:00 lies in 10:00–12:00.
        assertTrue(noon.isInRange(dateFromTimeString("10:00"), dateFromTimeString("12:00")))
        assertFalse(noon.isInRange(dateFromTimeString("12:01"), dateFromTimeString("23:00")))
        // A range whose end is before its start wraps past midnight: 01:30 lies in 22:00–02:00,
        // but noon does not.
        assertTrue(dateFromTimeString("01:30").isInRange(dateFromTimeString("22:00"), dateFromTimeString("02:00")))
        assertFalse(noon.isInRange(dateFromTimeString("22:00"), dateFromTimeString("02:00")))

        val sunday = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 20) }.time
        // Days are numbered from Monday as 1, so this Sunday is 7 and not Calendar.SUNDAY's 1.
        assertTrue(sunday.isProperDayOfWeek(7))
        assertFalse(sunday.isProperDayOfWeek(1))

        // Null and unparseable strings give null instead of throwing.
        assertNull(Constants.DATE_SERVER_FORMAT.getDateFromString(null))
        assertNull(Constants.DATE_SERVER_FORMAT.getDateFromString("yesterday"))
        // The trailing Z is read as UTC, so the epoch string yields 0 milliseconds.
        assertEquals(0L, Constants.DATE_SERVER_FORMAT.getDateFromString("1970-01-01T00:00:00.000000Z")?.time)
    }

    @Test
    fun pricesTakeTheConfigsDecimals() {
        // A GeneralConfig parsed with only order_sum_rounding set, which fixes the number of
        // decimals in the price.
        fun format(rounding: Int, price: Double?) = ViewFormatHelper(
            RuntimeEnvironment.getApplication(),
            Gson().fromJson("""{"order_sum_rounding": $rounding}""", GeneralConfig::class.java)
        ).formatPrice(price)
        // 12.4 with 0 decimals gives 12; 12.346 with 2 decimals gives 12.35; a null price prints
        // as 0.0 with 1 decimal.
        assertEquals("12 AMD", format(0, 12.4))
        assertEquals("12.35 AMD", format(2, 12.346))
        assertEquals("0.0 AMD", format(1, null))
    }

    @Test
    fun colorsAreWrittenAsArgbHex() {
        // Written as lowercase #aarrggbb, with alpha first.
        assertEquals("#ffff6d00", R.color.accent.colorToString(RuntimeEnvironment.getApplication()))
    }

    /** The owner's default factory when it has one, else the fragment's own. */
    @Test
    fun viewModelFactoryComesFromTheOwnerWhenItHasOne() {
        val activity = startApp()
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!
        // MainActivity has a default factory, so the producer returns that exact instance.
        assertSame(activity.defaultViewModelProviderFactory, ViewModelFactoryProducer(fragment, lazyOf(activity))())
        // An owner that implements only ViewModelStoreOwner has no default factory, so the
        // producer falls back to the fragment's own.
        val bareOwner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        assertSame(fragment.defaultViewModelProviderFactory, ViewModelFactoryProducer(fragment, lazyOf(bareOwner))())
    }

    @Test
    fun repeatedTapsWithinTheIntervalAreIgnored() {
        var taps = 0
        val view = View(RuntimeEnvironment.getApplication()).apply { setOnOneClickListener { taps++ } }
        view.performClick()
        // Both taps happen at the same clock time, so the second is ignored.
        view.performClick()
        assertEquals(1, taps)
        // Advancing Robolectric's clock by one second is enough for the next tap to count again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        assertEquals(2, taps)
    }
}
