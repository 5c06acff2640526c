/*
 * Map document record: doc_id is excluded from Firebase mapping, while area, modified date and
 * name are mapped.
 */
package com.belrizo.belrizo.model

import com.google.firebase.database.Exclude
import java.util.Date

class MapDoc {

    @get:Exclude
    @set:Exclude
    var doc_id: String = ""

    var map_area: MapArea = MapArea()
    var modified: Date = Date()
    var name: String = ""
}
