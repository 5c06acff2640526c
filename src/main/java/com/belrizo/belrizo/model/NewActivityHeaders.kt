/*
 * Maps each activity header name to a drawable resource id that callers read through value. Lookup
 * by name with valueOf is case-sensitive, so a capitalized entry and its lowercase entry, such as
 * Bus and bus, are separate constants with different drawables.
 */
package com.belrizo.belrizo.model

import com.belrizo.belrizo.R

/**
 * Because value is a var on singleton constants, assigning it changes that header's drawable for
 * every user of the enum.
 */
enum class NewActivityHeaders(var value: Int) {
    Breakfast(R.drawable.event_breakfast),
    Meeting(R.drawable.event_meeting),
    Museum(R.drawable.event_museum),
    Other(R.drawable.event_other),
    Restaurant(R.drawable.event_restaurant),
    Tour(R.drawable.event_tour),
    Airbnb(R.drawable.hotel_airbnb),
    Bed_and_Breakfast(R.drawable.hotel_bed_and_breakfast),
    Camping(R.drawable.hotel_camping),
    Hotel(R.drawable.hotel_hotel),
    Bicycle(R.drawable.travel_bicycle),
    Bus(R.drawable.travel_bus),
    Car(R.drawable.travel_car),
    Helicopter(R.drawable.travel_helicopter),
    Metro(R.drawable.travel_metro),
    Plane(R.drawable.travel_plane),
    Taxi(R.drawable.travel_taxi),
    Train(R.drawable.travel_train),
    Walking(R.drawable.travel_walking),
    bus(R.drawable.bus),
    car(R.drawable.car),
    food(R.drawable.food),
    hotel(R.drawable.hotel),
    meeting(R.drawable.meeting),
    museum(R.drawable.museum),
    other(R.drawable.trip),
    plane(R.drawable.plane),
    transport(R.drawable.transport),
    new_chat(R.drawable.new_chat)
}
