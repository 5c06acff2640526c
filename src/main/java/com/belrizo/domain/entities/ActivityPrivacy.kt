/*
 * Maps privacy levels to the Long codes stored in ActivityTrip.privacy.
 */
package com.belrizo.domain.entities

enum class ActivityPrivacy(var type: Long) {
    `public`(1),
    group(2),
    `private`(3)
}
