/*
 * Closes the chat screen once its observers are reported removed, and a false result leaves the
 * screen open. When the screen was opened from a handler, the group id goes back to the caller as
 * the "CID" extra.
 */
package com.belrizo.belrizo.ui.chat.view

import android.content.Intent
import android.util.Log

internal class FinishWhenObserversRemoved(val chatActivity: ChatConversationActivity) : (Boolean) -> Unit {
        override fun invoke(removed: Boolean) {

            if (removed) {
                Log.d("REMOVE_OBSERVERS", "SUCCESS!!")

                if (chatActivity.isFromHandler()) {
                    val intent = Intent()
                    intent.putExtra("CID", chatActivity.chatItem?.groupId)
                    // setResult has to come before finish, or the caller never receives the
                    // result.
                    chatActivity.setResult(CCA_RESULT_CODE, intent)
                    Log.d("ISFROMHANDLER", "uwuwuwuw")
                }

                chatActivity.finish()
            }
        }
    }
