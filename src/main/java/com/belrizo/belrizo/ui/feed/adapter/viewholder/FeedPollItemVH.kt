/*
 * Renders a poll post in the feed and lets the current user cast a single vote. setData hides the
 * post info, actions, like and comment views, then fills in the question, the sender's name and
 * avatar, and the relative time. It counts votes per option from the votes map, which maps user
 * ids to option indexes, and passes the counts, the total and the user's own choice to
 * PollsAdapter. Tapping an option stores the vote in that same map and sends the whole map through
 * updatePollPost. An options icon, shown to admins and the sender, opens a dialog with fields that
 * mark the post deleted.
 */
package com.belrizo.belrizo.ui.feed.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FieldValue
import com.belrizo.domain.entities.PollTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.TimeHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.feed.adapter.PollsAdapter
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

class FeedPollItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun setData(feed: PollTrip) {
        itemView.apply {

            findViewById<TextView>(R.id.labelDescription).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutRadioGroup).visibility = View.VISIBLE

            findViewById<TextView>(R.id.labelDescription).text = feed.question

            findViewById<LinearLayout>(R.id.layoutPostInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutPostActions).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView63).visibility = View.GONE

            // get user info
            val user = UserHelper.tripUserByKey(key = feed.senderId)

            // set user name and picture
            findViewById<TextView>(R.id.labelNameUser).text = user.name
            ImageUtils.loadProfileImageLocal(
                feed.senderId,
                findViewById<CircleImageView>(R.id.circleImageProfile)
            )

            // Set date
            findViewById<TextView>(R.id.labelTimeAgo).text = TimeHelper.covertTimeAgo(feed.date, resources);

            // hide like and comment views
            findViewById<ImageView>(R.id.imageLikeFeed).visibility = View.GONE
            findViewById<TextView>(R.id.labelUsersLike).visibility = View.GONE
            findViewById<TextView>(R.id.labelAddComment).visibility = View.GONE

            // vote exists
            val userVoted: Boolean = feed.votes.containsKey(UserHelper.getUid())
            // Each stored vote value is cast to Number and then to Int, so any numeric type
            // holding an option index is accepted; -1 means the user has not voted and no option
            // is marked.
            val votePositionSelected =
                if (userVoted) {
                    (feed.votes[UserHelper.getUid()] as Number).toInt()
                } else {
                    -1
                }
            val votesOptions: HashMap<Int, Int> = hashMapOf()

            // For each option index i, this counts the votes equal to i. votesOptions gets a key
            // only for options with at least one vote. Example: votes {a:0, b:2, c:0} with three
            // options gives {0:2, 2:1}, and option 1 is absent rather than 0.
            feed.options.onEachIndexed { i, _ ->
                var totalVotes = 0
                feed.votes.entries.forEach {
                    val position = (it.value as Number).toInt()
                    if (i == position) {
                        totalVotes += 1
                        votesOptions[position] = totalVotes
                    }
                }
            }

            val tvVotes = findViewById<TextView>(R.id.tvVotes)
            if (feed.votes.isNotEmpty()) {
                tvVotes.visibility = View.VISIBLE
                val count = feed.votes.size
                // The plural form is chosen by count, and count is also passed as the format
                // argument.
                tvVotes.text = context?.resources?.getQuantityString(R.plurals.votes, count, count)
            } else {
                tvVotes.visibility = View.GONE
            }

            // This is the number of voters, which is equal to the sum of the per-option counts
            // since each user holds one entry.
            val totalVotes = feed.votes.size

            // Adapter poll options
            val pollsAdapter = PollsAdapter { position ->
                if (!feed.votes.containsKey(UserHelper.getUid())) {
                    // A vote is taken only if the user has no entry yet. The progress view is
                    // shown and the options list is disabled before the write.
                    findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvOptions).isEnabled = false
                    // The local map is changed first, so another tap on this same feed object
                    // finds the vote and is ignored.
                    feed.votes[UserHelper.getUid()] = position
                    FirebaseHelper.getInstance().updatePollPost(
                        feed.id, mutableMapOf<String, Any>(
                            "votes" to feed.votes
                        )
                    )
                    // The progress view is hidden as soon as updatePollPost returns; no completion
                    // is awaited here.
                    findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                }
            }
            findViewById<RecyclerView>(R.id.rvOptions).adapter = pollsAdapter
            // The adapter receives the counts keyed by option index, the voter total, whether the
            // user voted, and the chosen index, which is -1 if there is none.
            pollsAdapter.setList(feed.options, votesOptions, totalVotes, userVoted, votePositionSelected)

            // Feed Options
            val imageOptions = findViewById<ImageView>(R.id.imageOptions)
            imageOptions.visibility =
                if (CommonUtils.userIsAdmin() || feed.senderId == UserHelper.getUid()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            imageOptions.setOnClickListener {

                // The modified field gets the device time. server_modified gets Firestore's server
                // timestamp placeholder, which the server fills in on write.
                val updatedFields = mutableMapOf<String, Any>(
                    "deleted" to true,
                    "modified" to Date(),
                    "server_modified" to FieldValue.serverTimestamp()
                )

                // The dialog receives the post and the deletion fields; the trailing callback
                // passed here is empty.
                val dialog = CommonUtils.feedPostOptionsDialog(
                    context,
                    feed,
                    updatedFields
                ) {
                }
                dialog.show()
            }

        }
    }


}
