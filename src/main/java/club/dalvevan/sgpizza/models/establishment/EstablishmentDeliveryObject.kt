/*
 * Gson model of one establishment as ShopApi.getEstablishment returns it, with snake_case keys
 * mapped by @SerializedName. A deliveryTimeOffset of 45 puts the earliest delivery 45 minutes from
 * now, and the nullable fields may come back null.
 */
package club.dalvevan.sgpizza.models.establishment

import club.dalvevan.sgpizza.models.promocode.Description

import com.google.gson.annotations.SerializedName

data class EstablishmentDeliveryObject(
    val id: Int,
    @SerializedName("service_types_ids") val serviceTypesIds: List<Int>,
    val description: Description,
    @SerializedName("delivery_price") val deliveryPrice: Double?,
    /** From this basket sum on the delivery is free; null: never. */
    @SerializedName("free_delivery_sum") val freeDeliverySum: Double?,
    /** Minutes from now to the earliest delivery. */
    @SerializedName("delivery_time") val deliveryTimeOffset: Int?,
    @SerializedName("is_work") val isWorkNow: Boolean,
    /** Takes orders for a later time. */
    @SerializedName("is_preorder") val isPreorder: Boolean,
    /** The largest change the courier carries. */
    @SerializedName("max_change") val maxChange: Double?,
    @SerializedName("delivery_system") val deliverySystem: String?,
)
