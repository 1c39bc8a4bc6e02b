/*
 * Runs the basket screen. DeliveryViewModel builds the checkout list from the promo codes that
 * BasketViewModel holds. The list is resubmitted whenever the basket changes (after the current
 * establishment is fetched) or a promo code answer arrives. Holders report taps as CheckoutEvents
 * through onCheckoutEvent. A picked time and the auto promo event both repost the basket, which
 * drives a fresh submit.
 */
package club.dalvevan.sgpizza.view.delivery.basket

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import club.dalvevan.sgpizza.App
import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.databinding.FragmentBasketBinding
import club.dalvevan.sgpizza.view.delivery.BasketType
import club.dalvevan.sgpizza.view.delivery.FragmentWithBasket
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutAdapter
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutDialogHelper
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.viewmodel.BasketViewModel
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

import java.util.Calendar

/**
 * The basket screen: the checkout sections, and the bar that validates the order.
 */
class BasketFragment : FragmentWithBasket<FragmentBasketBinding, DeliveryViewModel>(FragmentBasketBinding::inflate) {

    private lateinit var basketViewModel: BasketViewModel
    private lateinit var checkoutAdapter: CheckoutAdapter

    override fun onAttach(context: Context) {
        App.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other fragments of this activity that ask the same way get
        // this same instance and its promo codes.
        basketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[BasketViewModel::class.java]
        // Holders send their events to onCheckoutEvent through the adapter.
        checkoutAdapter = CheckoutAdapter(::onCheckoutEvent, deliveryViewModel, generalConfig, formatHelper)
        binding.rvCheckout.adapter = checkoutAdapter
        deliveryViewModel.basketChanged.observe(viewLifecycleOwner) {
            // The list is submitted only in the callback, after the current establishment has been
            // fetched.
            deliveryViewModel.getCurrentEstab { submitCheckoutItems() }
        }
        basketViewModel.promoCodesResponse.observe(viewLifecycleOwner) { submitCheckoutItems() }
    }

    override fun getBasketView(): View = binding.basketBar

    override fun getBasketType() = BasketType.BASKET

    override fun isDeliveryTypePicked() = deliveryViewModel.deliveryType != null

    override fun basketViewNavigateAction() {
        // A tap on the bar validates the order and shows the result in a dialog.
        CheckoutDialogHelper(this).showValidationStatusDialog(deliveryViewModel.validate())
    }

    private fun submitCheckoutItems() {
        // Before the first promo code answer the value is null and counts as an empty list.
        checkoutAdapter.submitList(deliveryViewModel.getCheckoutItems(basketViewModel.promoCodesResponse.value.orEmpty()))
    }

    private fun onCheckoutEvent(event: CheckoutEvent) {
        when (event) {
            is CheckoutEvent.AddPromoCode -> applyPromoCode(event.code)
            // Reposting the basket re-checks the auto promo codes for the chosen time.
            is CheckoutEvent.AutoPromoCode -> deliveryViewModel.basketChanged()
            // Clears the chosen time; unlike a picked time, this does not repost the basket.
            CheckoutEvent.ContinueTimeGoing -> deliveryViewModel.deliveryDate.value = null
            CheckoutEvent.ShowTimePicker -> showTimePicker()
        }
    }

    private fun applyPromoCode(code: String) {
        val promoCodes = deliveryViewModel.getPromoCodesOnOffer(basketViewModel.promoCodesResponse.value.orEmpty())
        // Matching is exact and case-sensitive: "PIZZA10" does not match an offered "pizza10".
        if (promoCodes.any { it.code == code }) {
            deliveryViewModel.appliedPromoCode = code
            submitCheckoutItems()
        } else {
            // The message is set, so ErrorHandler toasts it rather than the default text.
            errorHandler.handleAllServerErrors(IllegalArgumentException(getString(R.string.promo_code_not_valid)), context)
        }
    }

    private fun showTimePicker() {
        // The picker opens at the current hour and minute. Only hour, minute and second change
        // afterwards, so the date stays today's.
        val calendar = Calendar.getInstance()
        TimePickerDialog(requireContext(), { _, hourOfDay, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            deliveryViewModel.deliveryDate.value = calendar.time
            // Reposting the basket refreshes the time row and the auto promo codes for that time.
            deliveryViewModel.basketChanged()
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
    }
}
