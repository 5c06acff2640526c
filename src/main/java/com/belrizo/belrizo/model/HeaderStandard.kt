/*
 * Holds attendance flags and a count, and the data class supplies equality and copy.
 */
package com.belrizo.belrizo.model

data class HeaderStandard(val isAttending: Boolean, val attQuantity: Int, val isAttOrCheck: Boolean)
