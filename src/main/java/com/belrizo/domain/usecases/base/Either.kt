package com.belrizo.domain.usecases.base

/**
 * The result of a use case: an Error holding a Failure, or a Success holding the value.
 */
sealed class Either<out L, out R> {

    data class Error<out L>(val failure: L) : Either<L, Nothing>()

    data class Success<out R>(val value: R) : Either<Nothing, R>()

    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Error -> fnL(failure)
            is Success -> fnR(value)
        }
}
