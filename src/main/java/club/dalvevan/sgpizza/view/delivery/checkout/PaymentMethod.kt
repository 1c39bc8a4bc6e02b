/*
 * Holds the state of the payment row in checkout and tags itself with the payment view type,
 * converted to Long, for CheckoutType.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.models.DeliveryType
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.view.delivery.checkout.payment.PaymentMethodsType

/**
 * change starts as an empty string, selectedPaymentId as null and deliveryType as DELIVERY;
 * section may be null, and bankCard has no default, so callers must supply it.
 */
data class PaymentMethod(
        val section: Section?,
        var change: String = "",
        val establishment: EstablishmentDeliveryObject,
        var selectedPaymentId: Int? = null,
        var deliveryType: DeliveryType = DeliveryType.DELIVERY,
        val isBlackList: Boolean = false,
        var bankCard: PaymentMethodsType.BankCard
) : CheckoutType(ViewType.ITEM_VIEW_TYPE_PAYMENT.toLong())
