/*
 * Feed item extended with likes, attached files mapped name to URL, comment ids, link metadata and
 * a PDF flag.
 */
package com.belrizo.domain.entities

class PostTrip : FeedTrip() {
    var likes: HashMap<String, Boolean> = hashMapOf()
    var files: HashMap<String, String> = hashMapOf() //name to url
    var commentIds: HashMap<String, Boolean> = hashMapOf()
    var isPdf = false
    var linkMetadata = hashMapOf<String, String>()
    var videLink = ""
}
