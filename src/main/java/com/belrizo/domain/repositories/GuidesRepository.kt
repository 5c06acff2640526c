/*
 * Declares a source of audio guides that posts each one as a String, or a Failure, with progress
 * in a State LiveData.
 */
package com.belrizo.domain.repositories

import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

interface GuidesRepository {

    fun observeAudioGuides(
        liveData: MutableLiveData<Either<Failure, String>>,
        liveState: MutableLiveData<State>
    )

}
