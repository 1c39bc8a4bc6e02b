/*
 * Holds the promo-code row in checkout, tagged with the promo-code view type for CheckoutType.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState

/**
 * Only state is mutable, so the row can move between promo states while section, which may be
 * null, and establishment stay fixed.
 */
data class PromoCode(
    val section: Section?,
    val establishment: EstablishmentDeliveryObject,
    var state: PromoState,
) : CheckoutType(ViewType.ITEM_VIEW_TYPE_PROMO_CODE.toLong())
