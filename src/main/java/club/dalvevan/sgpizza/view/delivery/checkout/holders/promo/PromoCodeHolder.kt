/*
 * Checkout row for promo codes: the apply button sends the typed code to the basket screen, and an
 * applied state fills the inner list.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.promo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.databinding.ItemCheckoutPromoCodeBinding
import club.dalvevan.sgpizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.PromoCode
import club.dalvevan.sgpizza.view.delivery.checkout.holders.promo.item.PromoCodeItemAdapter
import club.dalvevan.sgpizza.view.delivery.checkout.holders.showSectionTitle
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState

/**
 * A code field with its apply button, and the codes on offer with the applied one checked.
 */
class PromoCodeHolder(private val binding: ItemCheckoutPromoCodeBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup) =
            PromoCodeHolder(ItemCheckoutPromoCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun bind(model: PromoCode, requestClick: ((CheckoutEvent) -> Unit)?) {
        binding.title.showSectionTitle(model.section)
        // A new debounced listener replaces the old one on each bind, so its 600 ms window starts
        // fresh.
        binding.btnApplyPromoCode.setOnOneClickListener {
            // The text is trimmed, so " PIZZA10 " is sent as "PIZZA10"; with no callback, nothing
            // happens.
            requestClick?.invoke(CheckoutEvent.AddPromoCode(binding.etPromoCode.text.toString().trim()))
        }
        // Only the Applied state fills the list, with a new adapter built for each bind.
        when (val state = model.state) {
            is PromoState.Applied -> binding.rvPromoCodes.adapter =
                PromoCodeItemAdapter(state, requestClick).apply { submitList(state.promoCodes) }
        }
    }
}
