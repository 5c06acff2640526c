package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import com.google.gson.JsonObject
import java.time.LocalDate

/**
 * Stand-in for the exchange-rate services (`/latest?base=CODE` on both hosts): today's date and the
 * rates of rates.tsv (units of each currency per euro) converted to the requested base.
 */
internal object Rates {

    fun latest(request: Request): Response {
        if (request.path != "/latest") return Services.notFound()
        val perEuro = Services.table("rates.tsv").associate { it[0] to it[1].toDouble() }
        val base = request.query["base"] ?: "EUR"
        val basePerEuro = perEuro[base]
            ?: return Response(400, "application/json", "{\"success\":false,\"error\":\"base '$base' is not supported\"}")
        val rates = JsonObject().apply { perEuro.forEach { (code, value) -> addProperty(code, value / basePerEuro) } }
        return Services.json(JsonObject().apply {
            addProperty("success", true)
            addProperty("base", base)
            addProperty("date", LocalDate.now().toString())
            add("rates", rates)
        }.toString())
    }
}
