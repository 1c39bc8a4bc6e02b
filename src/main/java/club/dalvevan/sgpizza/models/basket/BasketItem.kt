/*
 * Gson models of a basket line; the product is known only by its id, and 3 units at 4.5 come to
 * 13.5.
 */
package club.dalvevan.sgpizza.models.basket

import com.google.gson.annotations.SerializedName

/**
 * One basket line: [quantity] units of [product] at [price] each.
 */
data class BasketItem(
    @SerializedName("restaurant_id") val restaurantId: Int,
    val product: BasketProduct,
    val quantity: Int,
    val price: Double,
)

data class BasketProduct(val id: Int)
