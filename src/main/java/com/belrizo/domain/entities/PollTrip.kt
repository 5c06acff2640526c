/*
 * Feed item extended with a poll question, its options and integer votes per key.
 */
package com.belrizo.domain.entities

class PollTrip : FeedTrip() {
    var question: String = ""
    var options = arrayListOf<String>()
    var votes = hashMapOf<String, Int>()
}
