// A stand-in for the licensing server, for tests and the start: it refuses every request and never activates.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves activate, sync, logout and change-password on a free port of 127.0.0.1. It reads the form,
 * answers a request that lacks a field its endpoint needs with that error, and refuses all others:
 * success false, a message, an error_code, and license_status and session_status "inactive".
 */
class LicensingStandIn : AutoCloseable {

    private val requiredFields = mapOf(
        "activate" to listOf("user_id", "password", "activation_code", "app_id"),
        "sync" to listOf("token", "app_id"),
        "logout" to listOf("token", "app_id"),
        "change-password" to listOf("token", "app_id", "current_password", "new_password", "confirm_password")
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** What licensing.base_url is set to, so that LicenseApi calls this server. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val endpoint = exchange.requestURI.path.trim('/')
            val form = exchange.requestBody.bufferedReader().readText()
                .split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val missing = requiredFields[endpoint]?.firstOrNull { form[it].isNullOrBlank() }
            val (status, errorCode, message) = when {
                endpoint !in requiredFields -> Triple(404, "NOT_FOUND", "Unknown endpoint: $endpoint")
                missing != null -> Triple(400, "MISSING_FIELD", "Missing field: $missing")
                else -> Triple(403, "REFUSED", "The licensing stand-in refuses every request.")
            }
            val body = """{"success":false,"message":"${message.replace("\\", "\\\\").replace("\"", "\\\"")}",""" +
                    """"error_code":"$errorCode","license_status":"inactive","session_status":"inactive"}"""
            val bytes = body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
