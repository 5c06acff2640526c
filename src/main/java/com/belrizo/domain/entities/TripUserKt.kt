/*
 * Default account type that every new TripUser starts with.
 */
package com.belrizo.domain.entities

const val TYPE_FREE = "free"
