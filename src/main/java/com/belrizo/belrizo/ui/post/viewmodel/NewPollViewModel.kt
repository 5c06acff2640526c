/*
 * Keeps an ordered list of poll options and republishes that same list through optionsObs after
 * each add or delete, then passes the caller's poll data map to FirebaseHelper and sets
 * savePostSuccess when its callback fires.
 */
package com.belrizo.belrizo.ui.post.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.belrizo.belrizo.helper.FirebaseHelper

class NewPollViewModel(application: Application) : AndroidViewModel(application) {

    val optionsObs = MutableLiveData<List<String>>()
    private val optionsAL  = ArrayList<String>()

    val savePostSuccess = MutableLiveData<Boolean>()

    fun addOption(option: String){
        optionsAL.add(option)
        // The LiveData receives the same ArrayList object, not a copy, so observers and
        // getOptionList callers all see one shared list; setting value must happen on the main
        // thread.
        optionsObs.value = optionsAL
    }

    fun getOptionList(): ArrayList<String>{
        return optionsAL
    }

    fun deleteOption(index: Int){
        // An index outside 0 to size minus 1 throws before observers are notified.
        optionsAL.removeAt(index)
        optionsObs.value = optionsAL
    }

    fun savePoll(data: Map<String, Any>){
        FirebaseHelper.getInstance().createPollPost(data){
            // Only ever set to true here; nothing in this class resets it.
            savePostSuccess.value = true
        }
    }

}
