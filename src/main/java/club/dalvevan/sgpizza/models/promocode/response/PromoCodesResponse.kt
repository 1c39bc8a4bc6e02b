/*
 * Filters a list of promo codes down to those usable for a given date, service type and basket
 * sum, and marks which of them count as current. Promo codes come from server JSON through Gson
 * field names and can be passed in Android bundles as Parcelable. getValidPromo clears every
 * isPromoCodeCurrent flag before filtering, and setPromoCodeCurrentField sets flags on the list it
 * is given, so the two share that mutable field.
 */
package club.dalvevan.sgpizza.models.promocode.response

import android.os.Parcelable
import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.models.promocode.Description
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.dateFromTimeString
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.getDateFromString
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.isInRange
import club.dalvevan.sgpizza.view.delivery.checkout.timepicker.isProperDayOfWeek
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class PromoCodesResponse(
	val id: Int?,
	val code: String?,
	val type: Int?,
	val image: String?,
	@SerializedName("deleted_at") val deletedAt: String?,
	@SerializedName("work_time") val workTime: List<WorkTimeResponse>? = emptyList(),
	@SerializedName("is_autocomplete") val isAutocomplete: Int?,
	@SerializedName("service_types_ids") val serviceTypesIds: List<Int>,
	@SerializedName("min_sum") val minSum: Int?,
	@SerializedName("max_sum") val maxSum: Int?,
	val description: Description? = null,
	var descriptionLevel: String? = null,
	var isPromoCodeCurrent: Boolean = false,
) : Parcelable {

	companion object {

		fun List<PromoCodesResponse>.getValidPromo(
			date: Date,
			serviceTypeId: Int?,
			basketSum: Double,
			isNeedFilterBySum: Boolean = true,
			isNeedFilterByServiceTypeId: Boolean = true
		): List<PromoCodesResponse> {
			this.forEach { it.isPromoCodeCurrent = false }

			val validPromoList = arrayListOf<PromoCodesResponse>()
			this.forEach { promo ->
				val isValidTime = promo.workTime == null || promo.workTime.any {
					it.isWork == true &&
							date.isProperDayOfWeek(it.dayOfWeek) &&
							(date.isCurrentTimeValid(it.start, it.end) || it.start == it.end)
				}
				// When the deletion date yields null the promo counts as not deleted; otherwise it
				// is valid only before that date.
				val isPromoNotDeleted = Constants.DATE_SERVER_FORMAT
					.getDateFromString(promo.deletedAt)
					?.let { date < it }
					?: true

				// The last promo code also stays valid above its max sum
				val isLastPromoCode = this.indexOf(promo) == this.size - 1
				// Elvis binds tighter than comparison, so this reads (min ≤ sum ≤ max) or (last
				// and sum ≥ min); with min 500, max 1000, sum 1200 only the last promo passes.
				val isValidSum = !isNeedFilterBySum || (
						promo.minSum ?: 0 <= basketSum && basketSum <= promo.maxSum?.toDouble() ?: Double.MAX_VALUE
								|| isLastPromoCode && basketSum >= promo.minSum ?: 0
						)

				val isValidServiceTypeId = !isNeedFilterByServiceTypeId ||
						promo.serviceTypesIds.contains(serviceTypeId)

				if (isValidTime && isPromoNotDeleted && isValidSum && isValidServiceTypeId) {
					validPromoList += promo
				}
			}
			return validPromoList
		}

		/**
		 * Keeps non-null promos whose range covers the sum, with maxSum 0 meaning no upper limit,
		 * and flags every promo sharing the last-seen (min, max) pair; flags are only set, never
		 * cleared here.
		 */
		fun List<PromoCodesResponse?>.setPromoCodeCurrentField(basketSum: Double): List<PromoCodesResponse?> {
			this
				.filter {
					it != null && (it.minSum ?: 0) <= basketSum && (
							it.maxSum?.let { promoMaxSum ->
								promoMaxSum == 0 || basketSum <= promoMaxSum
							}
								?: true
							)
				}
				.groupBy { it?.minSum to it?.maxSum }
				.values
				.lastOrNull()
				?.forEach { promoCodesResponse ->
					promoCodesResponse?.isPromoCodeCurrent = true
				}
			return this
		}

		private fun Date.isCurrentTimeValid(startTime: String?, endTime: String?): Boolean {
			// A missing or empty bound never matches here.
			return if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
				false
			} else {
				val startTimeDate = dateFromTimeString(startTime)
				val endTimeDate = dateFromTimeString(endTime)
				this.isInRange(startTimeDate, endTimeDate)
			}
		}

	}

}
