package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the app's web pages (app.travelapp.example, from pages.tsv), its media files
 * (media.travelapp.example: images are the placeholder image, audio is silence as long as the
 * file name's number of seconds) and www.google.com (the internet check): plain answers.
 */
internal object Pages {

    fun answer(request: Request): Response {
        val extension = request.path.substringAfterLast(".", "").lowercase()
        return when {
            request.host == "www.google.com" -> page("Search", "The local stand-in answers.")
            request.host == "media.travelapp.example" && extension in setOf("jpg", "jpeg", "png") ->
                Response(200, "image/png", Services.bytes("placeholder.png"))
            request.host == "media.travelapp.example" && extension in setOf("wav", "mp3") ->
                Response(200, "audio/wav", silence(Regex("\\d+").find(request.path.substringAfterLast("/"))?.value?.toInt() ?: 1))
            else -> Services.table("pages.tsv").firstOrNull { it[0] == request.path }?.let { page(it[1], it[2]) }
                ?: Services.notFound()
        }
    }

    private fun page(title: String, text: String) =
        Response(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>")

    /** A mono 8 kHz 8-bit WAV file of the given seconds of silence. */
    private fun silence(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        return ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(samples)
            repeat(samples) { put(128.toByte()) }
        }.array()
    }
}
