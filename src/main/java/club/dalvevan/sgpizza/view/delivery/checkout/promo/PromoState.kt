/*
 * The promo section's state; Applied is its only subclass, so a when over it needs one branch.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.promo

import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse

sealed class PromoState {
    /**
     * [appliedCode] (null: none yet) and the codes on offer for this basket.
     */
    data class Applied(val appliedCode: String?, val promoCodes: List<PromoCodesResponse>) : PromoState()
}
