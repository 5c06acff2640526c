/*
 * Holds counts and positions describing which list items are visible.
 */
package com.belrizo.belrizo.ui.feed.view

class VisibleItemsInfo(
    val visibleItemCount: Int,
    val totalItemCount: Int,
    val firstVisibleItemPosition: Int,
    val lastItem: Int,
    val lastCompletelyVisible: Int
)
