package com.belrizo.domain.usecases.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A use case runs its work off the main thread and publishes the result and the loading state
 * through the LiveData pair each subclass owns.
 */
abstract class BaseUseCase<Type, Params> {

    abstract suspend fun run(params: Params)

    abstract fun getLiveData(): MutableLiveData<Either<Failure, Type>>

    abstract fun getLiveState(): MutableLiveData<State>

    val result: LiveData<Either<Failure, Type>>
        get() = getLiveData()

    val state: LiveData<State>
        get() = getLiveState()

    operator fun invoke(params: Params) {
        GlobalScope.launch(Dispatchers.Main) { run(params) }
    }

    protected fun <T> doAsync(block: suspend CoroutineScope.() -> T): Deferred<T> =
        GlobalScope.async(Dispatchers.IO, block = block)
}
