/*
 * Fetches the audio-guides node from Firebase Realtime Database one time and reports the result
 * through two LiveData objects that the caller supplies. On success the raw node value goes out as
 * a JSON string. On failure the database error goes out as an exception. In both cases the state
 * is then set to LOAD_COMPLETE. postValue lets the listener callback hand values to observers
 * without running on the main thread.
 */
package com.belrizo.data.repository

import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.belrizo.data.mapper.GuidesActivityMapper
import com.belrizo.domain.repositories.GuidesRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class GuidesRepositoryImpl(private val mapper: GuidesActivityMapper) : GuidesRepository {

    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()

    override fun observeAudioGuides(
        liveData: MutableLiveData<Either<Failure, String>>,
        liveState: MutableLiveData<State>
    ) {
        val externalAudioGuidesEntity =
            firebaseDatabase.reference.child("audio-guides")

        // A single-value listener fires once and then removes itself, so later edits to the node
        // never reach these LiveData objects.
        externalAudioGuidesEntity.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Reads the guides once and publishes them as a JSON string.
                val values = snapshot.value
                // Gson serializes the untyped snapshot value, which can be maps, lists or
                // primitives. A missing node has a null value, which Gson writes as the string
                // "null".
                val jsonInString = Gson().toJson(values)
                liveData.postValue(Either.Success(jsonInString))
                // This is posted on both paths, so anyone watching the state sees the load finish
                // whether it succeeded or failed.
                liveState.postValue(com.belrizo.domain.usecases.base.State.LOAD_COMPLETE)
            }

            override fun onCancelled(error: DatabaseError) {
                // toException converts the DatabaseError into an exception so it fits
                // Failure.FirebaseException.
                liveData.postValue(Either.Error(Failure.FirebaseException(error.toException())))
                liveState.postValue(com.belrizo.domain.usecases.base.State.LOAD_COMPLETE)
            }
        })

    }

}
