/*
 * Lists the integer view-type ids for checkout rows; each row class passes its id, converted to
 * Long, to CheckoutType.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

class ViewType {
    /**
     * Values run from 0 to 8 with no gaps or repeats, so each row kind gets its own id.
     */
    companion object {
        const val ITEM_VIEW_TYPE_RECEIVE = 0
        const val ITEM_VIEW_TYPE_DELIVERY_TIME = 1
        const val ITEM_VIEW_TYPE_CUTLERY = 2
        const val ITEM_VIEW_TYPE_PAYMENT = 3
        const val ITEM_VIEW_TYPE_COMMENT = 4
        const val ITEM_VIEW_TYPE_CALLBACK = 5
        const val ITEM_VIEW_TYPE_PROMO_CODE = 6
        const val ITEM_VIEW_TYPE_PERSONS_COUNT = 7
        const val ITEM_VIEW_TYPE_BONUS = 8
    }
}
