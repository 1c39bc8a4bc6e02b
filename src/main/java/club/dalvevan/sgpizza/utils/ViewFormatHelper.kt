/*
 * Formats prices for display with the config's number of decimals.
 */
package club.dalvevan.sgpizza.utils

import android.content.Context

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig

import java.util.Locale

import javax.inject.Inject

class ViewFormatHelper @Inject constructor(
    private val context: Context,
    private val generalConfig: GeneralConfig
) {

    /**
     * The price with as many decimals as the config's order sum rounding gives (0, 1 or 2); null is 0.
     */
    fun formatPrice(price: Double?): String {
        // Rounding 2 turns 12.5 into "12.50", and rounding 0 turns 12.46 into "12"; Locale.US
        // keeps the dot as the decimal separator on every device.
        val number = String.format(Locale.US, "%.${generalConfig.orderSumRounding}f", price ?: 0.0)
        return context.getString(R.string.price_format, number)
    }
}
