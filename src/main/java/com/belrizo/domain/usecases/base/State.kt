/*
 * Loading stages a use case publishes through its state LiveData.
 */
package com.belrizo.domain.usecases.base

enum class State {
    INITIAL,
    LOADING_DATA,
    LOAD_COMPLETE
}
