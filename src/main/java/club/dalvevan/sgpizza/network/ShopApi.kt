/*
 * Blocking GETs to the shop backend. Each public method builds a path and a result type and hands
 * them to get, which opens an instrumented connection, records the server time header, checks the
 * status and parses the body with Gson.
 */
package club.dalvevan.sgpizza.network

import club.dalvevan.sgpizza.Constants
import club.dalvevan.sgpizza.models.establishment.EstablishmentDeliveryObject
import club.dalvevan.sgpizza.models.promocode.response.PromoCodesResponse
import club.dalvevan.sgpizza.utils.SharedPreferencesHelper

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

/**
 * The shop backend under Constants.baseUrl. Blocking: call it off the main thread.
 */
class ShopApi @Inject constructor(private val sharedPreferencesHelper: SharedPreferencesHelper) {

    /**
     * Id 7 requests <baseUrl>/establishments/7.
     */
    fun getEstablishment(id: Int): EstablishmentDeliveryObject =
        get("establishments/$id", EstablishmentDeliveryObject::class.java)

    /**
     * Ids are joined with commas, so restaurants [1, 2] give "1,2", and empty lists give empty
     * values. The TypeToken keeps the List element type that generics would erase.
     */
    fun getPromoCodes(restaurantIds: List<Int>, productIds: List<Int>): List<PromoCodesResponse> = get(
        "promo-codes?${Constants.RESTAURANT_ID_QUERY_PARAM}=${restaurantIds.joinToString(",")}" +
                "&${Constants.PRODUCT_ID_QUERY_PARAM}=${productIds.joinToString(",")}",
        object : TypeToken<List<PromoCodesResponse>>() {}.type
    )

    /**
     * The JSON answer to a GET of [path]; saves the server time that the answer carries under
     * "timeServer". An answer other than 200 throws an IOException with its status message.
     */
    private fun <T> get(path: String, type: Type): T {
        val connection = FirebasePerfUrlConnection.instrument(URL("${Constants.baseUrl}/$path").openConnection())
                as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MILLIS
        connection.readTimeout = TIMEOUT_MILLIS
        try {
            // Reading a header makes the request. The time is saved before the status check, so a
            // failed answer still records it.
            connection.getHeaderField(Constants.SERVER_TIME_HEADER)?.let { sharedPreferencesHelper.save("timeServer", it) }
            // The status message may be null, and ErrorHandler then shows its default text.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException(connection.responseMessage)
            return connection.inputStream.bufferedReader().use { Gson().fromJson(it, type) }
        } finally {
            // Runs on success and on every throw, including a parse failure.
            connection.disconnect()
        }
    }
}

private const val TIMEOUT_MILLIS = 5000
