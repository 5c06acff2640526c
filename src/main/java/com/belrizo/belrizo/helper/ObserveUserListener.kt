package com.belrizo.belrizo.helper

import android.content.Context
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.data.mapper.TripUsersActivityMapper
import com.belrizo.data.repository.ActivityRepositoryImpl
import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.repositories.ActivityRepository
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.qualifier.named

/**
 * Observes users/{id} of a traveller who joined the trip after Home started its travellers
 * observer: each change is mapped and stored as that observer's results are, so the traveller,
 * and later a new name or picture, shows wherever the others do.
 */
class ObserveUserListener : ValueEventListener, KoinComponent {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A missing or non-map node is skipped, as the travellers observer skips it.
        val userValues = dataSnapshot.value as? Map<String, Any> ?: return
        val user = TripUsersActivityMapper().modelToEntityFromFirebase(dataSnapshot.key ?: "", userValues)
        (get<ActivityRepository>(named("activityRepository")) as ActivityRepositoryImpl)
            .getUsersPicturesProfile(AppCore.instance, user.uid, user.profilePic)
        storeTraveller(user)
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }

    companion object {
        /**
         * Keeps a traveller in the store and the calls' name cache.
         */
        fun storeTraveller(userTrip: TripUser) {
            appStore.state.usersMap[userTrip.uid] = userTrip
            appStore.generalState.absoluteUsersChatsMap[userTrip.uid] = userTrip.name
            // Names and profile pictures are stored by uid, with pictures under an "image_"
            // prefix, so they can be read without the store; apply() writes them in the
            // background.
            val editor = AppCore.instance.getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE).edit()
            editor.putString(userTrip.uid, userTrip.name)
            editor.putString("image_${userTrip.uid}", userTrip.profilePic.toString())
            editor.apply()
            // When the record is the signed-in user's own, it replaces the cached user data
            // and notifies observers.
            if (UserHelper.uid == userTrip.uid) {
                UserHelper.userData = userTrip
                UserHelper.tripUserObservable.value = userTrip
            }
        }
    }
}
