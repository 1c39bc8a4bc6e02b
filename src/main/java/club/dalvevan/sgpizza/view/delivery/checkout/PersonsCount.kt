/*
 * Pairs a section with its establishment for the persons-count checkout row.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject

/**
 * Both fields are read-only; the row's view type is fixed by the persons-count constant.
 */
class PersonsCount(
        val section: Section,
        val establishment: EstablishmentDeliveryObject
) : CheckoutType(ViewType.ITEM_VIEW_TYPE_PERSONS_COUNT.toLong())
