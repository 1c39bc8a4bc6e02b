/*
 * Checkout counter row for the cutlery count in DeliveryViewModel.cutleries.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.databinding.ItemCheckoutCounterBinding
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

class CutleriesHolder(
    private val binding: ItemCheckoutCounterBinding,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup, deliveryViewModel: DeliveryViewModel) = CutleriesHolder(
            ItemCheckoutCounterBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel
        )
    }

    fun bind() {
        // Uses a fixed string title rather than the section's, so bind needs no model.
        binding.title.setText(R.string.cutleries)
        // Minimum 0: minus at 0 leaves 0, and plus has no upper bound.
        binding.bindCounter(deliveryViewModel::cutleries, 0)
    }
}
