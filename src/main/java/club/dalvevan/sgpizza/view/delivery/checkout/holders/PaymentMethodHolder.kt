/*
 * Checkout row for the payment method: a cash/card radio group and a change field, both kept in
 * DeliveryViewModel.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.databinding.ItemCheckoutPaymentBinding
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.PaymentMethod
import club.dalvevan.sgpizza.view.delivery.checkout.payment.PaymentMethodsType
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * Cash or card; cash asks for the amount to give change from.
 */
class PaymentMethodHolder(
    private val binding: ItemCheckoutPaymentBinding,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(
            parent: ViewGroup,
            deliveryViewModel: DeliveryViewModel,
            @Suppress("UNUSED_PARAMETER") requestClick: ((CheckoutEvent) -> Unit)?,
        ) = PaymentMethodHolder(
            ItemCheckoutPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel
        )
    }

    init {
        // Set once per holder; every edit, and setText in bind, stores the field's text as change.
        binding.etChange.doAfterTextChanged { deliveryViewModel.change = it.toString() }
    }

    fun bind(model: PaymentMethod) {
        binding.title.showSectionTitle(model.section)
        // Visible only when cash is the stored method.
        binding.etChange.isVisible = deliveryViewModel.paymentMethod == PaymentMethodsType.Cash
        binding.etChange.setText(deliveryViewModel.change)
        // No chosen method maps to View.NO_ID, which leaves both buttons unchecked.
        val checked = when (deliveryViewModel.paymentMethod) {
            PaymentMethodsType.Cash -> R.id.rbCash
            PaymentMethodsType.BankCard -> R.id.rbCard
            null -> View.NO_ID
        }
        binding.rgPayment.bindChoice(checked) { checkedId ->
            deliveryViewModel.paymentMethod = if (checkedId == R.id.rbCash) PaymentMethodsType.Cash else model.bankCard
            // A choice does not rebind the row, so visibility is toggled here: picking card hides
            // the field and picking cash shows it.
            binding.etChange.isVisible = checkedId == R.id.rbCash
        }
    }
}
