/*
 * Loads the promo codes for a basket and derives the auto-applied ones. getAutoPromoCodes calls
 * ShopApi on the IO dispatcher and publishes on the main thread either both the full list and the
 * subset flagged ONE_AUTOCOMPLETE_KEY, or an error Event. getValidAutoPromocode then narrows a
 * given list to the codes valid at a time and service type, ordered by minimum sum.
 */
package club.dalvevan.sgpizza.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse.Companion.getValidPromo
import club.dalvevan.sgpizza.network.ShopApi
import club.dalvevan.sgpizza.usecases.library.base.error.Event
import club.dalvevan.sgpizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.getDateFromString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Date

import javax.inject.Inject

class BasketViewModel @Inject constructor(private val shopApi: ShopApi) : BaseViewModel() {

    /** The basket's auto promo codes (null: not fetched). */
    val autoPromoCodesResponseSingle = MutableLiveData<List<PromoCodesResponse>?>()

    /** Every promo code the backend gives for the basket; the checkout offers the non-auto ones. */
    val promoCodesResponse = MutableLiveData<List<PromoCodesResponse>>()

    /** The auto codes valid now, ascending by minSum. */
    val validAutoPromoCodesResultSingle = MutableLiveData<List<PromoCodesResponse>>()
    val autoPromoCodesProcessError = MutableLiveData<Event<Throwable>>()

    fun getAutoPromoCodes(restaurantIds: List<Int>, productIds: List<Int>) {
        viewModelScope.launch {
            try {
                val promoCodes = withContext(Dispatchers.IO) { shopApi.getPromoCodes(restaurantIds, productIds) }
                // The full list is set before the auto subset, so an observer of the auto codes
                // can already read promoCodesResponse.
                promoCodesResponse.value = promoCodes
                autoPromoCodesResponseSingle.value =
                    promoCodes.filter { it.isAutocomplete == Constants.ONE_AUTOCOMPLETE_KEY }
            } catch (e: Exception) {
                // A failure leaves both lists as they were and wraps the error in an Event.
                autoPromoCodesProcessError.value = Event(e)
            }
        }
    }

    /**
     * Keeps the codes valid at [date] (null: now) for [serviceTypeId]. Not by [sum]: the basket bar
     * shows the levels not reached yet too.
     */
    fun getValidAutoPromocode(date: Date?, serviceTypeId: Int, sum: Double, codes: List<PromoCodesResponse>) {
        // A null minSum sorts as 0, so minSums of 5000, null and 2000 come out as null, 2000,
        // 5000.
        validAutoPromoCodesResultSingle.value = codes
            .getValidPromo(date ?: Date(), serviceTypeId, sum, isNeedFilterBySum = false)
            .sortedBy { it.minSum ?: 0 }
    }

    /**
     * Null when serverTime is null or doesn't fit DATE_SERVER_FORMAT; the text is parsed as UTC.
     */
    fun parseDate(serverTime: String?): Date? = Constants.DATE_SERVER_FORMAT.getDateFromString(serverTime)
}
