/*
 * Pairs an optional section with its establishment for the receive-method checkout row.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject

/**
 * section may be null; the view type comes from ITEM_VIEW_TYPE_RECEIVE, which is zero.
 */
class ReceiveMethod(
    val section: Section?,
    val establishmentDeliveryObject: EstablishmentDeliveryObject,
) : CheckoutType(ViewType.ITEM_VIEW_TYPE_RECEIVE.toLong())
