/*
 * Checkout row with a title and a checkbox bound to DeliveryViewModel.isCallBack.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.databinding.ItemCheckoutCallbackBinding
import club.dalvevan.sgpizza.view.delivery.checkout.CallBack
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

class CallBackHolder(private val binding: ItemCheckoutCallbackBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup) =
            CallBackHolder(ItemCheckoutCallbackBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun bind(model: CallBack, deliveryViewModel: DeliveryViewModel) {
        binding.title.showSectionTitle(model.section)
        // bindChecked detaches the old listener first, so showing a recycled row's state never
        // writes back a stale value; taps then set isCallBack.
        binding.cbCallBack.bindChecked(deliveryViewModel::isCallBack)
    }
}
