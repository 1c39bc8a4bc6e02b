/*
 * Binds the receive-method section. The Delivery and Pickup radio buttons show only for service
 * type ids the establishment lists, and the address field shows only while delivery is chosen. The
 * address text and the checked button are read from and written back to the shared
 * DeliveryViewModel, so a rebind restores what the user entered. A new choice also reloads the
 * basket through basketChanged, so the basket bar redraws its delivery line.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.servicetypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.databinding.ItemCheckoutServiceTypesBinding
import club.dalvevan.sgpizza.models.DeliveryType
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.ReceiveMethod
import club.dalvevan.sgpizza.view.delivery.checkout.holders.bindChoice
import club.dalvevan.sgpizza.view.delivery.checkout.holders.showSectionTitle
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * Delivery or pickup, among the establishment's service types; delivery asks for the address.
 */
class ServiceTypesCheckoutHolder(
    private val binding: ItemCheckoutServiceTypesBinding,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(
            parent: ViewGroup,
            deliveryViewModel: DeliveryViewModel,
            @Suppress("UNUSED_PARAMETER") requestClick: ((CheckoutEvent) -> Unit)?,
        ) = ServiceTypesCheckoutHolder(
            ItemCheckoutServiceTypesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel
        )
    }

    init {
        // Set once per holder rather than per bind, so rebinding doesn't stack watchers; every
        // text change, including setText from bind, writes address.
        binding.etAddress.doAfterTextChanged { deliveryViewModel.address = it.toString() }
    }

    fun bind(model: ReceiveMethod, @Suppress("UNUSED_PARAMETER") generalConfig: GeneralConfig) {
        binding.title.showSectionTitle(model.section)
        val serviceTypesIds = model.establishmentDeliveryObject.serviceTypesIds
        binding.rbDelivery.isVisible = DeliveryType.DELIVERY.serviceTypeId in serviceTypesIds
        binding.rbPickup.isVisible = DeliveryType.PICKUP.serviceTypeId in serviceTypesIds
        binding.etAddress.isVisible = deliveryViewModel.isDelivery()
        // setText fires the watcher and moves the cursor, so it runs only when the field and
        // address differ, as after the address changed elsewhere or the view was recycled.
        if (binding.etAddress.text.toString() != deliveryViewModel.address) {
            binding.etAddress.setText(deliveryViewModel.address)
        }
        val checked = when (deliveryViewModel.deliveryType) {
            DeliveryType.DELIVERY -> R.id.rbDelivery
            DeliveryType.PICKUP -> R.id.rbPickup
            // NO_ID stands for no button when no receive method is chosen yet.
            null -> View.NO_ID
        }
        // Any checked id other than rbDelivery is taken as pickup.
        binding.rgServiceTypes.bindChoice(checked) { checkedId ->
            deliveryViewModel.deliveryType =
                if (checkedId == R.id.rbDelivery) DeliveryType.DELIVERY else DeliveryType.PICKUP
            binding.etAddress.isVisible = deliveryViewModel.isDelivery()
            // The basket bar's delivery line follows the receive method.
            deliveryViewModel.basketChanged()
        }
    }
}
