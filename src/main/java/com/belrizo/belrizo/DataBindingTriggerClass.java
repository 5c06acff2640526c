/*
 * An empty public class with no fields, methods or state.
 */
package com.belrizo.belrizo;

public class DataBindingTriggerClass {
}
