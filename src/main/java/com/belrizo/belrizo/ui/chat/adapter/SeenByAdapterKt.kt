/*
 * View type codes shared by SeenByAdapter and SeenByMessageInfoAdapter for headers and rows.
 */
package com.belrizo.belrizo.ui.chat.adapter

const val HEADER_VIEW_ALL=1
const val ITEM_VIEW_ALL=0
