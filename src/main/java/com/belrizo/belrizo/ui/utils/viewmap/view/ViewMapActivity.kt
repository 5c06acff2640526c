package com.belrizo.belrizo.ui.utils.viewmap.view

/* Constants to properties of features */
const val PROPERTY_NAME = "name"
/**
 * Has the same value as the travelers map's user id key.
 */
const val PROPERTY_CAPITAL = "capital"
const val PROPERTY_INDEX = "index"
const val PROPERTY_SELECTED = "selected"
