package com.belrizo.domain.usecases.base

/**
 * One value of a result stream, carrying a value of type T or a failure of type F.
 */
sealed class TypeResult<out T, out F>
