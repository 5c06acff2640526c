/*
 * Carries whether a header is for admins or travelers, and the count it shows.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

class SectionTravelersArgs(val adminHeader: Boolean, val usersCount: Int)
