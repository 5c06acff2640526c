/*
 * Lists the users in the trip's user_requests and lets the user accept each one through a
 * confirmation dialog. Data moves in three steps. The shared trip observable supplies a map of
 * request ids, and the view model republishes it as usersIdList. Each id then triggers its own
 * user fetch, whose result arrives on externalUserObserver, is appended to externalUsersList and
 * is pushed to the adapter. Tapping a row opens dialogSeeRequest, and its OK button calls
 * acceptUser.
 */
package com.belrizo.belrizo.ui.utils.requests.view

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.usecases.base.State
import com.belrizo.domain.usecases.settings.UserRequestResult
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityUserRequestsBinding
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.utils.requests.adapters.UserRequestsListAdapter
import com.belrizo.belrizo.ui.utils.requests.viewmodel.UserRequestViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class UserRequestsActivity : AppCompatActivity() {

    lateinit var binding: ActivityUserRequestsBinding

    private val viewModel: UserRequestViewModel by viewModel()
    /**
     * Holds fetched users in arrival order. The adapter copies this list on each setList, so it
     * has to be sent again after every change.
     */
    val externalUsersList: MutableList<UserRequestResult> = mutableListOf()

    private val adapter: UserRequestsListAdapter by lazy {
        UserRequestsListAdapter {
            dialogSeeRequest(it).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_requests)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarUR))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.rvUserRequest).adapter = adapter

        // Rebuilds the request map from trip.user_requests and forwards it only when it differs
        // from the current value. For example, a trip update that leaves {a=false} unchanged does
        // not fetch user a again.
        UserHelper.tripObservable.observe(this, Observer { trip ->
            val map: HashMap<String, Boolean> = HashMap()
            for ((requestId, state) in trip.user_requests) {
                map[requestId] = state
            }
            if (viewModel.usersIdList.value != map) {
                viewModel.setUsersIdList(map)
            }
            binding.executePendingBindings()
        })
        // Clearing before fetching makes each id change start from an empty list. Each id then
        // starts one asynchronous fetch, so rows appear one by one as results return.
        viewModel.usersIdList.observe(this, Observer {
            externalUsersList.clear()
            adapter.setList(externalUsersList)
            for ((requestedId, _) in it) {
                viewModel.getExternalUser(requestedId)
            }
        })
        viewModel.externalUserObserver.observe(this, Observer {
            // A failed fetch only shows a toast and adds no row. A successful one appends the user
            // and refreshes the whole list.
            it.either(
                {
                    Toast.makeText(this, "Error getting user data", Toast.LENGTH_SHORT).show()
                },
                { userRequest ->
                    externalUsersList.add(userRequest)
                    adapter.setList(externalUsersList)
                }
            )
        })
        viewModel.acceptUserState.observe(
            this,
            Observer {
                when (it) {
                    State.INITIAL -> {
                    }
                    State.LOADING_DATA -> {
                    }
                    State.LOAD_COMPLETE -> {
                    }
                }
            }
        )
    }

    /**
     * Builds the dialog without showing it, so the caller shows it. OK passes the user's id to
     * acceptUser, and Cancel only closes the dialog.
     */
    fun dialogSeeRequest(user: UserRequestResult): AlertDialog {
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setTitle("Add ${user.name}")
            setMessage("Do you want to add ${user.name} to your trip?")
            setPositiveButton(getString(R.string.btn_ok)) { dialog, _ ->
                viewModel.acceptUser(user.userId)
                dialog.dismiss()
            }
            setNegativeButton(getString(R.string.label_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }
        return builder.create()
    }
}
