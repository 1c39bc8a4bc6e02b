/*
 * Shows a list of promo codes, creating each row with PromoCodeItemHolder.from and binding it with
 * the applied-promo state and click callback given when the adapter is built. Every row is bound
 * against that same state object, which it uses to mark the applied code.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders.promo.item

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutEvent
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState

class PromoCodeItemAdapter(
    private val state: PromoState.Applied,
    private val requestClick: ((CheckoutEvent) -> Unit)? = null,
) :
    ListAdapter<PromoCodesResponse, PromoCodeItemHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeItemHolder {
        return PromoCodeItemHolder.from(parent)
    }

    override fun onBindViewHolder(holder: PromoCodeItemHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, state, requestClick)
    }

    class DiffCallback : DiffUtil.ItemCallback<PromoCodesResponse>() {
        override fun areItemsTheSame(
            oldItem: PromoCodesResponse,
            newItem: PromoCodesResponse,
        ): Boolean {
            // Both checks use plain equality, so a promo whose fields change counts as a removed
            // row plus an inserted one rather than an updated row. areContentsTheSame is therefore
            // only reached for equal items, where it returns true.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: PromoCodesResponse,
            newItem: PromoCodesResponse,
        ): Boolean {
            return oldItem == newItem
        }
    }
}
