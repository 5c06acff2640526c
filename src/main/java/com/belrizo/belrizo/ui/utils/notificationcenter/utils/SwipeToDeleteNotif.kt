/*
 * Handles swipe gestures on a RecyclerView of notifications grouped for display. A left or right
 * swipe on a row backed by an NCNotification removes it from both the flat list and the grouped
 * list. It then writes the remaining flat list as JSON to shared preferences and posts it to
 * UserHelper.notificationList. Rows of any other type are redrawn in place. While a row is being
 * dragged, onChildDraw paints a colored background and an icon in the space the row uncovers, on
 * the side it moves toward.
 */
package com.belrizo.belrizo.ui.utils.notificationcenter.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.ui.utils.notificationcenter.adapter.NCNAdapter

/**
 * Drag flags are 0 and swipe flags are left and right, so rows can only be swiped. groupedList
 * must hold the adapter's items in display order, because onSwiped indexes it by adapter position.
 */
class SwipeToDeleteNotif(private var context : Context,
                         private var list : MutableList<NCNotification>,
                         private val groupedList: MutableList<Any>,
                         private var adapter : NCNAdapter)
    : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    private var icon : Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_error)
    private var background : ColorDrawable? =
        ColorDrawable(context.resources.getColor(R.color.colorPrimary))

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        TODO("not implemented")
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        Toast.makeText(context, "on Swiped ",
            Toast.LENGTH_SHORT).show()

        // The adapter position indexes groupedList, not list, since the grouped list is what the
        // adapter shows.
        val position = viewHolder.adapterPosition
        if (groupedList[position] is NCNotification) {

            val notif = groupedList[position] as NCNotification

            // Removal is by object, so the same instance must be in both lists; list is what gets
            // saved and published, groupedList is what is displayed.
            list.remove(notif)
            groupedList.remove(notif)

            val gson = Gson()
            // The whole remaining list is serialized and replaces the stored value under
            // "listNotifications"; apply() writes it in the background.
            val json = gson.toJson(list)

            val sharedPreferences = AppCore.instance
                .getSharedPreferences("com.belrizo.belrizo.notifications", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("listNotifications", json)
            editor.apply()

            // postValue hands the updated list to observers of notificationList and may be called
            // from any thread.
            UserHelper.notificationList.postValue(list)
            adapter?.notifyItemRemoved(position)
        } else {
            // Nothing was removed, so redrawing the row returns it to its place instead of leaving
            // it swiped away.
            adapter?.notifyItemChanged(position)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView: View = viewHolder.itemView
        val backgroundCornerOffset = 20 //so background is behind the rounded corners of itemView

        // One margin centers the icon vertically and gives the same gap from the edge. For a 120
        // px row and a 48 px icon, the margin is 36, so the icon spans top+36 to top+84.
        val iconMargin: Int = (itemView.height - icon!!.intrinsicHeight) / 2
        val iconTop: Int = itemView.top + (itemView.height - icon!!.intrinsicHeight) / 2
        val iconBottom: Int = iconTop + icon!!.intrinsicHeight

        if (dX > 0) { // Swiping to the right
            val iconLeft: Int = itemView.left + iconMargin
            val iconRight: Int = itemView.left + iconMargin + icon!!.intrinsicWidth
            icon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            // The background follows the finger plus 20 px. With left 0 and dX 100, it spans 0 to
            // 120.
            background?.setBounds(
                itemView.left, itemView.top,
                itemView.left + dX.toInt() + backgroundCornerOffset,
                itemView.bottom
            )
        } else if (dX < 0) { // Swiping to the left
            val iconLeft: Int = itemView.right - iconMargin - icon!!.intrinsicWidth
            val iconRight: Int = itemView.right - iconMargin
            icon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background?.setBounds(
                itemView.right + dX.toInt() - backgroundCornerOffset,
                itemView.top, itemView.right, itemView.bottom
            )
        } else { // view is unSwiped
            // With dX at 0, empty bounds make both draw calls paint nothing.
            background?.setBounds(0, 0, 0, 0)
            icon!!.setBounds(0, 0, 0, 0)
        }
        background?.draw(c)
        icon?.draw(c)

    }

}
