package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response

/** Routes each request of [LocalServices] to the stand-in of its host. */
internal object Services {

    fun answer(request: Request): Response = when (request.host) {
        "api.exchangeratesapi.io", "api.exchangerate.host" -> Rates.latest(request)
        "api.darksky.net" -> Weather.forecast(request)
        "api.flightstats.com" -> Flights.answer(request)
        "api.teleport.org", "www.wikidata.org", "upload.wikimedia.org" -> Photos.answer(request)
        "api.mapbox.com" -> Mapbox.answer(request)
        "api.tours.example", "api.dev.tours.example" -> tours(request)
        "app.travelapp.example", "media.travelapp.example", "www.google.com" -> Pages.answer(request)
        else -> notFound()
    }

    /**
     * The tours access-code service is a licence check: no code is valid here, so it always refuses
     * as the service does for an unknown code, and never hands out guide data.
     */
    private fun tours(request: Request): Response =
        if (request.path == "/audioguides") Response(400, "text/plain", "error-code-invalid") else notFound()

    fun notFound() = Response(404, "text/plain", "Not found")

    fun json(text: String) = Response(200, "application/json; charset=utf-8", text)

    /** Rows of a tab-separated data file in localservices/, without blank and `#` lines. */
    fun table(name: String): List<List<String>> =
        javaClass.getResourceAsStream("/localservices/$name")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split("\t") }

    fun bytes(name: String): ByteArray = javaClass.getResourceAsStream("/localservices/$name")!!.readBytes()
}
