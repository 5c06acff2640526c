/*
 * Plain holder of a user's id, image, name and email, all starting empty.
 */
package com.belrizo.domain.entities

class UserRequestTrip {
    var id: String = ""
    var image: String = ""
    var name: String = ""
    var email: String = ""
}
