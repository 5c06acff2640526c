/*
 * Callable given a Uri task: when the task succeeds, Picasso loads the Uri into the ImageView and
 * falls back to ph_user_profile on a load error. A failed task does nothing.
 */
package com.belrizo.belrizo.helper

import android.net.Uri
import android.widget.ImageView
import com.google.android.gms.tasks.Task
import com.squareup.picasso.Picasso
import com.belrizo.belrizo.R

class ProfilePictureCallback(
    private val imageView: ImageView) : (Task<Uri>) -> Unit {

    override fun invoke(task: Task<Uri>) {
        task.addOnSuccessListener {
            Picasso.get()
                .load(it)
                .error(R.drawable.ph_user_profile)
                .into(imageView)
        }
    }
}
