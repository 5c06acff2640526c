/*
 * Lets the user rename a trip's sub-groups, change their members and add new ones, then sends new
 * and changed sub-groups to the view model when Done is tapped. Sub-group snapshots arrive through
 * the getSubGroupsListResult observer and are held twice: unchanged in listOfSubgroups, and as
 * newSubGroupTrip results in listOfSubGroupsEdit. That second list also holds the temporary
 * entries whose ids start with "added_". The adapter callback and the user-picker result both
 * write to listOfSubGroupsEdit by position, so the adapter's row order must match that list. On
 * Done, edit entries are compared with snapshots by index to find what changed.
 */
package com.belrizo.belrizo.ui.utils.subgroups.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivitySubGroupsBinding
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.ui.chat.newgroupchat.view.INVITED_RESULT
import com.belrizo.belrizo.ui.chat.newgroupchat.view.InvitedSelectorActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.subgroups.adapter.SubGroupsListAdapter
import com.belrizo.belrizo.ui.utils.subgroups.viewmodel.SubGroupsViewModel
import java.io.Serializable
import org.koin.android.viewmodel.ext.android.viewModel

class SubGroupsActivity : AppCompatActivity() {

    /**
     * The callback gets the row position, the name typed in the row, the row's model and an action
     * code. Code 0 stores the name and refreshes the row. Code 1 stores the name and opens the
     * user picker for that row. Code 2 stores the name and copies the row model's chat. Any other
     * code changes nothing. pos must be a valid index into listOfSubGroupsEdit, and name must be
     * non-null for codes 0 to 2 or the !! throws.
     */
    internal val adapter by lazy {

        SubGroupsListAdapter { pos, name, model, whatToEdit ->

            val modelToEdit = listOfSubGroupsEdit.get(pos)
            Log.d("ON_OBSERVER_SUBGROUPS:", "pos: $pos")
            Log.d("ON_OBSERVER_SUBGROUPS:", "name: ${modelToEdit.name}")

            when(whatToEdit){
                0 -> {
                    //open edit posicion POS
                    modelToEdit.name = name!!
                    updateAdapterList(modelToEdit)
                }

                1 -> {
                    //edit users en posicion POS
                    modelToEdit.name = name!!

                    // The current user ids and the row position go with the request.
                    // onActivityResult applies the picked users only when the returned intent
                    // carries two_or_more, and it reads listPosition back to find the entry to
                    // change.
                    val intent = Intent(this, InvitedSelectorActivity::class.java)
                    intent.putExtra("two_or_more", true)
                    intent.putExtra("actual_invited_users_is", model.user_ids as Serializable)
                    intent.putExtra("listPosition", pos)
                    startActivityForResult(intent,INVITED_RESULT)
                }

                2 -> {
                    modelToEdit.name = name!!
                    modelToEdit.chat = model.chat
                }
            }



            Log.d("ON_OBSERVER_SUBGROUPS:", "users: ${modelToEdit.user_ids.size}")
        }

    }
    /**
     * Unchanged snapshots from the observer, in arrival order. The Done handler compares edits
     * against this list.
     */
    internal val listOfSubgroups = mutableListOf<SubGroupTrip>()
    /**
     * Edit entries for those snapshots in the same order, followed by the temporary sub-groups
     * added by the create button. Every edit path writes to this list.
     */
    internal val listOfSubGroupsEdit = mutableListOf<SubGroupTrip>()
    private val viewModel: SubGroupsViewModel by viewModel()


    lateinit var binding: ActivitySubGroupsBinding

    fun updateAdapterList(subGroupTrip: SubGroupTrip) {
        adapter.updateItem(subGroupTrip)
    }

    /**
     * Number of unsaved new sub-groups. The create button caps it at two, and it drops by one
     * whenever a new sub-group is sent for creation.
     */
    var newGroupsAdded = 0
    /**
     * This counter only grows, so temporary ids stay unique even after sent entries leave the
     * list. For example, after adding added_1 and added_2 and sending one of them, the next click
     * makes added_3, not a second added_2.
     */
    private var tempIdCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_groups)
        with(binding) {
            viewModel = this@SubGroupsActivity.viewModel
            lifecycleOwner = this@SubGroupsActivity
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarSubGroups))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_right)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutAnimation = animation

        viewModel.initObserver()



        findViewById<TextView>(R.id.btnCreateNewSg).setOnClickListener {

            if(newGroupsAdded < 2){

                newGroupsAdded++

                val model = SubGroupTrip("added_${++tempIdCounter}")

                adapter.addItem(model)
                // The new entry is appended to both the adapter and the edit list, so its adapter
                // position matches its index in listOfSubGroupsEdit.
                listOfSubGroupsEdit.add(model)

                Log.d("ON_OBSERVER_SUBGROUPS:", "newGroupsAdded: $newGroupsAdded")
                Log.d("ON_OBSERVER_SUBGROUPS:", "added temp to listOfSubgroupsEdit")

            }
        }




        viewModel.getSubGroupsListResult.observe(this, Observer {
            it.either( {}, {
                when(it.documentTypeChange){

                    // A new snapshot is appended to the adapter and kept as is in listOfSubgroups.
                    // Its newSubGroupTrip result goes into the edit list, and the snapshot is
                    // stored in the app store's subGroupsMap under its id.
                    DocumentChange.Type.ADDED -> {
                        adapter.addItem(it)
                        listOfSubgroups.add(it)
                        listOfSubGroupsEdit.add(it.newSubGroupTrip())
                        getAppStore().state.subGroupsMap.put(it.id, it)

                    }

                    DocumentChange.Type.MODIFIED -> {
                        adapter.updateItem(it)

                        // Edits and snapshots are matched by list index, so a modified entry is
                        // replaced in place in both lists to keep them aligned with each other
                        // and with the adapter.
                        val position = listOfSubgroups.indexOfFirst { model -> model.id == it.id}
                        if(position!=-1){

                            listOfSubgroups[position] = it

                            val editPosition = listOfSubGroupsEdit.indexOfFirst { model -> model.id == it.id }
                            if(editPosition != -1) listOfSubGroupsEdit[editPosition] = it.newSubGroupTrip()

                            getAppStore().state.subGroupsMap.put(it.id, it)
                        }
                    }

                    else -> {}

                }
                Unit
            })
        })

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done first sends the new sub-groups, then collects the edited existing ones. A new entry
        // is created only when it has at least three users and a non-empty name. Otherwise a toast
        // is shown and the entry stays in the list for more editing. Because filter builds a new
        // list, removing sent entries from listOfSubGroupsEdit inside the loop does not disturb
        // the iteration.
        if (item.itemId == R.id.action_done) {

            /*****************************************
             * Modificaciones
             ******************************************/

            val listOfModifiedSubgroups = mutableListOf<SubGroupTrip>()
           //Creacion de nuevos
            listOfSubGroupsEdit.filter { it.id.contains("added") }.forEach { model ->

                if(model.user_ids.isNotEmpty() && model.user_ids.size>=3){
                    if(model.name.isNotEmpty() ){

                        viewModel.createNewGubGroup(this, model)
                        // Removed by id once the create request is sent; the created document
                        // comes back through the observer.
                        adapter.removeItem(model.id)
                        listOfSubGroupsEdit.remove(model)
                        newGroupsAdded--

                    }else{
                        Toast.makeText(this, getString(R.string.name_required), Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this, getString(R.string.subgroup_users), Toast.LENGTH_SHORT).show()
                }
            }


            //Update de cambios
            val listOfEditedSubgroups = listOfSubGroupsEdit.filter { !it.id.contains("added") }.toList()
            // Edit entries for existing sub-groups are paired with snapshots by index, which
            // relies on both lists holding the same ids in the same order. A pair whose ids differ
            // is skipped. A pair counts as modified when the name or the user ids differ, so a
            // rename alone is enough.
            listOfSubgroups.forEachIndexed { index, oldModel ->
                val newModel = listOfEditedSubgroups.get(index)
                if(newModel.id == oldModel.id){
                    if(newModel.name != oldModel.name || newModel.user_ids != oldModel.user_ids){
                        listOfModifiedSubgroups.add(newModel)
                    }
                }
            }

            // All changed sub-groups go in one call, and only when at least one changed.
            if(listOfModifiedSubgroups.isNotEmpty()) viewModel.updateSubGroups(listOfModifiedSubgroups)


            //prints
            listOfModifiedSubgroups.forEach{ model ->
                Log.d("ON_OBSERVER_SUBGROUPS:", "id: ${model.id}| name: ${model.name}| users: ${model.user_ids.size}")
            }

        }
        // Every menu item, Done included, also falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // INVITED_RESULT matches the request started in the adapter callback's user-picker branch.
        if(resultCode == Activity.RESULT_OK && requestCode == INVITED_RESULT){
            if(data!=null){

                if(data.hasExtra("invited_users_is")){

                    // The picker returns the chosen users as a HashMap<String, Boolean>, which
                    // replaces the edit entry's user_ids entirely.
                    val usersIDS = data.getSerializableExtra("invited_users_is") as HashMap<String,Boolean>

                    if(data.hasExtra("two_or_more")){

                        // When listPosition is missing, this defaults to 0, so the first edit
                        // entry would be changed.
                        val pos = data.getIntExtra("listPosition",0)
                        Log.d("ON_OBSERVER_SUBGROUPS:", "pos: $pos")

                        val model = listOfSubGroupsEdit.get(pos)
                        Log.d("ON_OBSERVER_SUBGROUPS:", "name: ${model.name}")

                        model.user_ids= usersIDS
                        updateAdapterList(model)
                    }

                }
            }
        }
    }
}
