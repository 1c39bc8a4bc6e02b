package club.dalvevan.sgpizza.models.promocode.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * [dayOfWeek] 1 (Monday) to 7 (Sunday); [start] and [end] as "HH:mm".
 */
@Parcelize
data class WorkTimeResponse(
    @SerializedName("is_work") val isWork: Boolean?,
    @SerializedName("day_of_week") val dayOfWeek: Int?,
    val start: String?,
    val end: String?,
) : Parcelable
