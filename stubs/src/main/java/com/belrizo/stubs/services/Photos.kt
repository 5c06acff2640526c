/*
 * Serves the three photo hosts from photos.tsv rows (source, key, file): a teleport slug gives
 * JSON with one image URL, a Wikidata lookup gives a P18 claim for each listed picture, and a
 * Commons path that matches the MD5 of its name gives the placeholder image.
 */
package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Stand-in for the city-photo services: the urban-area images of api.teleport.org, the Wikidata
 * entities' image claim (P18) and the Wikimedia Commons files, from the pictures of photos.tsv.
 * Every picture is the plain placeholder image.
 */
internal object Photos {

    private val slug = Regex("/api/urban_areas/slug:([^/]+)/images/?")

    fun answer(request: Request): Response {
        val pictures = Services.table("photos.tsv")
        fun picture(where: String, key: String) = pictures.firstOrNull { it[0] == where && it[1] == key }?.get(2)
        val image = Response(200, "image/jpeg", Services.bytes("placeholder.png"))
        return when (request.host) {
            "api.teleport.org" -> slug.matchEntire(request.path)?.let { match ->
                val file = picture("teleport", match.groupValues[1])
                    ?: return Response(404, "application/json", "{\"status\":404,\"message\":\"Urban area not found\"}")
                val url = "https://api.teleport.org/assets/urban_areas/$file"
                Services.json(JsonObject().apply {
                    add("photos", JsonArray().apply {
                        add(JsonObject().apply {
                            add("image", JsonObject().apply { addProperty("mobile", url); addProperty("web", url) })
                        })
                    })
                }.toString())
            } ?: if (pictures.any { it[0] == "teleport" && request.path == "/assets/urban_areas/${it[2]}" }) image else Services.notFound()
            "www.wikidata.org" -> {
                if (request.path != "/w/api.php" || request.query["action"] != "wbgetentities") return Services.notFound()
                val entities = JsonObject()
                for (id in request.query["ids"].orEmpty().split("|")) {
                    if (!id.matches(Regex("Q\\d+"))) return Services.json(
                        "{\"error\":{\"code\":\"no-such-entity\",\"info\":\"Could not find an entity with the ID \\\"$id\\\".\",\"id\":\"$id\"}}")
                    val claims = JsonObject()
                    picture("wikidata", id)?.let { file ->
                        claims.add("P18", JsonArray().apply {
                            add(JsonObject().apply {
                                add("mainsnak", JsonObject().apply {
                                    addProperty("snaktype", "value")
                                    addProperty("property", "P18")
                                    add("datavalue", JsonObject().apply { addProperty("value", file); addProperty("type", "string") })
                                })
                            })
                        })
                    }
                    // Entities carry only type, id and claims, where the real wbgetentities also
                    // returns labels, descriptions and sitelinks by default.
                    entities.add(id, JsonObject().apply { addProperty("type", "item"); addProperty("id", id); add("claims", claims) })
                }
                Services.json(JsonObject().apply { add("entities", entities); addProperty("success", 1) }.toString())
            }
            else -> {
                // Commons keeps a file under /a/ab/ from the MD5 of its name, spaces written as "_"
                val parts = request.path.removePrefix("/wikipedia/commons/").split("/")
                val md5 = parts.lastOrNull()?.let { "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(it.toByteArray()))) }
                val known = pictures.any { it[0] == "wikidata" && it[2].replace(" ", "_") == parts.last() }
                if (parts.size == 3 && known && parts[0] == md5!!.substring(0, 1) && parts[1] == md5.substring(0, 2)) image
                else Services.notFound()
            }
        }
    }
}
