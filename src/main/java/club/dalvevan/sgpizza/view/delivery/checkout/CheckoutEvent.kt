/*
 * Events that checkout holders pass to BasketFragment.onCheckoutEvent, whose when handles all
 * four.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

/**
 * What a checkout holder asks the basket screen to do.
 */
sealed class CheckoutEvent {
    data class AddPromoCode(val code: String) : CheckoutEvent()

    /** [id] is the chosen delivery time option, Constants.RB_NOW or RB_TIME. */
    data class AutoPromoCode(val id: Int) : CheckoutEvent()

    object ContinueTimeGoing : CheckoutEvent()
    object ShowTimePicker : CheckoutEvent()
}
