package com.belrizo.belrizo.ui.utils.travelersmap.view

const val PROPERTY_NAME = "name"
const val PROPERTY_SELECTED = "selected"
const val PROPERTY_LAST_MOVED = "last_moved"
/**
 * Despite the name, this key's value is "capital".
 */
const val PROPERTY_ID_USER = "capital"
