/*
 * An empty class with no properties or methods of its own.
 */
package com.belrizo.domain.entities

class MessageTrip
