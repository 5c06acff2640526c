package com.belrizo.stubs.services

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

/**
 * Stand-in for the outside HTTP services the app calls (exchange rates, weather, flight schedules
 * and status, city photos, Mapbox geocoding, directions and tile-query, the web pages, media, the
 * tours access-code service, www.google.com): one HTTPS proxy on loopback, so the app's URLs stay as
 * written. It answers `CONNECT host:443`, speaks TLS with the certificate in localservices/services.p12
 * (made for those hosts; the test JVM trusts it through javax.net.ssl.trustStore) and answers each
 * request from the request and its own small data files ([Services]). [start] points the JVM's
 * https.proxyHost/https.proxyPort at it.
 */
object LocalServices {

    class Request(val host: String, val method: String, val path: String, val query: Map<String, String>, val body: String)

    class Response(val status: Int, val type: String, val body: ByteArray) {
        constructor(status: Int, type: String, text: String) : this(status, type, text.toByteArray())
    }

    private const val PASSWORD = "localservices"

    @Volatile
    var port = 0
        private set

    /**
     * Starts the proxy once per JVM, on a free loopback port. Its TLS context is made here, before
     * the Robolectric sandbox puts Conscrypt first among the security providers.
     */
    @Synchronized
    fun start(): Int {
        if (port != 0) return port
        val keys = KeyStore.getInstance("PKCS12")
        javaClass.getResourceAsStream("/localservices/services.p12").use { keys.load(it, PASSWORD.toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, PASSWORD.toCharArray()) }
        val tls = SSLContext.getInstance("TLS", "SunJSSE").apply { init(keyManagers.keyManagers, null, null) }
        // sets up the TLS groups and signature schemes now, with the JVM's own providers
        tls.createSSLEngine()
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        port = server.localPort
        System.setProperty("https.proxyHost", server.inetAddress.hostAddress)
        System.setProperty("https.proxyPort", port.toString())
        thread(isDaemon = true, name = "local-services") {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true) { socket.use { serve(it, tls) } }
            }
        }
        return port
    }

    private fun serve(socket: Socket, tls: SSLContext) {
        val connect = readHead(socket.getInputStream()) ?: return
        val target = connect.first().split(" ")
        if (target[0] != "CONNECT") {
            socket.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        val host = target[1].substringBefore(":")
        socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        val secure = tls.socketFactory.createSocket(socket, host, 443, true) as SSLSocket
        secure.useClientMode = false
        secure.use {
            val input = it.inputStream
            val head = readHead(input) ?: return
            val (method, rawTarget) = head.first().split(" ")
            val headers = head.drop(1).associate { line -> line.substringBefore(":").lowercase() to line.substringAfter(":").trim() }
            val length = headers["content-length"]?.toIntOrNull() ?: 0
            val body = String(input.readNBytes(length))
            val uri = URI(rawTarget)
            val query = (uri.rawQuery ?: "").split("&").filter { q -> q.isNotEmpty() }.associate { q ->
                URLDecoder.decode(q.substringBefore("="), "UTF-8") to URLDecoder.decode(q.substringAfter("=", ""), "UTF-8")
            }
            val response = try {
                Services.answer(Request(host, method, uri.path, query, body))
            } catch (e: Exception) {
                e.printStackTrace()
                Response(500, "text/plain", e.toString())
            }
            write(it.outputStream, method, response)
        }
    }

    private fun write(output: OutputStream, method: String, response: Response) {
        val head = "HTTP/1.1 ${response.status} ${if (response.status < 400) "OK" else "Error"}\r\n" +
                "Content-Type: ${response.type}\r\nContent-Length: ${response.body.size}\r\nConnection: close\r\n\r\n"
        output.write(head.toByteArray())
        if (method != "HEAD") output.write(response.body)
        output.flush()
    }

    /** Reads the request line and headers byte by byte, so nothing after them is consumed. */
    private fun readHead(input: InputStream): List<String>? {
        val text = StringBuilder()
        while (!text.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) return null
            text.append(b.toChar())
        }
        return text.trim().split("\r\n")
    }
}
