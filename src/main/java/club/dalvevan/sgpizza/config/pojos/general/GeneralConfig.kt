/*
 * Gson models of the general config: JSON keys map through @SerializedName where given, else by
 * property name. The var fields can be replaced after parsing, while the vals keep their parsed
 * values. Section is one checkout section, whose title resolves through translations and
 * allTranslations. Icons has no fields, so whatever object sits under review_icons parses to an
 * empty Icons.
 */
package club.dalvevan.sgpizza.config.pojos.general

import club.dalvevan.sgpizza.config.pojos.BottomNavConfig

import com.google.gson.annotations.SerializedName

/**
 * The app's one config: bundled as res/raw/general_config.json, then updated from the backend.
 */
class GeneralConfig(
    var pages: Pages,
    @SerializedName("is_delivery_mode") val isDeliveryMode: Boolean,
    @SerializedName("review_icons") var icons: Icons?,
    @SerializedName("product_card_size") var productCardSize: String?,
    @SerializedName("show_restaurant_details") var isShowRestaurantDetails: Boolean?,
    @SerializedName("show_delivery_price") val isShowDeliveryPrice: Boolean,
    /** Decimals of a price: Constants.*_ORDER_SUM_ROUNDING. */
    @SerializedName("order_sum_rounding") val orderSumRounding: Int,
    val tabs: List<BottomNavConfig>,
)

/**
 * [checkout] holds the checkout screen's sections in their order.
 */
class Pages(
    @SerializedName("delivery_mode") var deliveryMode: Boolean,
    val checkout: List<Section>,
)

/**
 * The config's review icons (no screen of the app reads their fields).
 */
class Icons

/**
 * [type] is one of Constants.RECEIVE_METHOD, DELIVERY_TIME, CUTLERY, PAYMENT_METHOD, COMMENT, CALLBACK,
 * PROMO_CODE, PERSON_COUNT and POINTS (the bonus).
 */
data class Section(
    val type: String?,
    @SerializedName("show_headers") val showHeaders: Boolean?,
    val translations: Translations?,
    /** Language code -> translations. */
    @SerializedName("all_translations") val allTranslations: Map<String, Translations>?,
    val options: Options?,
)

/**
 * Only the title is read: translations gives a section's fallback title and allTranslations the
 * per-language one.
 */
data class Translations(val title: String?)

/**
 * [onTime]: the time section offers "now" besides "on time".
 */
data class Options(@SerializedName("on_time") val onTime: Boolean?)
