/*
 * Binds the delivery-time row shown when an order can only be placed for a time. bind fills the
 * section title and the time text, preferring the date held in DeliveryViewModel over the model's
 * own string, and wires a tap to send CheckoutEvent.ShowTimePicker through requestClick. The
 * adapter can then call refreshTime and refreshAlpha to update the text and enabled state without
 * a full rebind.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.timeholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.databinding.ItemDeliveryForTimeBinding
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.DeliveryTime
import club.dalvevan.sgpizza.view.delivery.checkout.holders.showSectionTitle
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.DeliveryTimeAlpha
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * The time row of a section that only takes orders for a time; a tap asks for the time picker.
 */
class ForTimeDeliveryHolder(
    private val binding: ItemDeliveryForTimeBinding,
    private val requestClick: ((CheckoutEvent) -> Unit)?,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView attaches the item view
         * itself.
         */
        fun from(
            parent: ViewGroup,
            requestClick: ((CheckoutEvent) -> Unit)?,
            deliveryViewModel: DeliveryViewModel,
        ) = ForTimeDeliveryHolder(
            ItemDeliveryForTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            requestClick,
            deliveryViewModel
        )
    }

    fun bind(model: DeliveryTime) {
        binding.title.showSectionTitle(model.section)
        // A chosen date wins, formatted as weekday and time; with none the model's deliveryTime
        // shows.
        binding.deliveryTime.text =
            deliveryViewModel.deliveryDate.value?.let { deliveryViewModel.formatDeliveryDate(it) } ?: model.deliveryTime
        // With no requestClick a tap does nothing.
        binding.deliveryTime.setOnClickListener { requestClick?.invoke(CheckoutEvent.ShowTimePicker) }
        refreshAlpha(model.alphaViews)
    }

    fun refreshTime(deliveryTime: String?) {
        // A null or empty time leaves the current text, so a caller with nothing new can't blank
        // the row.
        if (!deliveryTime.isNullOrEmpty()) {
            binding.deliveryTime.text = deliveryTime
        }
    }

    /**
     * Below alpha 1 the row is dimmed and can't be tapped.
     */
    fun refreshAlpha(alphaViews: DeliveryTimeAlpha) {
        binding.root.alpha = alphaViews.timeAlpha
        // The comparison is ==, so an alpha such as 0.99f also disables the row; DeliveryViewModel
        // passes 0.5f for establishments without preorders.
        binding.deliveryTime.isEnabled = alphaViews.timeAlpha == 1f
    }
}
