/*
 * View type codes returned by NewAttendeesAdapter.getItemViewType and matched in
 * onCreateViewHolder.
 */
@file:JvmName("NewAttendeesAdapterKt")

package com.belrizo.belrizo.ui.utils.attenders.adapter

const val USER_ITEM = 0
const val SUBGROUP_ITEM = 1
const val HEADER_ITEM = 2
