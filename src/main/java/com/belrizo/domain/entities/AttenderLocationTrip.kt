/*
 * Pairs a Firestore GeoPoint with a Firebase Timestamp as one immutable location record.
 */
package com.belrizo.domain.entities

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

data class AttenderLocationTrip(val location: GeoPoint,
                                val timestamp: Timestamp)
