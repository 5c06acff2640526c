/*
 * Connects a sub-group screen to three trip use cases, all keyed by the current UserHelper.tripId.
 * initObserver starts the observer use case, and the view reads that use case's result LiveData
 * through getSubGroupsListResult. createNewGubGroup submits one new sub-group and, when its chat
 * flag is set, also opens a group chat. updateSubGroups submits a whole list at once. The view
 * must call initObserver before getSubGroupsListResult can emit anything for the trip.
 */
package com.belrizo.belrizo.ui.utils.subgroups.viewmodel

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.domain.usecases.CreateSubGroupParams
import com.belrizo.domain.usecases.CreateSubGroupTripUseCase
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import com.belrizo.domain.usecases.UpdateSubGroupParams
import com.belrizo.domain.usecases.UpdateSubGroupTripUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem

class SubGroupsViewModel (private val subGroupsObserverChangeUseCase: SubGroupsObserverChangeUseCase,
                          private val createSubGroupTripUseCase: CreateSubGroupTripUseCase,
                          private val updateSubGroupTripUseCase: UpdateSubGroupTripUseCase): BaseViewModel(){

    /**
     * This is the observer use case's own result LiveData, passed through unchanged; each emission
     * is either a Failure or one SubGroupTrip.
     */
    val getSubGroupsListResult:LiveData<out Either<Failure, SubGroupTrip>> = subGroupsObserverChangeUseCase.result

    /**
     * Each call starts observing whatever trip id UserHelper holds at that moment, so it should
     * run after the trip is known.
     */
    fun initObserver() {
        subGroupsObserverChangeUseCase.invoke(UserHelper.tripId)
        Log.d("ON_OBSERVER_SUBGROUPS:", "initObserver")
    }

    fun createNewGubGroup(context: Context, subGroupTrip: SubGroupTrip){
        createSubGroupTripUseCase.invoke(CreateSubGroupParams(UserHelper.tripId,subGroupTrip))
        // The chat is requested right after the create call, without waiting for the sub-group to
        // be stored, and uses the sub-group's name and user_ids. The callback only shows a toast
        // and ignores both of its arguments.
        if(subGroupTrip.chat){
            val chatGroup = ChatItem()
            chatGroup.name = subGroupTrip.name
            chatGroup.users = subGroupTrip.user_ids

            FirebaseHelper.instance.createGroupChat(chatGroup.name, chatGroup.users,null,"",{ _, _ ->
                Toast.makeText(context,"Chat group created",Toast.LENGTH_SHORT).show()
            })
        }
    }

    /**
     * The whole list goes to the use case in one call, together with the current trip id.
     */
    fun updateSubGroups(subGroupList: List<SubGroupTrip>) {
        updateSubGroupTripUseCase.invoke(UpdateSubGroupParams(UserHelper.tripId,subGroupList))
    }
}
