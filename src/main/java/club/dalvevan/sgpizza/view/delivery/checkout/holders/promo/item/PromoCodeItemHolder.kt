/*
 * Renders one selectable promo-code row: its image, its title, and a check mark when its code is
 * the applied one. Tapping the row asks the checkout to apply the code. Rows are made by from and
 * filled by bind. The adapter calls bind again on each rebind, and this replaces the row's click
 * listener.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.promo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.sgpizza.App
import club.dalvevan.sgpizza.databinding.ItemPromoSelectableProductBinding
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState
import coil.load
import coil.size.Scale

class PromoCodeItemHolder(private val binding: ItemPromoSelectableProductBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup): PromoCodeItemHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemPromoSelectableProductBinding.inflate(layoutInflater, parent, false)
            return PromoCodeItemHolder(binding)
        }
    }

    fun bind(
        model: PromoCodesResponse,
        state: PromoState.Applied,
        requestClick: ((CheckoutEvent) -> Unit)?,
    ) {
        // A null image passes the placeholder resource as the load source itself. placeholder and
        // error cover the time while loading and a failed load.
        binding.promoProductIv.load(model.image ?: App.generalIcons.placeholderId) {
            placeholder(App.generalIcons.placeholderId)
            error(App.generalIcons.placeholderId)
            scale(Scale.FIT)
        }
        binding.promoProductTitle.text = model.description?.title
        // INVISIBLE keeps the check mark's space, so the title does not move when a row switches
        // between selected and unselected.
        binding.selectedProductIv.visibility =
            if (state.appliedCode == model.code) View.VISIBLE else View.INVISIBLE

        binding.root.setOnOneClickListener {
            // Tapping the code that is already applied sends no event.
            if (state.appliedCode != model.code) {
                requestClick?.invoke(CheckoutEvent.AddPromoCode("${model.code}"))
            }
        }
    }
}
