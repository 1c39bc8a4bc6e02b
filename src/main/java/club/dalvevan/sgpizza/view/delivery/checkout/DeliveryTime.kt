/*
 * Holds the state of the delivery-time row in the checkout list and tags itself with the
 * delivery-time view type, widened to Long, for CheckoutType.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.DeliveryTimeAlpha

/**
 * index defaults to null and isShowAsap to true; as a data class, equals, hashCode and copy cover
 * all six constructor fields.
 */
data class DeliveryTime(
        val section: Section,
        var deliveryTime: String?,
        val establishmentDeliveryObject: EstablishmentDeliveryObject,
        val alphaViews: DeliveryTimeAlpha,
        var index: Int? = null,
        var isShowAsap: Boolean = true
) : CheckoutType(ViewType.ITEM_VIEW_TYPE_DELIVERY_TIME.toLong())
