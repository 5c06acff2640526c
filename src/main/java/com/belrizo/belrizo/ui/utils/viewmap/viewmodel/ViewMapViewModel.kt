/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.belrizo.belrizo.ui.utils.viewmap.viewmodel

class ViewMapViewModel {
}
