/*
 * Routes each request by path to forward or reverse geocoding, directions or the time-zone tile
 * query, and each answers from its tsv table through Services.table and Services.json. Geocoding
 * turns gazetteer rows into Entry views and builds place names and context by walking each row's
 * parent chain through an id map. Directions builds one leg per pair of consecutive waypoints and
 * sums the legs for the route.
 */
package com.belrizo.stubs.services

import com.belrizo.stubs.services.LocalServices.Request
import com.belrizo.stubs.services.LocalServices.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import java.text.Normalizer

/**
 * Stand-in for Mapbox's web services (api.mapbox.com): geocoding forward and reverse against the
 * gazetteer of gazetteer.tsv; directions along straight legs between the waypoints, measured with
 * Turf and timed by a speed per profile; the time-zone tile query from the zone areas of zones.tsv.
 * Like the service, it refuses a request without an access token of the public-token form.
 */
internal object Mapbox {

    /** Metres per second of each directions profile. */
    private val speeds = mapOf("driving" to 13.9, "driving-traffic" to 11.1, "cycling" to 4.2, "walking" to 1.4)

    /** Reverse geocoding: the most specific kind first. */
    private val kinds = listOf("address", "poi", "neighborhood", "locality", "place", "district", "postcode", "region", "country")

    private class Entry(val row: List<String>) {
        val id get() = row[0]
        val type get() = row[1]
        val text get() = row[2]
        val point: Point get() = Point.fromLngLat(row[3].toDouble(), row[4].toDouble())
        val bbox get() = row[5].takeIf { it != "-" }?.split(",")?.map { it.toDouble() }
        val parent get() = row[6]
        val shortCode get() = row[7].takeIf { it != "-" }
        val wikidata get() = row[8].takeIf { it != "-" }
        val extra get() = row[9].takeIf { it != "-" }
    }

    fun answer(request: Request): Response {
        // Only the token's prefix is checked here; the real service rejects tokens that are not
        // valid for an account.
        if (listOf("pk.", "sk.", "tk.").none { request.query["access_token"]?.startsWith(it) == true })
            return Response(401, "application/json", "{\"message\":\"Not Authorized - Invalid Token\"}")
        val parts = request.path.split("/")
        return when {
            request.path.startsWith("/geocoding/v5/mapbox.places/") -> geocoding(request, parts.last().removeSuffix(".json"))
            request.path.startsWith("/directions/v5/mapbox/") && parts.size == 6 -> directions(request, parts[4], parts[5])
            // Only this one tileset is served; the real tile query takes any tileset id.
            request.path.matches(Regex("/v4/examples.4ze9z6tv/tilequery/[^/]+\\.json")) -> tileQuery(parts.last().removeSuffix(".json"))
            else -> Response(404, "application/json", "{\"message\":\"Not Found\"}")
        }
    }

    /** The zone of zones.tsv whose area (west, south, east, north) holds the point; null out of all. */
    fun zoneAt(lon: Double, lat: Double): String? = Services.table("zones.tsv").firstOrNull {
        val (w, s, e, n) = it.drop(1).map(String::toDouble)
        lon in w..e && lat in s..n
    }?.get(0)

    private fun tileQuery(place: String): Response {
        val (lon, lat) = place.split(",").map { it.toDouble() }
        val features = JsonArray()
        zoneAt(lon, lat)?.let { zone ->
            features.add(JsonObject().apply {
                addProperty("type", "Feature")
                add("geometry", point(lon, lat))
                add("properties", JsonObject().apply {
                    addProperty("TZID", zone)
                    add("tilequery", JsonObject().apply { addProperty("distance", 0); addProperty("layer", "timezones") })
                })
            })
        }
        return Services.json(JsonObject().apply { addProperty("type", "FeatureCollection"); add("features", features) }.toString())
    }

    private fun geocoding(request: Request, query: String): Response {
        val gazetteer = Services.table("gazetteer.tsv").map(::Entry)
        val byId = gazetteer.associateBy { it.id }
        val types = request.query["types"]?.split(",")
        val limit = request.query["limit"]?.toInt()
        val coordinates = query.split(",").mapNotNull { it.trim().toDoubleOrNull() }
        val found = if (coordinates.size == 2 && query.split(",").size == 2) {
            val place = Point.fromLngLat(coordinates[0], coordinates[1])
            (types ?: kinds).sortedBy { kinds.indexOf(it) }.mapNotNull { type ->
                gazetteer.filter { it.type == type }.filter { entry ->
                    entry.bbox?.let { (w, s, e, n) -> place.longitude() in w..e && place.latitude() in s..n }
                        ?: (TurfMeasurement.distance(place, entry.point, TurfConstants.UNIT_METERS) < 1000)
                }.minByOrNull { TurfMeasurement.distance(place, it.point) }
            }.take(limit ?: Int.MAX_VALUE)
        } else {
            val words = words(query)
            val whole = request.query["autocomplete"] == "false"
            val box = request.query["bbox"]?.split(",")?.map { it.toDouble() }
            val near = request.query["proximity"]?.split(",")?.map { it.toDouble() }
            // A forward match needs every query word to begin a name word, or to equal one when
            // autocomplete is false, with no typo tolerance, and results are sorted only by
            // distance to proximity; the real service also ranks by relevance and matches
            // misspellings.
            gazetteer.filter { entry ->
                val names = words(placeName(entry, byId) + " " + (entry.extra ?: ""))
                (types == null || entry.type in types) && words.isNotEmpty() &&
                        words.all { word -> names.any { if (whole) it == word else it.startsWith(word) } } &&
                        (box == null || entry.point.let {
                            it.longitude() in minOf(box[0], box[2])..maxOf(box[0], box[2]) &&
                                    it.latitude() in minOf(box[1], box[3])..maxOf(box[1], box[3])
                        })
            }.sortedBy { entry -> near?.let { TurfMeasurement.distance(Point.fromLngLat(it[0], it[1]), entry.point) } ?: 0.0 }
                .take(limit ?: 5)
        }
        return Services.json(JsonObject().apply {
            addProperty("type", "FeatureCollection")
            add("query", JsonArray().apply {
                if (coordinates.size == 2) coordinates.forEach { add(it) } else words(query).forEach { add(it) }
            })
            add("features", JsonArray().apply { found.forEach { add(feature(it, byId)) } })
            addProperty("attribution", "Local stand-in gazetteer")
        }.toString())
    }

    private fun words(text: String): List<String> =
        Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
            .split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun parents(entry: Entry, byId: Map<String, Entry>): List<Entry> =
        generateSequence(byId[entry.parent]) { byId[it.parent] }.toList()

    private fun placeName(entry: Entry, byId: Map<String, Entry>): String {
        val own = if (entry.type == "address") "${entry.extra} ${entry.text}" else entry.text
        return (listOf(own) + parents(entry, byId).map { it.text }).joinToString(", ")
    }

    private fun feature(entry: Entry, byId: Map<String, Entry>) = JsonObject().apply {
        addProperty("id", "${entry.type}.${entry.id}")
        addProperty("type", "Feature")
        add("place_type", JsonArray().apply { add(entry.type) })
        // Relevance is always 1 here, whereas the real service scores each match between 0 and 1.
        addProperty("relevance", 1)
        add("properties", JsonObject().apply {
            entry.wikidata?.let { addProperty("wikidata", it) }
            entry.shortCode?.let { addProperty("short_code", it) }
            if (entry.type == "poi") addProperty("category", entry.extra)
            if (entry.type == "address") addProperty("accuracy", "rooftop")
        })
        addProperty("text", entry.text)
        addProperty("place_name", placeName(entry, byId))
        if (entry.type == "address") addProperty("address", entry.extra)
        entry.bbox?.let { box -> add("bbox", JsonArray().apply { box.forEach { add(it) } }) }
        add("center", JsonArray().apply { add(entry.point.longitude()); add(entry.point.latitude()) })
        add("geometry", point(entry.point.longitude(), entry.point.latitude()))
        add("context", JsonArray().apply {
            parents(entry, byId).forEach { parent ->
                add(JsonObject().apply {
                    addProperty("id", "${parent.type}.${parent.id}")
                    addProperty("text", parent.text)
                    parent.wikidata?.let { addProperty("wikidata", it) }
                    parent.shortCode?.let { addProperty("short_code", it) }
                })
            }
        })
    }

    private fun point(lon: Double, lat: Double) = JsonObject().apply {
        addProperty("type", "Point")
        add("coordinates", JsonArray().apply { add(lon); add(lat) })
    }

    private fun directions(request: Request, profile: String, coordinates: String): Response {
        val speed = speeds[profile] ?: return Response(404, "application/json", "{\"message\":\"Profile not found\"}")
        val points = coordinates.split(";").map { it.split(",").let { (lon, lat) -> Point.fromLngLat(lon.toDouble(), lat.toDouble()) } }
        if (points.size < 2) return Response(422, "application/json", "{\"code\":\"InvalidInput\",\"message\":\"At least two coordinates must be provided\"}")
        val geometries = request.query["geometries"] ?: "polyline"
        fun geometry(line: List<Point>): com.google.gson.JsonElement = when (geometries) {
            "geojson" -> com.google.gson.JsonParser.parseString(LineString.fromLngLats(line).toJson())
            else -> JsonPrimitive(PolylineUtils.encode(line, if (geometries == "polyline6") 6 else 5))
        }
        val mode = if (profile.startsWith("driving")) "driving" else profile
        val legs = points.zipWithNext().map { (from, to) ->
            val distance = TurfMeasurement.distance(from, to, TurfConstants.UNIT_METERS)
            val bearing = (TurfMeasurement.bearing(from, to) + 360) % 360
            val heading = listOf("north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest")[((bearing + 22.5) / 45).toInt() % 8]
            fun step(at: Point, line: List<Point>, length: Double, type: String, instruction: String) = JsonObject().apply {
                addProperty("distance", length)
                addProperty("duration", length / speed)
                addProperty("weight", length / speed)
                add("geometry", geometry(line))
                addProperty("name", "")
                addProperty("mode", mode)
                // Always right, unlike the real service, which gives left where traffic keeps
                // left.
                addProperty("driving_side", "right")
                add("maneuver", JsonObject().apply {
                    add("location", JsonArray().apply { add(at.longitude()); add(at.latitude()) })
                    addProperty("bearing_before", if (type == "depart") 0.0 else bearing)
                    addProperty("bearing_after", if (type == "depart") bearing else 0.0)
                    addProperty("type", type)
                    addProperty("instruction", instruction)
                })
                add("intersections", JsonArray().apply {
                    add(JsonObject().apply {
                        add("location", JsonArray().apply { add(at.longitude()); add(at.latitude()) })
                        add("bearings", JsonArray().apply { add(bearing.toInt()) })
                        add("entry", JsonArray().apply { add(true) })
                    })
                })
            }
            JsonObject().apply {
                addProperty("summary", "")
                addProperty("distance", distance)
                addProperty("duration", distance / speed)
                addProperty("weight", distance / speed)
                // Each leg gets at most a depart and an arrive step, with empty road names, not
                // the turn-by-turn steps along roads that the real service gives.
                add("steps", JsonArray().apply {
                    if (request.query["steps"] == "true") {
                        add(step(from, listOf(from, to), distance, "depart", "Head $heading"))
                        add(step(to, listOf(to, to), 0.0, "arrive", "You have arrived at your destination"))
                    }
                })
            }
        }
        val distance = legs.sumOf { it["distance"].asDouble }
        return Services.json(JsonObject().apply {
            addProperty("code", "Ok")
            add("routes", JsonArray().apply {
                add(JsonObject().apply {
                    if (request.query["overview"] != "false") add("geometry", geometry(points))
                    addProperty("distance", distance)
                    addProperty("duration", distance / speed)
                    addProperty("weight", distance / speed)
                    addProperty("weight_name", "routability")
                    add("legs", JsonArray().apply { legs.forEach { add(it) } })
                })
            })
            add("waypoints", JsonArray().apply {
                points.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("name", "")
                        add("location", JsonArray().apply { add(p.longitude()); add(p.latitude()) })
                    })
                }
            })
            addProperty("uuid", "local-${coordinates.hashCode().toUInt()}")
        }.toString())
    }
}
