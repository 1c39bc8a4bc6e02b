/*
 * Robolectric tests of the checkout list, each starting from a two-item basket with all nine
 * sections laid out. They check that sections follow the config's order, and that a picked time
 * shows, survives closing and reopening the basket, and is cleared by choosing now. They also
 * check that a config served later swaps the time row's holder. Finally, a promo code on offer can
 * be applied by tap, while a typed code not on offer is refused.
 */
package club.dalvevan.sgpizza

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.config.pojos.general.Options
import club.dalvevan.sgpizza.config.pojos.general.Pages
import club.dalvevan.sgpizza.databinding.ItemPromoSelectableProductBinding
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutAdapter
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.DeliveryTime
import club.dalvevan.sgpizza.view.delivery.checkout.holders.timeholders.ForTimeDeliveryHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.promo.item.PromoCodeItemHolder
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.util.Date

/** A tall screen, so that every checkout section is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CheckoutTest {

    private lateinit var activity: MainActivity

    @Before
    fun openBasket() {
        saveBasket(listOf(1, 10, 2, 100), listOf(1, 11, 1, 100))
        activity = startApp()
        activity.openBasket()
        // Waits until all nine sections are bound as rows, the count the served config lists.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvCheckout).childCount == 9 }
    }

    /**
     * Checks the view's own visibility, not its ancestors', unlike isShown.
     */
    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun everySectionOfTheConfigShowsInItsOrder() {
        val adapter = activity.findViewById<RecyclerView>(R.id.rvCheckout).adapter as CheckoutAdapter
        // The adapter's items come from getCheckoutItems, which keeps the config's section order.
        assertEquals(
            listOf("ReceiveMethod", "DeliveryTime", "Cutlery", "PaymentMethod", "Comment", "CallBack", "PromoCode", "PersonsCount", "Bonus"),
            adapter.currentList.map { it::class.simpleName }
        )
        assertEquals("When", activity.text(R.id.tvOnTime))
    }

    @Test
    fun chosenTimeShowsAndStaysChosenNowHidesIt() {
        // Chooses the on-time option before tapping the time, which opens a TimePickerDialog.
        activity.findViewById<View>(R.id.onTimeContainer).performClick()
        activity.findViewById<View>(R.id.deliveryTime).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(14, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The text ends with the time because formatDeliveryDate writes the weekday first.
        idleUntil { activity.text(R.id.deliveryTime).endsWith("14:30") }

        // Closing and reopening the basket rebinds from deliveryDate, which lives in the
        // activity's DeliveryViewModel.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.openBasket()
        idleUntil { activity.text(R.id.deliveryTime).endsWith("14:30") }
        assertTrue(activity.findViewById<RadioButton>(R.id.rbOnTime).isChecked)
        assertTrue(activity.window.decorView.visible(R.id.estimateTimeContainer))

        // Choosing now clears deliveryDate and hides the estimate.
        activity.findViewById<View>(R.id.nowContainer).performClick()
        assertTrue(activity.findViewById<RadioButton>(R.id.rbNow).isChecked)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.estimateTimeContainer).visibility)
        assertNull(activity.deliveryViewModel.deliveryDate.value)
    }

    /** A config served once the screen is open drops "now" from the time section while a time is picked. */
    @Test
    fun timeRowFollowsTheOnTimeOption() {
        val pages = activity.generalConfig.pages
        // Swaps in pages whose time section carries Options(false); the other sections stay as
        // served.
        activity.generalConfig.pages = Pages(pages.deliveryMode, pages.checkout.map {
            if (it.type == Constants.DELIVERY_TIME) it.copy(options = Options(false)) else it
        })
        activity.deliveryViewModel.deliveryDate.value = Date()
        // A chosen date plus a reload rebuilds the list from the changed config.
        activity.deliveryViewModel.basketChanged()
        val checkout = activity.findViewById<RecyclerView>(R.id.rvCheckout)
        // Waits for the DeliveryTime item at position 1 to carry the formatted date.
        idleUntil { (checkout.adapter as CheckoutAdapter).currentList[1].let { it is DeliveryTime && it.deliveryTime != null } }
        assertTrue(checkout.findViewHolderForAdapterPosition(1) is ForTimeDeliveryHolder)
    }

    /** The codes on offer are the non-auto ones that hold for the sum; tapping one applies it. */
    @Test
    fun promoCodeOnOfferIsAppliedAndOneNotOnOfferIsRefused() {
        // Re-reads the rows on each call, since the list rebinds after a tap.
        fun rows() = activity.findViewById<RecyclerView>(R.id.rvPromoCodes).children
            .map { ItemPromoSelectableProductBinding.bind(it) }.toList()
        // Two rows: the non-auto codes valid for the basket's sum.
        idleUntil { rows().size == 2 }
        assertEquals(listOf("Welcome discount", "10% off"), rows().map { it.promoProductTitle.text.toString() })
        // No code is applied yet, so neither row shows its mark.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), rows().map { it.selectedProductIv.visibility })

        // Tapping the second row applies its code and moves the mark to it.
        rows()[1].root.performClick()
        idleUntil { rows().map { it.selectedProductIv.visibility } == listOf(View.INVISIBLE, View.VISIBLE) }
        assertEquals("SALE10", activity.deliveryViewModel.appliedPromoCode)

        activity.findViewById<EditText>(R.id.etPromoCode).setText("BIG")
        // A typed code not on offer is refused with a toast and leaves the applied code as it was.
        activity.findViewById<View>(R.id.btnApplyPromoCode).performClick()
        assertEquals("This promo code does not hold for the order", ShadowToast.getTextOfLatestToast())
        assertEquals("SALE10", activity.deliveryViewModel.appliedPromoCode)
    }

    @Test
    fun tappingTheAppliedCodeSendsNothing() {
        val sent = mutableListOf<CheckoutEvent>()
        // The full list from the fetch done during setup; the !! fails the test if it never
        // arrived.
        val codes = activity.basketViewModel.promoCodesResponse.value!!.filter { it.code == "WELCOME" || it.code == "SALE10" }
        val holder = PromoCodeItemHolder.from(FrameLayout(activity))
        // Bound with its own code already applied, so a tap sends no event.
        holder.bind(codes[0], PromoState.Applied("WELCOME", codes)) { sent += it }
        holder.itemView.performClick()
        assertEquals(emptyList<CheckoutEvent>(), sent)

        // The same holder, rebound to the other code, sends AddPromoCode for that code on tap.
        holder.bind(codes[1], PromoState.Applied("WELCOME", codes)) { sent += it }
        holder.itemView.performClick()
        assertEquals(listOf(CheckoutEvent.AddPromoCode("SALE10")), sent)
    }
}
