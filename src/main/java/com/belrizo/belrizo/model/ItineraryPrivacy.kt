package com.belrizo.belrizo.model

/**
 * Itinerary privacy value types.
 *
 * @see public_: Value for public itineraries visible by everybody.
 *
 * @see group: Value for itineraries visible by users who are part of the entity or subgroup.
 *
 * @see private_: Value for private itineraries visible by users part of it.
 */
enum class ItineraryPrivacy(var type: Long) {
    /**
     * ItineraryF stores type, and its privacy defaults to group (2).
     */
    public_(1),
    group(2),
    private_(3);

    companion object {
        val `public` = public_
        val `private` = private_
    }
}
