/*
 * Gson-mapped remote configuration whose updateGeneralConfig copies the parsed values into an
 * existing GeneralConfig.
 */
package club.dalvevan.sgpizza.config.network

import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.config.pojos.general.Icons
import club.dalvevan.sgpizza.config.pojos.general.Pages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NetworkConfig(
    @Expose @SerializedName("pages") val pages: Pages?,
    @Expose @SerializedName("review_icons") val icons: Icons?,
    @SerializedName("product_card_size") val productCardSize: String?,
    @SerializedName("show_restaurant_details") val isShowRestaurantDetails: Boolean?,
) {
    /**
     * Pages are replaced only when present, but icons, card size and the details flag are
     * overwritten even when they are null.
     */
    fun updateGeneralConfig(config: GeneralConfig) {
        pages?.let {
            config.pages = it
            // The replaced pages object takes its delivery mode from the config it is written
            // into.
            config.pages.deliveryMode = config.isDeliveryMode
        }
        config.icons = icons
        config.productCardSize = productCardSize
        config.isShowRestaurantDetails = isShowRestaurantDetails
    }
}
