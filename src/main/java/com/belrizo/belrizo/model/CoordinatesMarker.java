/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package com.belrizo.belrizo.model;

public class CoordinatesMarker {
}
