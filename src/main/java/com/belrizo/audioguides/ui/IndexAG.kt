/*
 * Holds a mutable pair of city and place indices.
 */
package com.belrizo.audioguides.ui

data class IndexAG(
  var cityIndex: Int,
  var placeIndex: Int
)
