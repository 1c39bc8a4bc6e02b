/*
 * Checkout row that shows the saved points and a switch bound to DeliveryViewModel.isBonusUsed.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.bonus

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.databinding.ItemCheckoutBonusBinding
import club.dalvevan.sgpizza.utils.ViewFormatHelper
import club.dalvevan.sgpizza.view.delivery.checkout.Bonus
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.holders.bindChecked
import club.dalvevan.sgpizza.view.delivery.checkout.holders.showSectionTitle
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * The user's points, saved under Constants.POINTS, and a switch to pay with them.
 */
class BonusHolder(
    private val binding: ItemCheckoutBonusBinding,
    private val deliveryViewModel: DeliveryViewModel,
    private val formatHelper: ViewFormatHelper,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(
            parent: ViewGroup,
            deliveryViewModel: DeliveryViewModel,
            formatHelper: ViewFormatHelper,
            @Suppress("UNUSED_PARAMETER") requestClick: ((CheckoutEvent) -> Unit)?,
        ) = BonusHolder(
            ItemCheckoutBonusBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel,
            formatHelper
        )
    }

    /**
     * Reads the points again on every bind, so a value saved elsewhere shows once the row rebinds.
     */
    fun bind(model: Bonus) {
        binding.title.showSectionTitle(model.section)
        // Points are read as an Int, 0 when none are saved, and shown through formatPrice: 150
        // points with rounding 2 show as "150.00" inside the price format.
        binding.tvPoints.text =
            formatHelper.formatPrice(deliveryViewModel.sharedPreferencesHelper.getInt(Constants.POINTS).toDouble())
        // The listener is cleared before the stored state is shown, so a recycled row does not
        // flip isBonusUsed.
        binding.switchBonus.bindChecked(deliveryViewModel::isBonusUsed)
    }
}
