/*
 * Holds the checkout state shared by the basket bar and the checkout holders: the basket reloaded
 * from preferences, the last establishment fetched, and the user's choices. From these it derives
 * the basket sum, the delivery cost, the promo codes on offer, the list of checkout sections and
 * the validation result. basketChanged must have posted a basket before getCurrentEstab can find a
 * restaurant. getCurrentEstab must have stored an establishment before getDeliveryCostInfo or
 * getCheckoutItems return anything.
 */
package club.dalvevan.sgpizza.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.models.DeliveryType
import club.dalvevan.sgpizza.models.basket.BasketItem
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse.Companion.getValidPromo
import club.dalvevan.sgpizza.network.ShopApi
import club.dalvevan.sgpizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.sgpizza.utils.SharedPreferencesHelper
import club.dalvevan.sgpizza.view.delivery.checkout.Bonus
import club.dalvevan.sgpizza.view.delivery.checkout.CallBack
import club.dalvevan.sgpizza.view.delivery.checkout.CheckoutType
import club.dalvevan.sgpizza.view.delivery.checkout.Comment
import club.dalvevan.sgpizza.view.delivery.checkout.Cutlery
import club.dalvevan.sgpizza.view.delivery.checkout.DeliveryTime
import club.dalvevan.sgpizza.view.delivery.checkout.PaymentMethod
import club.dalvevan.sgpizza.view.delivery.checkout.PersonsCount
import club.dalvevan.sgpizza.view.delivery.checkout.PromoCode
import club.dalvevan.sgpizza.view.delivery.checkout.ReceiveMethod
import club.dalvevan.sgpizza.view.delivery.checkout.payment.PaymentMethodsType
import club.dalvevan.sgpizza.view.delivery.checkout.promo.PromoState
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.DeliveryTimeAlpha

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class DeliveryViewModel @Inject constructor(
    val sharedPreferencesHelper: SharedPreferencesHelper,
    private val generalConfig: GeneralConfig,
    private val shopApi: ShopApi,
) : BaseViewModel() {

    /**
     * Written only by basketChanged; outside code observes the read-only view.
     */
    private val _basketChanged = MutableLiveData<List<BasketItem>>()
    val basketChanged: LiveData<List<BasketItem>> = _basketChanged

    /** The time chosen for the order; null: as soon as possible. */
    val deliveryDate = MutableLiveData<Date?>()

    /** The basket is only looked at: no bar, no ordering. */
    var isViewOnly = false

    /**
     * Cache of the last establishment fetched; it is replaced when the basket's first item names
     * another restaurant.
     */
    private var establishment: EstablishmentDeliveryObject? = null

    // The checkout choices
    var deliveryType: DeliveryType? = null
    var address = ""
    /**
     * Cutleries start at 0 and personsCount at 1.
     */
    var cutleries = 0
    var personsCount = 1
    var paymentMethod: PaymentMethodsType? = null
    var change = ""
    var comment = ""
    var isCallBack = false
    var appliedPromoCode: String? = null
    var isBonusUsed = false

    /**
     * Reloads the basket saved under Constants.GENERAL_BASKET (a JSON list) and posts it.
     */
    fun basketChanged() {
        // A missing key posts an empty list; LiveData.setValue needs the main thread, so this must
        // be called there.
        _basketChanged.value = sharedPreferencesHelper.getString(Constants.GENERAL_BASKET)
            ?.let { Gson().fromJson<List<BasketItem>>(it, object : TypeToken<List<BasketItem>>() {}.type) }
            .orEmpty()
    }

    /**
     * Price times quantity, summed: items of 100×2 and 100×1 give 300; a basket never posted gives
     * 0.
     */
    fun getSum(): Double = basketChanged.value.orEmpty().sumOf { it.price * it.quantity }

    /**
     * Hands [callback] the basket's establishment, fetched from the backend unless it is the one held.
     */
    fun getCurrentEstab(callback: (EstablishmentDeliveryObject) -> Unit) {
        // An empty or unposted basket returns without calling callback.
        val restaurantId = basketChanged.value?.firstOrNull()?.restaurantId ?: return
        // A cache hit calls callback at once on the caller's thread; a fetch calls it later on the
        // main thread.
        establishment?.takeIf { it.id == restaurantId }?.let { return callback(it) }
        viewModelScope.launch {
            try {
                val estab = withContext(Dispatchers.IO) { shopApi.getEstablishment(restaurantId) }
                establishment = estab
                callback(estab)
            } catch (e: Exception) {
                // A failed fetch is only logged: callback isn't called and the cached
                // establishment stays.
                Timber.e(e, "::: establishment $restaurantId not loaded")
            }
        }
    }

    fun getCurrentEstablishment(): EstablishmentDeliveryObject? = establishment

    /**
     * The delivery price, 0 once the sum reaches the free-delivery sum, and what is left to it.
     */
    fun getDeliveryCostInfo(): DeliveryCostInfo? {
        // Null until getCurrentEstab has stored an establishment.
        val estab = establishment ?: return null
        val cost = estab.deliveryPrice ?: 0.0
        // Example: with price 300, a free-delivery sum of 5000 and a basket of 300 the result is
        // (300, 4700). A basket of 5000 or more gives (0, null), and no free-delivery sum gives
        // (300, null).
        val leftToFree = (estab.freeDeliverySum ?: return DeliveryCostInfo(cost, null)) - getSum()
        return if (leftToFree <= 0) DeliveryCostInfo(0.0, null) else DeliveryCostInfo(cost, leftToFree)
    }

    /** The establishment delivers for nothing whatever the sum. */
    val deliveryIsFree get() = (establishment?.deliveryPrice ?: 0.0) == 0.0

    fun isDelivery() = deliveryType == DeliveryType.DELIVERY

    /**
     * An exact, case-sensitive match with GLOVO_DELIVERY_SYSTEM; false with no establishment held.
     */
    fun isGlovo() = establishment?.deliverySystem == GLOVO_DELIVERY_SYSTEM

    /**
     * Weekday, then time, in the device locale; a new formatter is built on each call.
     */
    fun formatDeliveryDate(date: Date): String =
        SimpleDateFormat("${Constants.DAY_OF_WEEK_FORMAT} ${Constants.DEFAULT_TIME_FORMAT}", Locale.getDefault()).format(date)

    /** Minutes from now to the earliest delivery. */
    fun getDeliveryTimeOffset(): Int? = establishment?.deliveryTimeOffset

    /**
     * The non-auto codes of [promoCodes] that hold for this basket, its time and receive method.
     */
    fun getPromoCodesOnOffer(promoCodes: List<PromoCodesResponse>): List<PromoCodesResponse> =
        promoCodes.filter { it.isAutocomplete != Constants.ONE_AUTOCOMPLETE_KEY }.getValidPromo(
            deliveryDate.value ?: Date(),
            deliveryType?.serviceTypeId ?: establishment?.serviceTypesIds?.firstOrNull(),
            getSum()
        )

    /**
     * One item per checkout section of the config, in its order; none before the establishment is held.
     */
    fun getCheckoutItems(promoCodes: List<PromoCodesResponse>): List<CheckoutType> {
        val estab = establishment ?: return emptyList()
        // Sections keep the config's order; a type not matched here maps to null and is dropped.
        return generalConfig.pages.checkout.mapNotNull { section ->
            when (section.type) {
                Constants.RECEIVE_METHOD -> ReceiveMethod(section, estab)
                // The time row is enabled only for establishments that take preorders; ASAP shows
                // only while the establishment works now.
                Constants.DELIVERY_TIME -> DeliveryTime(
                    section,
                    deliveryDate.value?.let { formatDeliveryDate(it) },
                    estab,
                    DeliveryTimeAlpha(if (estab.isPreorder) 1f else DIMMED_ALPHA),
                    isShowAsap = estab.isWorkNow
                )
                Constants.CUTLERY -> Cutlery(section)
                // With no receive method chosen the payment section is built for delivery.
                Constants.PAYMENT_METHOD -> PaymentMethod(
                    section, change, estab,
                    deliveryType = deliveryType ?: DeliveryType.DELIVERY,
                    bankCard = PaymentMethodsType.BankCard
                )
                Constants.COMMENT -> Comment(section)
                Constants.CALLBACK -> CallBack(section)
                // The applied code travels together with the codes on offer, so the section gets
                // both at once.
                Constants.PROMO_CODE -> PromoCode(
                    section, estab, PromoState.Applied(appliedPromoCode, getPromoCodesOnOffer(promoCodes))
                )
                Constants.PERSON_COUNT -> PersonsCount(section, estab)
                Constants.POINTS -> Bonus(section)
                else -> null
            }
        }
    }

    /**
     * Whether the order can go: products, an open establishment (or a time chosen for later), an
     * address for delivery, and a cash change that covers the sum within what the courier carries.
     */
    fun validate(): ChangeValidationStatus {
        val sum = getSum()
        val change = change.toDoubleOrNull()
        return when {
            basketChanged.value.isNullOrEmpty() -> ChangeValidationStatus.NO_PRODUCTS
            // A closed establishment, or none held, passes only when a time is chosen.
            establishment?.isWorkNow != true && deliveryDate.value == null -> ChangeValidationStatus.DELIVERY_NOT_WORKING
            isDelivery() && address.isBlank() -> ChangeValidationStatus.NO_DELIVERY_ADDRESS
            // Non-cash payment, or no parsable change, skips the change checks.
            paymentMethod != PaymentMethodsType.Cash || change == null -> ChangeValidationStatus.VALID
            change < sum -> ChangeValidationStatus.LESS
            // Example: with sum 300, change 1000 and maxChange 500, 1000 is not under 300 but 700
            // exceeds 500, so the result is TOO_MUCH. Change 200 gives LESS, and with no maxChange
            // the result is never TOO_MUCH.
            change - sum > (establishment?.maxChange ?: Double.MAX_VALUE) -> ChangeValidationStatus.TOO_MUCH
            else -> ChangeValidationStatus.VALID
        }
    }
}

/**
 * leftToFree is null when the establishment has no free-delivery sum or the basket has reached it.
 */
data class DeliveryCostInfo(val cost: Double, val leftToFree: Double?)

private const val GLOVO_DELIVERY_SYSTEM = "glovo"
/**
 * Below 1, so ForTimeDeliveryHolder dims the time row and disables its tap.
 */
private const val DIMMED_ALPHA = 0.5f
