package club.dalvevan.sgpizza.view.delivery.checkout

import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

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
 * Adapter for the checkout sections. Each CheckoutType subtype maps to one view type, and list
 * diffing runs off the main thread through AsyncDifferConfig.
 */
class CheckoutAdapter(
    private val requestClick: ((CheckoutEvent) -> Unit)? = null,
    private val deliveryViewModel: DeliveryViewModel,
    private val generalConfig: GeneralConfig,
    private val formatHelper: ViewFormatHelper
) : ListAdapter<CheckoutType, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DiffCallback()).build()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ServiceTypesCheckoutHolder.from(parent, deliveryViewModel, requestClick)
            // The section's onTime option picks the time holder, and each kind has its own view
            // type (9 for the row without "now"), so a recycled holder never gets the other
            // kind's data.
            1 -> BothTimeTypeDeliveryHolder.from(parent, requestClick, deliveryViewModel)
            9 -> ForTimeDeliveryHolder.from(parent, requestClick, deliveryViewModel)
            2 -> CutleriesHolder.from(parent, deliveryViewModel)
            3 -> PaymentMethodHolder.from(parent, deliveryViewModel, requestClick)
            4 -> CommentHolder.from(parent, deliveryViewModel)
            5 -> CallBackHolder.from(parent)
            6 -> PromoCodeHolder.from(parent)
            8 -> BonusHolder.from(parent, deliveryViewModel, formatHelper, requestClick)
            else -> PersonsCountHolder.from(parent, deliveryViewModel)
        }
    }

    /**
     * RecyclerView calls this overload. An empty payload list means a full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is ForTimeDeliveryHolder -> {
                if (payloads.isEmpty()) holder.bind(currentList[position] as DeliveryTime)
                else {
                    // Each payload is acted on in order, as updates that were coalesced before
                    // the bind each bring one. An unrecognised value leaves the holder as it is.
                    payloads.forEach { payload -> when (payload) {
                        "time" -> holder.refreshTime(
                            (currentList[position] as DeliveryTime).deliveryTime
                        )
                        "alpha" -> holder.refreshAlpha(
                            (currentList[position] as DeliveryTime).alphaViews
                        )
                    } }
                }
            }
            is BothTimeTypeDeliveryHolder -> {
                if (payloads.isEmpty()) holder.bind(currentList[position] as DeliveryTime)
                else {
                    payloads.forEach { payload -> when (payload) {
                        "time" -> holder.refreshTime(
                            (currentList[position] as DeliveryTime).deliveryTime
                        )
                        "alpha" -> {
                            val el = currentList[position] as DeliveryTime
                            holder.refreshAlpha(
                                el.alphaViews,
                                el.isShowAsap
                            )
                        }
                        "asap" -> {
                            holder.refreshAsapVisibility((currentList[position] as DeliveryTime).isShowAsap)
                        }
                    } }
                }
            }
            is ServiceTypesCheckoutHolder -> {
                // Bound in full whether or not payloads are present.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BothTimeTypeDeliveryHolder -> {
                holder.bind(currentList[position] as DeliveryTime)
            }
            is ForTimeDeliveryHolder -> (holder).bind(currentList[position] as DeliveryTime)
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
     * This when has no else, so a new CheckoutType subtype will not compile until it gets a
     * number. The numbers must match onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = currentList[position]) {
            is ReceiveMethod -> 0
            is DeliveryTime -> if (item.section.options?.onTime == true) 1 else 9
            is Cutlery -> 2
            is PaymentMethod -> 3
            is Comment -> 4
            is CallBack -> 5
            is PromoCode -> 6
            is PersonsCount -> 7
            is Bonus -> 8
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CheckoutType>() {
        override fun areItemsTheSame(oldItem: CheckoutType, newItem: CheckoutType): Boolean {
            // Items are matched by id alone. Content changes are judged by areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CheckoutType, newItem: CheckoutType): Boolean {
            return when {
                // ReceiveMethod is always reported as changed, so it is rebound on every list
                // submission.
                oldItem is ReceiveMethod && newItem is ReceiveMethod -> false
                oldItem is PromoCode && newItem is PromoCode -> {
                    // PromoCode is compared on state only, so a change to its other fields does
                    // not trigger a rebind.
                    oldItem.state == newItem.state
                }
                else -> oldItem == newItem
            }
        }

        override fun getChangePayload(oldItem: CheckoutType, newItem: CheckoutType): Any? {
            return when {
                oldItem is DeliveryTime && newItem is DeliveryTime -> {
                    // Only one payload is reported, by priority: time, then alpha, then asap. A
                    // time change that comes with an alpha or asap change gets null, so the row is
                    // rebound in full; "alpha" refreshes the asap state too. Alpha is compared on
                    // timeAlpha alone. A null result asks for a full rebind.
                    if (oldItem.deliveryTime != newItem.deliveryTime) "time".takeIf {
                        oldItem.alphaViews.timeAlpha == newItem.alphaViews.timeAlpha && oldItem.isShowAsap == newItem.isShowAsap
                    }
                    else if (oldItem.alphaViews.timeAlpha != newItem.alphaViews.timeAlpha) "alpha"
                    else if (oldItem.isShowAsap != newItem.isShowAsap) "asap" else null
                }
                else -> super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
