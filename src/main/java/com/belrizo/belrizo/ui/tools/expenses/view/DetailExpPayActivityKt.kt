/*
 * Request code that links editor results to DetailExpPayActivity.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

const val DATA_BACK = 7856
