/*
 * Fills one feed list row from a PostTrip: text, author, relative time, like state and label, one
 * media area (PDF tile, image slider or link preview), comment and seen counts, and action
 * buttons. setData is the single entry point and is called again each time a recycled row is
 * bound, so most views get their visibility set in both branches. The click listeners it installs
 * capture the post and the like state from that bind. Like toggles reach the store only when the
 * bounce animation ends, and the first tap on a link writes url_clicks through FirebaseHelper.
 * getColorFromAttr resolves theme colours, and openPdfFile passes a local PDF to an outside viewer
 * through FileProvider.
 */
package com.belrizo.belrizo.ui.feed.adapter.viewholder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FieldValue
import com.squareup.picasso.Picasso
import com.belrizo.domain.entities.PostTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.store
import com.belrizo.belrizo.animation.MyBounceInterpolator
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.TimeHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.redux.actions.LikeFeed
import com.belrizo.belrizo.ui.feed.adapter.FeedSliderAdapter
import com.belrizo.belrizo.ui.feed.view.FeedDetailActivity
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils

import kotlinx.android.synthetic.main.item_feed_post.view.*

import java.io.Serializable
import java.net.URI
import java.net.URISyntaxException
import java.util.Date
import java.util.HashMap

/**
 * The holder keeps no fields of its own; every view is reached through itemView's synthetic
 * properties, so each call to setData must reset what an earlier post may have changed.
 */
class FeedPostItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(feed: PostTrip) {

        itemView.labelDescription.visibility = if (feed.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        itemView.labelDescription.text = feed.text

        // The page indicator appears only for two or more files; a post with a single image shows
        // the slider without it.
        itemView.layoutPagerIndicator.visibility = if (feed.files.size >= 2) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (!feed.allowComments) {
            itemView.labelAddComment.visibility = View.GONE
            itemView.labelUsersLike.visibility = View.GONE
            itemView.btnLike.visibility = View.GONE
            itemView.btnComment.visibility = View.GONE
            itemView.layoutPostInfo.visibility = View.GONE
        } else {
            itemView.labelAddComment.visibility = View.VISIBLE
            itemView.labelUsersLike.visibility = View.VISIBLE
            itemView.btnLike.visibility = View.VISIBLE
            itemView.btnComment.visibility = View.VISIBLE
            itemView.layoutPostInfo.visibility = View.VISIBLE
        }

        val author = UserHelper.tripUserByKey(feed.senderId)
        itemView.labelNameUser.text = author.name
        ImageUtils.loadProfileImageLocal(feed.senderId, itemView.circleImageProfile)

        itemView.labelTimeAgo.text = TimeHelper.covertTimeAgo(feed.date, itemView.resources)

        // likes and commentIds map ids to Booleans, and only entries set to true are counted, so a
        // user who liked and then unliked is not in the filtered map.
        val likesOld = feed.likes
        val likes = likesOld.filterValues { it }

        val commentIdsOld = feed.commentIds
        val commentIds = commentIdsOld.filterValues { it }

        // Three cases follow: null means the current user has no entry, true means they like the
        // post, and false means their entry exists but is unset.
        val isUserLiked = likes[UserHelper.uid]

        // The plural is chosen by the full count while the format argument is the count minus one.
        // For three likes that include the current user, the quantity is 3 and the argument is 2.
        // The result is underlined through HTML.
        val likeLabel = { pluralResId: Int, likesSize: Int, minusOne: Int ->
            val text = itemView.resources.getQuantityString(pluralResId, likesSize, minusOne)
            val textToHTML = "<u>${text}</u>"
            itemView.labelUsersLike.text = Html.fromHtml(textToHTML)
        }

        // Names one liker and passes the count of the others, giving text of the form "name and N
        // others" as the plural resources define it.
        val likeLabelOther = { pluralResId: Int, likesSize: Int, userName: String, minusOne: Int ->
            val text = itemView.resources
                    .getQuantityString(pluralResId, likesSize, userName, minusOne)
            itemView.labelUsersLike.text = text
        }

        if (isUserLiked != null) {
            val like = isUserLiked!!

            val elementColor = if (like) {
                itemView.context.getColorFromAttr(R.attr.colorPrimary)
            } else {
                ContextCompat.getColor(itemView.context, R.color.textColorDescription)
            }

            ImageViewCompat.setImageTintList(itemView.imageLikeFeed, ColorStateList.valueOf(elementColor))

            val labelBtnLike = itemView.labelBtnLike
            if (like) {
                (labelBtnLike as TextView).setTextColor(itemView.context.getColorFromAttr(R.attr.colorPrimary))
            } else {
                (labelBtnLike as TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorDescription))
            }

            if (like) {
                likeLabel(R.plurals.pluralsOwnLike, likes.size, likes.size - 1)
            } else {
                // The current user's false entry was filtered out, so likes holds only other
                // users; a name is shown only when more than one remains, and otherwise the label
                // is cleared.
                if (likes.size > 1) {
                    // The first entry in the map's iteration order is named; an id missing from
                    // usersMap falls back to an empty TripUser.
                    val firstUserID = likes.toList().first().first
                    val firstName = appStore.state.usersMap[firstUserID] ?: TripUser()
                    likeLabelOther(R.plurals.pluralsNotOwnLike, likes.size, firstName.firstName(), likes.size - 1)
                } else {
                    itemView.labelUsersLike.text = ""
                }
            }
        }

        // With no entry for the current user, the icon drawable is also reset to the default
        // thumb, and any single other like is enough to show a name.
        if (isUserLiked == null) {
            itemView.imageLikeFeed.setImageResource(R.drawable.ic_thumbs_up)
            itemView.labelBtnLike.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorDescription))

            ImageViewCompat.setImageTintList(itemView.imageLikeFeed, ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.textColorDescription)))

            if (likes.isNotEmpty()) {
                val firstUserID = likes.toList().first().first
                val firstName = appStore.state.usersMap[firstUserID] ?: TripUser()
                likeLabelOther(R.plurals.pluralsNotOwnLike, likes.size, firstName.firstName(), likes.size - 1)
            } else {
                itemView.labelUsersLike.text = ""
            }
        }

        // The button that lists likers appears only when at least one true like exists.
        itemView.btnUsersLike.visibility = if (likes.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        itemView.btnLike.setOnClickListener {

            val bounceAnim = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_bounce)
            val interpolator = MyBounceInterpolator(0.1, 20.0)
            bounceAnim.interpolator = interpolator

            // The new state is "liked" unless the user liked the post when the row was bound.
            // Because isUserLiked is captured at bind time, repeated taps before the next bind all
            // compute the same value.
            val like = !(isUserLiked != null && isUserLiked)

            val labelBtnLike = itemView.labelBtnLike
            // Colours change at once as feedback, before the store knows about the change.
            if (like) {
                (labelBtnLike as TextView).setTextColor(itemView.context.getColorFromAttr(R.attr.colorPrimary))
            } else {
                (labelBtnLike as TextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorDescription))
            }

            val elementColor = if (like) {
                itemView.context.getColorFromAttr(R.attr.colorPrimary)
            } else {
                ContextCompat.getColor(itemView.context, R.color.textColorDescription)
            }
            ImageViewCompat.setImageTintList(itemView.imageLikeFeed, ColorStateList.valueOf(elementColor))

            it.startAnimation(bounceAnim)

            bounceAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                // Dispatching here delays the store update until the bounce ends. HashMap(likes)
                // sends a copy of the filtered map, not the view's own map.
                override fun onAnimationEnd(finishedAnimation: Animation) {

                    // Dispatch action
                    store.dispatch(LikeFeed(UserHelper.uid, like, feed.id, HashMap(likes)))
                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
        }

        // A PDF post hides the slider and the link preview and shows only the PDF tile.
        if (feed.isPdf) {
            itemView.layoutPagerImages.visibility = View.GONE
            itemView.layoutWebView.visibility = View.GONE
            itemView.imagePDF.visibility = View.VISIBLE

            // The display name is the last path segment of the first file with everything up to
            // the first dash removed. For ".../abc-my-report.pdf" this gives "my-report.pdf"; a
            // segment with no dash is kept whole. A PDF post with no files makes first() throw.
            val fileName = feed.files.values.first().split("/").last().split("-", limit = 2).last()

            itemView.tvPdfName.text = fileName

            itemView.imagePDF.setOnClickListener { view ->
                val fileNameWithoutExtension = fileName
                        .replace(".pdf", "")
                openPdfFile(view.context, fileNameWithoutExtension)
            }

        } else {
            // Keys and values come from the same map, so their list positions line up; the slider
            // and ShowImageActivity rely on that pairing.
            val imagesID = feed.files.keys.toList()
            val filesLocalRoutes = feed.files.values.toList()

            // Set images from storage
            if (imagesID.isNotEmpty()) {

                itemView.imagePDF.visibility = View.GONE
                itemView.layoutWebView.visibility = View.GONE
                itemView.layoutPagerImages.visibility = View.VISIBLE

                val feedSliderAdapter = FeedSliderAdapter { isFromFile ->

                    val pair = Pair.create<View, String>(itemView.pagerImagesIF, "from_feed")

                    // Casting the context to Activity requires the row to be inflated with an
                    // Activity context, or a ClassCastException is thrown on tap.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(itemView.context as Activity, pair)

                    val intent = Intent(itemView.context, ShowImageActivity::class.java).apply {
                        putExtra("images_id", imagesID as Serializable)
                        putExtra("file_route", "feedPics")
                        putExtra("feed_images_values", filesLocalRoutes as Serializable)
                        putExtra("is_from_files", isFromFile)
                    }

                    itemView.context.startActivity(intent, options.toBundle())
                }

                // The adapter is attached to the pager before it receives its data.
                itemView.pagerImagesIF.adapter = feedSliderAdapter
                feedSliderAdapter.setData(imagesID, filesLocalRoutes)

            } else {

                itemView.layoutPagerImages.visibility = View.GONE

                // The link preview is used only when the post has no files and has link metadata.
                if (feed.linkMetadata.isNotEmpty()) {
                    val url = feed.linkMetadata["url"] ?: ""
                    var descriptionFeed = feed.text
                    descriptionFeed = if (url.isNotEmpty()) {
                        descriptionFeed.replace(url, "")
                    } else {
                        descriptionFeed
                    }

                    itemView.labelDescription.text = descriptionFeed

                    itemView.layoutWebView.visibility = View.VISIBLE
                    itemView.tvTitleLink.text = feed.linkMetadata["title"]
                    itemView.tvDescriptionLink.text = feed.linkMetadata["description"]
                    // A URL that won't parse gives a null host, and a URL without a scheme also
                    // has no host, so the domain label is then empty.
                    val uri = try { URI(url) } catch (e: URISyntaxException) { null }
                    val domain = uri?.host
                    itemView.tvLink.text = domain

                    // Picasso shows the loading drawable while fetching and the logo drawable if
                    // loading fails.
                    val img_url = feed.linkMetadata["image"] ?: ""

                    if (img_url.isNotEmpty()) {
                        itemView.ivImageLink.visibility = View.VISIBLE
                        Picasso.get()
                                .load(img_url)
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.ic_loop_logo)
                                .into(itemView.ivImageLink)
                    } else {
                        itemView.ivImageLink.visibility = View.GONE
                    }

                    itemView.layoutWebView.setOnClickListener { view ->

                        val title = feed.linkMetadata["title"]

                        val bundle = Bundle()
                        bundle.putString("extra_url", url)
                        bundle.putString("extra_title", title)
                        view.context.goIntent(WebViewActivity::class.java, bundle)

                        val dataToUpdate = mutableMapOf<String, Any>()
                        // Only a user's first click is recorded. The map is changed locally before
                        // the write, so later taps on the same bound post send nothing, and the
                        // whole url_clicks map is sent, not a single key.
                        if (!feed.urlClicks.containsKey(UserHelper.uid)) {
                            feed.urlClicks[UserHelper.uid] = true
                            dataToUpdate["url_clicks"] = feed.urlClicks
                            FirebaseHelper.getInstance().updateFeedPost(feed.id, dataToUpdate)
                        }

                    }
                } else {
                    itemView.layoutWebView.visibility = View.GONE
                }
            }
        }


        // Number of comments
        if (commentIds.isEmpty() && (!CommonUtils.userIsAdmin() || feed.seens.isEmpty())) {
            itemView.labelAddComment.visibility = View.GONE
        } else {
            itemView.labelAddComment.visibility = View.VISIBLE

            val baseText = itemView.resources
                    .getQuantityString(R.plurals.pluralsAddComment, commentIds.size, commentIds.size)

            itemView.labelAddComment.text =
                    if (CommonUtils.userIsAdmin()) {
                        if (feed.seens.isNotEmpty() && commentIds.isNotEmpty()) {
                            val seenByText = itemView.context.getString(R.string.chat_was_seen_by)
                            // The seen count is formatted into the string resource as a String,
                            // not a number.
                            val seenByFormatted = String.format(seenByText, feed.seens.size.toString())
                            Html.fromHtml("$baseText, <u>$seenByFormatted</u>")
                        } else if (feed.seens.isNotEmpty() && commentIds.isEmpty()) {
                            val seenByText = itemView.context.getString(R.string.chat_was_seen_by)
                            val seenByFormatted = String.format(seenByText, feed.seens.size.toString())
                            Html.fromHtml("<u>$seenByFormatted</u>")
                        } else {
                            baseText
                        }
                    } else {
                        baseText
                    }

        }


        itemView.btnComment.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("extra_feed_data", feed.id)
            it.context.goIntent(FeedDetailActivity::class.java, bundle)

        }

        // The liker list is rebuilt from the raw feed.likes at tap time, keeping only true
        // entries. The last argument to the dialog differs from the seen list's.
        itemView.btnUsersLike.setOnClickListener {

            val usersLikeID = mutableListOf<TripUser>()
            feed.likes.forEach {
                val (key, value) = it
                if (value) {
                    val user = UserHelper.tripUserByKey(key)
                    usersLikeID.add(user)
                }
            }

            CommonUtils.seenByFeedDialog(it.context, usersLikeID, 1).show()
        }

        itemView.labelAddComment.setOnClickListener {
            // Admins get the list of users who have seen the post; everyone else opens the post
            // detail, as the comment button does.
            if (CommonUtils.userIsAdmin()) {

                val usersSeenID = mutableListOf<TripUser>()
                feed.seens.forEach {
                    val (key, value) = it
                    if (value) {
                        val user = UserHelper.tripUserByKey(key)
                        usersSeenID.add(user)
                    }

                }

                CommonUtils.seenByFeedDialog(it.context, usersSeenID, 0).show()
            } else {

                val bundle = Bundle()
                bundle.putString("extra_feed_data", feed.id)
                it.context.goIntent(FeedDetailActivity::class.java, bundle)
            }
        }

        itemView.btnViewShare.setOnClickListener {
            // Posts with files go to the app's own share dialog; text-only posts use the system
            // chooser with plain text.
            if (feed.files.isNotEmpty()) {
                CommonUtils.shareImagesOrTextDialog(itemView.context, feed).show()
            } else {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, feed.text)
                }
                ContextCompat.startActivity(itemView.context, Intent.createChooser(intent, itemView.context.getString(R.string.share_trip)), null)
            }
        }

        // The options icon shows only for admins and for the post's author.
        itemView.imageOptions.visibility = if (!CommonUtils.userIsAdmin() && feed.senderId != UserHelper.uid) {
            View.GONE
        } else {
            View.VISIBLE
        }

        itemView.imageOptions.setOnClickListener {
            // These fields describe a soft delete: a deleted flag, the client time, and a
            // server-side timestamp placeholder resolved by Firestore on write. The dialog
            // receives them and decides whether to apply them.
            val dataToUpdate = mutableMapOf<String, Any>()

            dataToUpdate["deleted"] = true
            dataToUpdate["modified"] = Date()
            dataToUpdate["server_modified"] = FieldValue.serverTimestamp()

            CommonUtils.feedPostOptionsDialog(itemView.context, feed, dataToUpdate) {

            }.show()
        }

    }

    /**
     * Resolves a theme attribute such as colorPrimary, following references, and returns the
     * resolved data as a colour int.
     */
    fun Context.getColorFromAttr(
            @AttrRes attrColor: Int,
            typedValue: TypedValue = TypedValue(),
            resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

    /**
     * Opens a stored PDF in another app. The file is exposed through a content URI, and the
     * authority is the package name plus ".provider", which must match a FileProvider declared by
     * the app, or getUriForFile throws.
     */
    private fun openPdfFile(context: Context, fileNameWithoutExtension: String) {

        val fileConverted = FileUtils.getFilePDFPath(fileNameWithoutExtension)
        val pdfOpenIntent = Intent(Intent.ACTION_VIEW)

        val authority = context.applicationContext.packageName + ".provider"

        val uriFromFile = FileProvider.getUriForFile(context, authority, fileConverted)

        pdfOpenIntent.setDataAndType(uriFromFile, "application/pdf")

        // Assigning flags replaces any earlier flags; the read grant is added next so the viewer
        // can open the content URI.
        pdfOpenIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Any failure to start a viewer is logged, and a chooser is tried once; runCatching drops
        // any error from that second attempt.
        try {
            context.startActivity(pdfOpenIntent)
        } catch (activityNotFoundException: Exception) {
            Log.d("FILE__", "Unable to open pdf")
            runCatching { context.startActivity(Intent.createChooser(pdfOpenIntent, null)) }
        }

    }
}
