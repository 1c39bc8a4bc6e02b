/*
 * Checkout list items, each wrapping its config section. All items of one class share an id, while
 * data class equality also compares the section.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import club.dalvevan.sgpizza.config.pojos.general.Section

/**
 * A checkout section's item; [id] is its ViewType.
 */
sealed class CheckoutType(val id: Long)

data class Cutlery(val section: Section) : CheckoutType(ViewType.ITEM_VIEW_TYPE_CUTLERY.toLong())

data class Comment(val section: Section) : CheckoutType(ViewType.ITEM_VIEW_TYPE_COMMENT.toLong())

data class CallBack(val section: Section) : CheckoutType(ViewType.ITEM_VIEW_TYPE_CALLBACK.toLong())

data class Bonus(val section: Section) : CheckoutType(ViewType.ITEM_VIEW_TYPE_BONUS.toLong())
