/*
 * Shows the checkout form as a RecyclerView list of CheckoutType sections, with one row kind per
 * subtype. getItemViewType maps each item to a view type, and onCreateViewHolder builds the
 * matching holder with the shared view model, callback and helpers. onBindViewHolder then casts
 * the item at that position back to its subtype to bind it. New lists pass through the
 * ListAdapter's differ, where DiffCallback decides which rows changed. For delivery time rows it
 * also names a payload, so the holder updates only the time, alpha or asap part instead of
 * rebinding.
 */
package club.dalvevan.sgpizza.view.delivery.checkout

import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.utils.ViewFormatHelper
import club.dalvevan.sgpizza.view.delivery.checkout.holders.CallBackHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.CommentHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.CutleriesHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.PaymentMethodHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.PersonsCountHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.bonus.BonusHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.promo.PromoCodeHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.timeholders.BothTimeTypeDeliveryHolder
import club.dalvevan.sgpizza.view.delivery.checkout.holders.timeholders.ForTimeDeliveryHolder
import club.dalvevan.sgpizza.view.delivery.checkout.servicetypes.ServiceTypesCheckoutHolder
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

/**
 * requestClick defaults to null and is handed as is to the holders that raise CheckoutEvents. The
 * view model, config and format helper are shared by every holder the adapter creates.
 * AsyncDifferConfig runs DiffCallback on a background thread, and currentList is the last list it
 * has committed.
 */
class CheckoutAdapter(
    private val requestClick: ((CheckoutEvent) -> Unit)? = null,
    private val deliveryViewModel: DeliveryViewModel,
    private val generalConfig: GeneralConfig,
    private val formatHelper: ViewFormatHelper
) : ListAdapter<CheckoutType, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DiffCallback()).build()
) {

    /**
     * The viewType comes from getItemViewType, so each branch here must match a value produced
     * there. Anything not listed, including ITEM_VIEW_TYPE_PERSONS_COUNT, falls to the else and
     * gets a PersonsCountHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.ITEM_VIEW_TYPE_RECEIVE -> ServiceTypesCheckoutHolder.from(parent, deliveryViewModel, requestClick)
            // The section's onTime option picks the time holder, and each kind has its own view
            // type (9 for the row without "now"), so a recycled holder never gets the other
            // kind's data.
            ViewType.ITEM_VIEW_TYPE_DELIVERY_TIME -> BothTimeTypeDeliveryHolder.from(parent, requestClick, deliveryViewModel)
            9 -> ForTimeDeliveryHolder.from(parent, requestClick, deliveryViewModel)
            ViewType.ITEM_VIEW_TYPE_CUTLERY -> CutleriesHolder.from(parent, deliveryViewModel)
            ViewType.ITEM_VIEW_TYPE_PAYMENT -> PaymentMethodHolder.from(parent, deliveryViewModel, requestClick)
            ViewType.ITEM_VIEW_TYPE_COMMENT -> CommentHolder.from(parent, deliveryViewModel)
            ViewType.ITEM_VIEW_TYPE_CALLBACK -> CallBackHolder.from(parent)
            ViewType.ITEM_VIEW_TYPE_PROMO_CODE -> PromoCodeHolder.from(parent)
            ViewType.ITEM_VIEW_TYPE_BONUS -> BonusHolder.from(parent, deliveryViewModel, formatHelper, requestClick)
            else -> PersonsCountHolder.from(parent, deliveryViewModel)
        }
    }

    /**
     * RecyclerView calls this overload for every bind. payloads is empty for a full bind and holds
     * values from DiffCallback.getChangePayload for a partial one. Only the two delivery time
     * holders read payloads; every other listed holder is bound in full each time, and holder
     * types not listed are left untouched.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is ForTimeDeliveryHolder -> {
                // No payload means a new or recycled row, so every view is set from the item.
                if (payloads.isEmpty()) holder.bind(currentList[position] as DeliveryTime)
                else {
                    // Each payload is acted on in order, as updates that were coalesced before
                    // the bind each bring one. An unrecognised value leaves the holder as it is.
                    payloads.forEach { payload -> when (payload) {
                        Constants.TIME_DELIVERY_DATE -> holder.refreshTime(
                            (currentList[position] as DeliveryTime).deliveryTime
                        )
                        // ASAP_DELIVERY_DATE has no branch for this holder, so an asap-only change
                        // leaves this row as it is.
                        Constants.ALPHA_DELIVERY_DATE -> holder.refreshAlpha(
                            (currentList[position] as DeliveryTime).alphaViews
                        )
                    } }
                }
            }
            is BothTimeTypeDeliveryHolder -> {
                if (payloads.isEmpty()) holder.bind(currentList[position] as DeliveryTime)
                else {
                    payloads.forEach { payload -> when (payload) {
                        Constants.TIME_DELIVERY_DATE -> holder.refreshTime(
                            (currentList[position] as DeliveryTime).deliveryTime
                        )
                        Constants.ALPHA_DELIVERY_DATE -> {
                            // Alpha also passes isShowAsap because getChangePayload ranks alpha
                            // above asap. When both change, only the alpha payload arrives, and
                            // the asap change would otherwise be lost.
                            val item = currentList[position] as DeliveryTime
                            holder.refreshAlpha(
                                item.alphaViews,
                                item.isShowAsap
                            )
                        }
                        Constants.ASAP_DELIVERY_DATE -> {
                            // Reached only when the time and timeAlpha are unchanged and only
                            // isShowAsap flipped.
                            holder.refreshAsapVisibility((currentList[position] as DeliveryTime).isShowAsap)
                        }
                    } }
                }
            }
            is ServiceTypesCheckoutHolder -> {
                // Always a full bind with generalConfig. DiffCallback never treats a ReceiveMethod
                // as unchanged, so each submitted list rebinds this row while it is shown.
                holder.bind(currentList[position] as ReceiveMethod, generalConfig)
            }
            is CutleriesHolder -> holder.bind()
            is PaymentMethodHolder -> holder.bind(currentList[position] as PaymentMethod)
            is CommentHolder -> holder.bind(currentList[position] as Comment)
            is CallBackHolder -> holder.bind(
                currentList[position] as CallBack,
                deliveryViewModel
            )
            is PromoCodeHolder -> holder.bind(
                currentList[position] as PromoCode,
                requestClick
            )
            is PersonsCountHolder -> holder.bind(
                currentList[position] as PersonsCount
            )
            is BonusHolder -> holder.bind(
                currentList[position] as Bonus
            )
        }
    }

    /**
     * Binds the listed holders in full without looking at payloads. Each cast holds only because
     * getItemViewType chose the holder from the item at this same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BothTimeTypeDeliveryHolder -> {
                holder.bind(currentList[position] as DeliveryTime)
            }
            is ForTimeDeliveryHolder -> holder.bind(currentList[position] as DeliveryTime)
            is CutleriesHolder -> holder.bind()
            is PaymentMethodHolder -> holder.bind(currentList[position] as PaymentMethod)
            is CommentHolder -> holder.bind(currentList[position] as Comment)
            is CallBackHolder -> holder.bind(
                currentList[position] as CallBack,
                deliveryViewModel
            )
            is PromoCodeHolder -> holder.bind(
                currentList[position] as PromoCode,
                requestClick
            )
            is PersonsCountHolder -> holder.bind(currentList[position] as PersonsCount)
            is BonusHolder -> holder.bind(currentList[position] as Bonus)
        }
    }

    /**
     * The when has no else, so it must cover every CheckoutType subtype. A new subtype does not
     * compile until it gets a view type here, and that view type then needs a branch in
     * onCreateViewHolder or it falls to PersonsCountHolder. A DeliveryTime whose section options
     * are null counts as not onTime and gets view type 9.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = currentList[position]) {
            is ReceiveMethod -> ViewType.ITEM_VIEW_TYPE_RECEIVE
            is DeliveryTime -> if (item.section.options?.onTime == true) ViewType.ITEM_VIEW_TYPE_DELIVERY_TIME else 9
            is Cutlery -> ViewType.ITEM_VIEW_TYPE_CUTLERY
            is PaymentMethod -> ViewType.ITEM_VIEW_TYPE_PAYMENT
            is Comment -> ViewType.ITEM_VIEW_TYPE_COMMENT
            is CallBack -> ViewType.ITEM_VIEW_TYPE_CALLBACK
            is PromoCode -> ViewType.ITEM_VIEW_TYPE_PROMO_CODE
            is PersonsCount -> ViewType.ITEM_VIEW_TYPE_PERSONS_COUNT
            is Bonus -> ViewType.ITEM_VIEW_TYPE_BONUS
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CheckoutType>() {
        override fun areItemsTheSame(oldItem: CheckoutType, newItem: CheckoutType): Boolean {
            // Rows are matched across lists by id alone, whatever their subtype.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CheckoutType, newItem: CheckoutType): Boolean {
            // Any other pair, including two items of different subtypes, is compared with equals.
            return when {
                // A ReceiveMethod always reports changed content, so it is rebound on every
                // submitted list whatever its fields.
                oldItem is ReceiveMethod && newItem is ReceiveMethod -> false
                oldItem is PromoCode && newItem is PromoCode -> {
                    // A PromoCode counts as unchanged while its state is equal, so its holder is
                    // rebound only when the state changes.
                    oldItem.state == newItem.state
                }
                else -> oldItem == newItem
            }
        }

        /**
         * Called only for rows with matching ids whose contents differ. If a DeliveryTime differs
         * only in fields other than deliveryTime, timeAlpha and isShowAsap, all three checks fail
         * and null triggers a full rebind. Every other type uses the default, which returns null,
         * so it is always rebound in full.
         */
        override fun getChangePayload(oldItem: CheckoutType, newItem: CheckoutType): Any? {
            return when {
                oldItem is DeliveryTime && newItem is DeliveryTime -> {
                    // Only one payload is reported, by priority: time, then alpha, then asap. A
                    // time change that comes with an alpha or asap change gets null, so the row is
                    // rebound in full; "alpha" refreshes the asap state too. Alpha is compared on
                    // timeAlpha alone. A null result asks for a full rebind.
                    if (oldItem.deliveryTime != newItem.deliveryTime) Constants.TIME_DELIVERY_DATE.takeIf {
                        oldItem.alphaViews.timeAlpha == newItem.alphaViews.timeAlpha && oldItem.isShowAsap == newItem.isShowAsap
                    }
                    else if (oldItem.alphaViews.timeAlpha != newItem.alphaViews.timeAlpha) Constants.ALPHA_DELIVERY_DATE
                    else if (oldItem.isShowAsap != newItem.isShowAsap) Constants.ASAP_DELIVERY_DATE else null
                }
                else -> super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
