/*
 * Checkout counter row for DeliveryViewModel.personsCount, titled from its config section.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.databinding.ItemCheckoutCounterBinding
import club.dalvevan.sgpizza.view.delivery.checkout.PersonsCount
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

class PersonsCountHolder(
    private val binding: ItemCheckoutCounterBinding,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup, deliveryViewModel: DeliveryViewModel) = PersonsCountHolder(
            ItemCheckoutCounterBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel
        )
    }

    fun bind(model: PersonsCount) {
        binding.title.showSectionTitle(model.section)
        // Minimum 1: minus on a count of 1 or 0 gives 1, and plus has no upper bound.
        binding.bindCounter(deliveryViewModel::personsCount, 1)
    }
}
