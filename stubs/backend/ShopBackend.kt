/*
 * Stand-in for the shop backend, which can't be had here: a small HTTP server on a free localhost port
 * that answers the app's requests from its data file, stubs/backend/shop-data.json.
 *   GET /config                         the remote config document (NetworkConfig)
 *   GET /establishments/{id}            one establishment, 404 for an unknown id
 *   GET /promo-codes?restaurant_id=1,2&product_id=3,4
 *                                       the codes of those restaurants; a code that names product_ids
 *                                       needs one of them in the basket
 * Every answer carries the server time in the "server-time-with-timezone" header.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class ShopBackend(private val dataFile: File = File("stubs/backend/shop-data.json")) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    /** The base address of the running server. */
    val url get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val data = JsonParser.parseReader(dataFile.reader()).asJsonObject
        val path = exchange.requestURI.path.trimEnd('/')
        val query = exchange.requestURI.query.orEmpty().split('&').associate {
            it.substringBefore('=') to it.substringAfter('=', "").split(',').filter(String::isNotEmpty)
        }
        val body: JsonElement? = when {
            path == "/config" -> data["config"]
            path.startsWith("/establishments/") -> data.getAsJsonArray("establishments")
                .firstOrNull { it.asJsonObject["id"].asString == path.substringAfterLast('/') }
            path == "/promo-codes" -> JsonArray().apply {
                data.getAsJsonArray("promo_codes").map { it.asJsonObject }
                    .filter { it["restaurant_id"].asString in query["restaurant_id"].orEmpty() }
                    .filter { code ->
                        !code.has("product_ids") || code["product_ids"].asJsonArray.any { it.asString in query["product_id"].orEmpty() }
                    }
                    .forEach(::add)
            }
            else -> null
        }
        val bytes = (body ?: JsonObject().apply { addProperty("errors", "Not found") }).toString().toByteArray()
        exchange.responseHeaders.add("server-time-with-timezone", SERVER_TIME.format(Instant.now().truncatedTo(ChronoUnit.SECONDS)))
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        private val SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)
    }
}
