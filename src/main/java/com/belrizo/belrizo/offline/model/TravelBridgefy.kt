/*
 * Models one travel record with origin and destination, departure and arrival times, route,
 * privacy and a users map; both coordinates, server_modified and users may be null.
 */
package com.belrizo.belrizo.offline.model

import com.belrizo.belrizo.model.Coordinates

data class TravelBridgefy (var name:String, var deleted:Boolean, var description:String,
                           var has_navigation:Boolean, var destin_coordinates: Coordinates?,
                           var type:String, var origin_location:String, var departure_time:Long,
                           var arrival_time:Long, var modified:Long, var directions:String, var timezone:Double,
                           var destin_location:String, var origin_coordinates: Coordinates?, var server_modified:Long?,
                           var time_zone:String, var users:Map<String, Boolean?>?, var group:Boolean, var privacy:Int,
                           var route:String, var id:String)
{

        /**
         * Both parameters are ignored and each call builds a new map, so callers can add entries
         * without affecting one another.
         */
        companion object{
             // Offline travel lookup is not implemented; always yields an empty map.
             fun fetchTravelDataFrom(milli_seconds:Long, serverUpdate:Long?): HashMap<String, TravelBridgefy>
                {
                    return HashMap()
                }
        }


}
