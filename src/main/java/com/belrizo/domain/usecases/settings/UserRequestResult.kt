package com.belrizo.domain.usecases.settings

/**
 * The profile of a user who asks to join the trip; image is the profile picture's version.
 **/
class UserRequestResult(val userId: String, val name: String, val image: Double, val email: String)
