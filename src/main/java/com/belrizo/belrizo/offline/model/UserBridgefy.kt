/*
 * Holds one position as latitude, longitude and a Double timestamp.
 */
package com.belrizo.belrizo.offline.model

data class UserBridgefy(var lat:Double, var timestamp:Double, var long:Double)
