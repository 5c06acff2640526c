/*
 * Asks the Firebase callable function requestJoinGroup to let a user into a trip and reports the
 * outcome as an Int on a flow. A value of 0 stands for a join-worthy outcome. Any other value is a
 * string resource id naming the message. For the 0 outcomes it also launches a collection of
 * joinTripById inside the same channel flow. The flow stays open until its collector cancels it.
 */
package com.belrizo.data.repository

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.belrizo.data.R
import com.belrizo.domain.repositories.OnBoardingTripRepository
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.TypeResult
import java.util.Collections
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class OnBoardingTripRepoImpl :
    OnBoardingTripRepository {
    private val firebaseDatabase = FirebaseDatabase.getInstance()
    private val firebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * The flow only suspends in awaitClose, so it emits nothing and ends only when its collector
     * cancels.
     */
    override fun joinTripById(tripId: String, userId: String, retry: Boolean): Flow<TypeResult<String, Failure>> =
          channelFlow {
              awaitClose {
              }
          }
    /**
     * The builder block is empty, so this flow completes without emitting any value.
     */
    override fun validateTripExists(): Flow<String> = channelFlow { }
    override fun getTripsByUser() {}

    fun accessUserFromCloud(tripId: String, userId: String): Flow<Int> {
        val functions = FirebaseFunctions.getInstance()

        // The request payload carries only tripId; userId is used locally for joinTripById and is
        // not sent.
        val data: MutableMap<String, Any> = Collections.synchronizedMap(mutableMapOf())
        data["tripId"]= tripId

        return channelFlow {

            functions
                .getHttpsCallable("requestJoinGroup")
                .call(data)
                .continueWith { task ->

                    // 0 means no error message to show
                    if(task.exception == null){
                        // launch runs in the channel flow's scope, so the join collection is
                        // cancelled together with this flow.
                        launch { joinTripById(tripId, userId, false).collect() }
                        trySend(0)
                    }else{

                        // The exception code picks the result. For example, PERMISSION_DENIED
                        // gives R.string.message_trip_private, NOT_FOUND gives
                        // message_trip_not_exist, and any code without its own branch gives
                        // message_error_unknown.
                        val codeTask : Int = when((task.exception as FirebaseFunctionsException).code) {
                            FirebaseFunctionsException.Code.OK -> {
                                launch { joinTripById(tripId, userId, false).collect() }
                                0
                            }
                            FirebaseFunctionsException.Code.PERMISSION_DENIED -> R.string.message_trip_private
                            // ALREADY_EXISTS is handled like OK: it starts the join and yields 0.
                            FirebaseFunctionsException.Code.ALREADY_EXISTS -> {
                                launch { joinTripById(tripId, userId, false).collect() }
                                0
                            }
                            FirebaseFunctionsException.Code.NOT_FOUND -> R.string.message_trip_not_exist
                            else -> R.string.message_error_unknown
                        }

                        trySend(codeTask)
                    }
                }

            // Without awaitClose the block would return before the callback ran, the channel would
            // close, and the later trySend would deliver nothing.
            awaitClose { }
        }
    }
}
