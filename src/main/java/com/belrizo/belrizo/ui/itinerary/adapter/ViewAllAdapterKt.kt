/*
 * View type codes ViewAllAdapter uses to choose between header rows and user rows.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

const val ITEM_VIEW_ALL = 0
const val HEADER_VIEW_ALL = 1
