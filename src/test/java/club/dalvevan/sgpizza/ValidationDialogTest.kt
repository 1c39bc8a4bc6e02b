/*
 * Robolectric tests of the checks run when the basket screen's bar is tapped, and of the
 * MessageDialog each failed check shows. A test fills the checkout form, calls confirm, and reads
 * the dialog's title; ok then closes the dialog before the next attempt, so the lookup does not
 * find a stale one. The 2000dp-tall qualifier keeps the checkout rows that the tests look up by id
 * laid out. The expected texts depend on the establishments and codes served by ShopBackend.
 */
package club.dalvevan.sgpizza

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutAdapter
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutDialogHelper
import club.dalvevan.sgpizza.view.delivery.checkout.PaymentMethod
import club.dalvevan.sgpizza.view.dialog.MessageDialog
import club.dalvevan.sgpizza.viewmodel.ChangeValidationStatus

import com.dalvevan.lib.view.AnimationIcon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ValidationDialogTest {

    /** Taps the basket screen's bar; the dialog it shows, if any. */
    private fun MainActivity.confirm(): MessageDialog? {
        // Advances the looper clock by a second first, which RulesTest shows is enough for a
        // one-click listener to accept the next tap.
        shadowOf(mainLooper).idleFor(Duration.ofSeconds(1))
        findViewById<View>(R.id.basketBottomInfoContainer).performClick()
        idleUntil { true }
        // Returns the newest dialog, or null when the checks pass and nothing is shown.
        return supportFragmentManager.fragments.filterIsInstance<MessageDialog>().lastOrNull()
    }

    private fun MessageDialog.title() = requireView().findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun MessageDialog.ok() {
        requireView().findViewById<View>(R.id.btnOk).performClick()
        // Waits until the dialog is removed, so the next confirm cannot find this one.
        idleUntil { !isAdded }
    }

    @Test
    fun addressAndCashChangeAreChecked() {
        // Order sum 3×100 = 300.
        saveBasket(listOf(1, 10, 3, 100))
        val activity = startApp()
        activity.openBasket()
        // Choosing delivery with no address gives a dialog that cannot be cancelled.
        activity.findViewById<View>(R.id.rbDelivery).performClick()
        activity.confirm()!!.apply {
            assertEquals("Enter the delivery address", title())
            assertFalse(isCancelable)
            ok()
        }

        activity.findViewById<EditText>(R.id.etAddress).setText("1 Main street")
        activity.findViewById<View>(R.id.rbCash).performClick()
        activity.findViewById<EditText>(R.id.etChange).setText("200")
        // A rebind of the payment row, as a scroll gives, keeps the change typed.
        val checkout = activity.findViewById<RecyclerView>(R.id.rvCheckout).adapter as CheckoutAdapter
        // Rebinds the payment row; the typed change must remain in the ViewModel afterwards.
        checkout.notifyItemChanged(checkout.currentList.indexOfFirst { it is PaymentMethod })
        idleUntil { true }
        assertEquals("200", activity.deliveryViewModel.change)
        // 200 is below the 300 order sum.
        activity.confirm()!!.apply { assertEquals("The change must cover the order sum", title()) }.ok()
        activity.findViewById<EditText>(R.id.etChange).setText("20000")
        activity.confirm()!!.apply { assertEquals("The courier cannot give that much change", title()) }.ok()

        activity.findViewById<EditText>(R.id.etChange).setText("1000")
        // 1000 covers the 300 sum and is accepted, so no dialog shows.
        assertNull(activity.confirm())
    }

    /** The icon's "color_Disabled" layer is drawn in the colour App.defaultColorsMap gives it, not its own grey. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun closedEstablishmentShowsTheLargeDialog() {
        // Restaurant 2's establishment is closed, so the large dialog with an icon shows.
        saveBasket(listOf(2, 10, 1, 100))
        val activity = startApp()
        activity.openBasket()
        val dialog = activity.confirm()!!
        assertEquals("The restaurant is closed", dialog.title())
        val icon = dialog.requireView().findViewById<AnimationIcon>(R.id.animationIcon)
        assertTrue(icon.isShown)
        assertEquals("Delivery and pickup do not work now", dialog.requireView().findViewById<TextView>(R.id.tvDescription).text)

        // The animation is drawn only after its composition has loaded.
        idleUntil { icon.composition != null }
        val bitmap = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888)
        icon.draw(Canvas(bitmap))
        // The centre pixel must equal the app's disabled colour.
        assertEquals(activity.getColor(R.color.disabled), bitmap.getPixel(icon.width / 2, icon.height / 2))
    }

    @Test
    fun emptyBasketHasNoProducts() {
        saveBasket(listOf(1, 10, 1, 100))
        val activity = startApp()
        activity.openBasket()
        // Saving with no lines empties the basket, and basketChanged makes the ViewModel reload
        // it.
        saveBasket()
        activity.deliveryViewModel.basketChanged()
        val status = activity.deliveryViewModel.validate()
        assertEquals(ChangeValidationStatus.NO_PRODUCTS, status)

        // The helper is built on the first child fragment of the primary navigation fragment.
        CheckoutDialogHelper(activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0])
            .showValidationStatusDialog(status)
        idleUntil { true }
        // NO_PRODUCTS shows a generic title; single fails if more than one dialog is open.
        assertEquals("Something went wrong",
            activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single().title())
    }
}
