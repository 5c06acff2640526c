/*
 * Exposes an expense or payment detail as four observable text labels. Each setter formats its
 * input and posts it to one LiveData. Names are resolved from appStore.state.usersMap, and an
 * unknown id falls back to a default TripUser.
 */
package com.belrizo.belrizo.ui.tools.expenses.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore

class DetailExpPayViewModel(application: Application): AndroidViewModel(application)
{
    val labelTitle = MutableLiveData<String>()
    val labelAmount = MutableLiveData<String>()
    val labelFrom = MutableLiveData<String>()
    val labelTo = MutableLiveData<String>()

    fun setTitle(title: String)
    {
        labelTitle.value = title
    }

    fun setAmount(amount: Double)
    {
        val formattedAmount = String.format("%.2f", amount)
        // For example, 12.5 becomes "12.50" and then "$12.50".
        labelAmount.value = String.format("$%s", formattedAmount)
    }

    fun setFrom(userId: String)
    {
        // An unknown id falls back to a new TripUser().
        val user = appStore.state.usersMap[userId] ?: TripUser()
        labelFrom.value = user.name
    }

    fun setFor(context: Context, paidFor: HashMap<String, Boolean>)
    {
        // paidFor must not be empty, because keys.first() throws on an empty map.
        val size = paidFor.size
        // The user named is whichever key the HashMap iterates first, not necessarily the first
        // one added.
        val user = appStore.state.usersMap[paidFor.keys.first()] ?: TripUser()
        // The count picks the plural form, and the arguments are the name and the number of
        // others. For example, three entries give the name and 2.
        labelTo.value = context.resources.getQuantityString(R.plurals.pluralsNotOwnLike, size, user.name, size-1)
    }

    fun setFor(userId: String)
    {
        val user = appStore.state.usersMap[userId] ?: TripUser()
        labelTo.value = user.name
    }
}
