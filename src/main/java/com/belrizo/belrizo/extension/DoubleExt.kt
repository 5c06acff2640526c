/*
 * Tests whether a Double is exactly zero, with no tolerance.
 */
package com.belrizo.belrizo.extension

fun Double.isZero() = this.equals(0.0)
