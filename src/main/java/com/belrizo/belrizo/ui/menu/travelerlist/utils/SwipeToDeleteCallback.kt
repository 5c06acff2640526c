/*
 * Handles left swipes on the rows of one of three lists: trip travelers, trip admins or chat
 * conversations. The constructor used fixes the mode by filling exactly one of the three lists.
 * onSwiped tries the traveler list, then the admin list, and otherwise treats the row as a chat.
 * It then opens a bottom-anchored confirmation dialog whose confirm button deletes through
 * FirebaseHelper. Cancel calls externalUpdate on the owning screen so the swiped-away row is
 * redrawn. While a row slides, onChildDraw paints a colored background and icon behind it, except
 * for section header rows.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.ui.chat.view.ChatFragment
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.AdminListAdapter
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.NewTravelersListAdapter
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.SectionTravelersArgs
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity

class SwipeToDeleteCallback : ItemTouchHelper.SimpleCallback {

    private var context: Context
    /**
     * Traveler-mode rows: TripUser entries mixed with SectionTravelersArgs headers; the other
     * modes leave this empty, which is what lets onSwiped fall through to their branches.
     */
    private var usersList: List<Any> = emptyList()
    private var adminsList: List<TripUser> = emptyList()
    private var chatItemList: List<ChatItem> = emptyList()
    /**
     * Set only by the traveler and admin constructors; deleteConfirmDialog dereferences it with
     * !!, so that dialog belongs to those modes alone.
     */
    private var activity: TravelerListActivity? = null
    private var adapterA: NewTravelersListAdapter? = null
    private var adapterB: AdminListAdapter? = null
    /**
     * Set only by the chat constructor; every use goes through ?., so in other modes those calls
     * simply do nothing.
     */
    var activityChat: ChatFragment? = null

    /**
     * Loaded in every constructor and dereferenced with !! in onChildDraw, so the drawable
     * resource must resolve.
     */
    private var icon: Drawable? = null
    private var background: ColorDrawable? = null


    constructor(context: Context,
                adapter: AdminListAdapter,
                adminsList: List<TripUser>,
                activity: TravelerListActivity) : super(0, 0 or ItemTouchHelper.LEFT) {
        this.adapterB = adapter
        this.context = context
        this.adminsList = adminsList
        this.activity = activity
        icon = ContextCompat.getDrawable(
                context,
                R.drawable.ic_error)
        background = ColorDrawable(context.resources.getColor(R.color.colorPrimary))
    }

    /**
     * Non-header entries in usersList are cast to TripUser in onSwiped, so the list may hold only
     * those two kinds.
     */
    constructor(context: Context,
                adapter: NewTravelersListAdapter,
                usersList: List<Any>,
                activity: TravelerListActivity) : super(0, 0 or ItemTouchHelper.LEFT) {
        this.adapterA = adapter
        this.context = context
        this.usersList = usersList
        this.activity = activity
        icon = ContextCompat.getDrawable(
                context,
                R.drawable.ic_error)
        background = ColorDrawable(context.resources.getColor(R.color.colorPrimary))
    }

    /**
     * Leaves both user lists empty, so onSwiped reaches the chat branch for every swipe.
     */
    constructor(context: Context,chatItemList: List<ChatItem>,activityChat: ChatFragment) : super(0, 0 or ItemTouchHelper.LEFT) {
        this.context = context
        this.activityChat = activityChat
        this.chatItemList = chatItemList
        icon = ContextCompat.getDrawable(
            context,
            R.drawable.ic_error)
        background = ColorDrawable(context.resources.getColor(R.color.colorPrimary))
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):
        Boolean {
        TODO("not implemented")
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        // getOrNull yields null for an empty list or a bad position, and null is not
        // SectionTravelersArgs, so admin and chat swipes always pass this check.
        if (usersList.getOrNull(viewHolder.adapterPosition) !is SectionTravelersArgs) {
            if (usersList.isNotEmpty()) {
                // adapterPosition indexes the list directly, so the list passed in must be the
                // same one, in the same order, that the adapter shows.
                deleteConfirmDialog(usersList[viewHolder.adapterPosition] as TripUser).show()
            } else if (adminsList.isNotEmpty()) {
                deleteConfirmDialog(adminsList[viewHolder.adapterPosition]).show()
            } else {
               // A stale or out-of-range position in chat mode prints the exception and refreshes
               // the list so the row comes back; no dialog is shown.
               try {
                   deleteConversationConfirmDialog(chatItemList[viewHolder.adapterPosition].groupId).show()
               }catch ( e : Exception) {
                   e.printStackTrace()
                   activityChat?.externalUpdate()
               }
            }
        } else {
            // Section headers can't be deleted; let the screen restore the row
            activity?.externalUpdate()
            activityChat?.externalUpdate()
        }
    }

    /**
     * Builds the traveler/admin confirmation. Cancel, back-press cancel and the cancel button all
     * call externalUpdate to put the row back. Confirm removes the user from the trip in
     * UserHelper.tripId and only dismisses; no refresh happens here.
     */
    private fun deleteConfirmDialog(user : TripUser?): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val inflater: LayoutInflater = activity!!.layoutInflater

        val dialogLayout = inflater.inflate(R.layout.dialog_confirm_exit_ag,null)
        builder.setView(dialogLayout)

        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialog.setOnCancelListener { activity!!.externalUpdate() }

        dialogLayout.findViewById<TextView>(R.id.tvTitle).text = activity!!.getString(R.string.alert_remove_traveler)
        dialogLayout.findViewById<TextView>(R.id.tvSubtitle).text = activity!!.getString(R.string.message_delete_permanently)
        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog).text = activity!!.getString(R.string.remove)

        dialogLayout.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE

        dialogLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            activity!!.externalUpdate()
            dialog.dismiss()
        }

        dialogLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener({
            // Passing activity lets FirebaseHelper report back to the screen; the shown code does
            // not refresh the list after the delete.
            FirebaseHelper.getInstance().deleteFromTrip(UserHelper.tripId, user!!.uid, activity!!)
            dialog.dismiss()
        })

        return dialog
    }

    /**
     * Chat version of the same dialog. It builds with the stored context and inflates through the
     * fragment, so the views are configured only when a fragment inflater produced a layout.
     */
    private fun deleteConversationConfirmDialog(chatId : String): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val inflater: LayoutInflater? = activityChat?.layoutInflater

        val dialogLayout = inflater?.inflate(R.layout.dialog_confirm_exit_ag,null)
        builder.setView(dialogLayout)

        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialog.setOnCancelListener { activityChat?.externalUpdate() }

        if (dialogLayout != null) {
            dialogLayout.findViewById<TextView>(R.id.tvTitle).text =
                activityChat?.getString(R.string.delete)

            dialogLayout.findViewById<TextView>(R.id.tvSubtitle).text =
                activityChat?.getString(R.string.message_delete_permanently)

            dialogLayout.findViewById<Button>(R.id.btn_ok_dialog).text =
                activityChat?.getString(R.string.delete)

            dialogLayout.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE

            dialogLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
                activityChat?.externalUpdate()
                dialog.dismiss()
            }

            dialogLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
                // The refresh runs in deleteChat's callback, so the list reloads after the delete
                // finishes, while the dialog closes at once.
                FirebaseHelper.getInstance().deleteChat(chatId) {
                    activityChat?.externalUpdate()
                }
                dialog.dismiss()
            }
        }

        return dialog
    }


    /**
     * super applies the swipe offset dX to the row. Background and icon are then painted on the
     * same canvas behind it. Example: row height 100 and icon height 24 give a margin of
     * (100-24)/2 = 38, so the icon spans top+38 to top+62. For a left swipe with dX = -150 on a
     * row whose right edge is 1080 and an icon width of 24, the icon spans x 1018–1042. The
     * background spans 910–1080, reaching 20px past the row's moving edge so no gap shows.
     */
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val iconMarginVertical = (viewHolder.itemView.height - icon!!.intrinsicHeight) / 2
        val iconTop = viewHolder.itemView.top + (viewHolder.itemView.height - icon!!.intrinsicHeight) / 2
        val iconBottom = iconTop + icon!!.intrinsicHeight

        if (dX > 0) {
            val iconLeft = itemView.left + iconMarginVertical
            val iconRight = itemView.left + iconMarginVertical + icon!!.intrinsicWidth
            icon!!.setBounds(iconRight, iconTop, iconLeft, iconBottom)

            background?.setBounds(itemView.left, itemView.top,
                itemView.left + dX.toInt() + 20, itemView.bottom)
        } else if (dX < 0) {
            val iconLeft = itemView.right - iconMarginVertical - icon!!.intrinsicWidth
            val iconRight = itemView.right - iconMarginVertical
            icon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)

            background?.setBounds(itemView.right + dX.toInt() - 20,
                itemView.top, itemView.right, itemView.bottom)
        } else {
            // At rest the background is emptied so no colored strip remains under the row.
            background?.setBounds(0, 0, 0, 0)
        }

        // Same header test as onSwiped. In admin and chat modes usersList is empty, so the
        // background and icon are always painted.
        if (usersList.getOrNull(viewHolder.adapterPosition) !is SectionTravelersArgs) {
            background?.draw(c)
            icon!!.draw(c)
        }
    }

    /**
     * Defers to ItemTouchHelper.Callback, which allows swiping from anywhere on the row.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return super.isItemViewSwipeEnabled()
    }
}
