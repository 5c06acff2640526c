/*
 * Declares an empty class with no properties or methods.
 */
package com.belrizo.domain.entities

class ErrorModel
