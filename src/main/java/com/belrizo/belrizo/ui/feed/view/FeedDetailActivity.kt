/*
 * Shows one feed post in full, looked up in the app store by the id passed in the intent, with its
 * images, PDF or link preview, like and seen info, and a paged comment list. Comments from the
 * live observer and from page loads both land in commentsList, keyed by comment id. The adapter is
 * refreshed, newest first, only when either use case reports LOAD_COMPLETE. setLikesSeensComments
 * draws the like and comment labels and returns the likeValues that the like button and the likers
 * and seen dialogs read later. Likes go through a store dispatch, while comments and link clicks
 * go to FirebaseHelper.
 */
package com.belrizo.belrizo.ui.feed.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FieldValue
import com.squareup.picasso.Picasso
import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.entities.PostTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.store
import com.belrizo.belrizo.animation.MyBounceInterpolator
import com.belrizo.belrizo.databinding.ActivityFeedDetailBinding
import com.belrizo.belrizo.extension.clear
import com.belrizo.belrizo.extension.content
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.extension.hideKeyboard
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.TimeHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.redux.actions.LikeFeed
import com.belrizo.belrizo.ui.feed.adapter.FeedCommentsAdapter
import com.belrizo.belrizo.ui.feed.adapter.FeedSliderAdapter
import com.belrizo.belrizo.ui.feed.managers.PaginationListener
import com.belrizo.belrizo.ui.feed.viewmodel.FeedDetailViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable
import java.net.URI
import java.util.Date

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Intent extra key for the post id. onCreate reads the same key as a literal string.
 */
const val EXTRA_FEED_DATA = "extra_feed_data"


class FeedDetailActivity : AppCompatActivity() {
    private val viewModel: FeedDetailViewModel by viewModel()
    private lateinit var binding: ActivityFeedDetailBinding

    /**
     * The post shown, looked up once in onCreate from appStore.state.feedTripMap. Later feed
     * updates refresh likeValues and the labels but do not replace it.
     */
    var feed: PostTrip? = null
    /**
     * Comments by comment id, so a comment delivered by both the live observer and a page load is
     * stored once. It is seeded from the cached feedCommentsNewMap, and on each LOAD_COMPLETE this
     * same map object is put back into the store.
     */
    val commentsList = mutableMapOf<String, FeedCommentTrip>()

    /**
     * True while a comments page is awaited. loadMoreItems sets it, and so does any non-complete
     * state of the more-comments use case. It is cleared on LOAD_COMPLETE, and the scroll listener
     * requests nothing while it is true.
     */
    var isLoading = false
    var lastPosition = 0

    /**
     * Keys of feed.files. listValueImages holds the values of the same map, so the two lists share
     * order and index.
     */
    var listImages: List<String> = emptyList()
    var listValueImages: List<String> = emptyList()

    val adapter: FeedCommentsAdapter by lazy {
        FeedCommentsAdapter()
    }
    /**
     * Tapping a slide opens ShowImageActivity at that position with both lists. The result returns
     * under request code 555, and onActivityResult then moves the pager to the slide the viewer
     * reports.
     */
    private val adapterImages: FeedSliderAdapter by lazy {
        FeedSliderAdapter { position ->
            val intent = Intent(this, ShowImageActivity::class.java)
            intent.putExtra("images_id", listImages as Serializable)
            intent.putExtra("file_route", "feedPics")
            intent.putExtra("feed_images_values", listValueImages as Serializable)
            intent.putExtra("is_from_files", position)
            intent.putExtra("backpress_needed", true)
            startActivityForResult(intent, 555)
        }
    }

    /**
     * Starts empty with no own like until setLikesSeensComments replaces it. The like button and
     * the likers and seen dialogs read it at click time, so they always see the latest value.
     */
    var likeValues = setLikesSeensCommentsParams(HashMap(), false, HashMap())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed_detail)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)

        findViewById<ViewPager>(R.id.pagerImagesFD).adapter = adapterImages

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Read with the literal key, which equals EXTRA_FEED_DATA. The lookup below is cast to
        // PostTrip, so the entry stored under this id must be a post.
        val feedId = intent?.extras?.getString("extra_feed_data")
        Log.d("FeedON_", "id: $feedId")
        Log.d("FeedON_", "feedTripMap Size: ${appStore.state.feedTripMap.size}")
        feed = appStore.state.feedTripMap[feedId] as PostTrip
        Log.d("FeedON_", "feed: ${feed?.text}")

        // Shared feed updates are filtered by this screen's id. A match redraws the like, comment
        // and seen views and replaces likeValues, while feed keeps the value it got in onCreate.
        UserHelper.currentFeedDetail.observe(this, { data ->
            data.either({ Log.d("FeedON_", "OWOWOWOW error") }, {
                Log.d("FeedON_", "OWOWOWOW CAMBIOOOO")
                if (it.id == feedId) {
                    likeValues = setLikesSeensComments(it as PostTrip)
                }
            })
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerFeedComments)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerFeedComments).layoutManager = layoutManager

        feed?.let { feed ->

            if (appStore.state.feedCommentsNewMap.isNotEmpty()) {
                appStore.state.feedCommentsNewMap[feed.id]?.let {
                    commentsList.putAll(it)
                }
            }

            // Starts the live comments observer. The view model starts it only once per view model
            // instance, so a recreated activity does not subscribe twice.
            viewModel.initFeedObserver(feed.id)

            findViewById<TextView>(R.id.labelDescription).visibility =
                if (feed.text.isNotEmpty()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.labelDescription).text = feed.text

            // The page indicator is shown only for two or more files.
            binding.layoutPagerIndicator.visibility = if (feed.files.size < 2) View.GONE else View.VISIBLE

            // With comments turned off, the like, comment and post-info controls are all hidden.
            // Otherwise all of them are shown.
            if (!feed.allowComments) {
                binding.labelAddComment.visibility = View.GONE
                binding.labelUsersLike.visibility = View.GONE
                binding.btnLike.visibility = View.GONE
                binding.btnComment.visibility = View.GONE
                binding.layoutPostInfo.visibility = View.GONE
            } else {
                binding.labelAddComment.visibility = View.VISIBLE
                binding.labelUsersLike.visibility = View.VISIBLE
                binding.btnLike.visibility = View.VISIBLE
                binding.btnComment.visibility = View.VISIBLE
                binding.layoutPostInfo.visibility = View.VISIBLE
            }

            // An unknown sender falls back to a new TripUser instead of a missing-key failure.
            val senderUser = appStore.state.usersMap[feed.senderId] ?: TripUser()
            findViewById<TextView>(R.id.labelNameUser).text = senderUser.name
            ImageUtils.loadProfileImageLocal(feed.senderId, findViewById<CircleImageView>(R.id.circleImageProfile))

            CommonUtils.setStatus(senderUser, findViewById<ImageView>(R.id.ivStatusFC), 3)
            findViewById<TextView>(R.id.labelTimeAgo).apply {
                text = TimeHelper.covertTimeAgo(feed.date, this@FeedDetailActivity.resources)
            }

            likeValues = setLikesSeensComments(feed)

            binding.btnLike.setOnClickListener {
                val myAnim: Animation = AnimationUtils.loadAnimation(this, R.anim.anim_bounce)

                val interpolator = MyBounceInterpolator(0.1, 20.0)
                myAnim.interpolator = interpolator

                // Toggles the viewer's like: no like yet (null) gives true, and an existing true
                // like gives false. The colors change at once, but the LikeFeed dispatch waits for
                // the bounce animation to end. It then sends a copy of likeValues.likes as it
                // stands at that moment.
                val like = likeValues.ownLike?.let { !it } ?: true

                if (like) binding.labelBtnLike.setTextColor(
                    getColorFromAttr(
                        R.attr.colorPrimary
                    )
                )
                else binding.labelBtnLike.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDescription
                    )
                )

                ImageViewCompat.setImageTintList(
                    binding.imageLikeFeed, ColorStateList.valueOf(
                        if (like) getColorFromAttr(
                            R.attr.colorPrimary
                        ) else ContextCompat.getColor(this, R.color.textColorDescription)
                    )
                )

                it.startAnimation(myAnim)

                myAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {

                        //GO TO REDUX
                        store.dispatch(
                            LikeFeed(UserHelper.uid, like, feed.id, HashMap(likeValues.likes))
                        )
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            binding.btnComment.setOnClickListener {
                binding.inputComment.requestFocus()
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }

            binding.btnViewShare.setOnClickListener {
                // Posts with files go through the shared share dialog. Text-only posts are sent as
                // plain text through the system chooser.
                if(feed.files.isNotEmpty()){
                    CommonUtils.shareImagesOrTextDialog(this, feed).show()
                }else {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, feed.text)

                    startActivity(
                        Intent.createChooser(
                            sendIntent,
                            getString(R.string.share_trip)
                        )
                    )
                }
            }

            // Options are shown only to admins and to the post's sender. The click handler below
            // checks the same condition again.
            binding.imageOptions.visibility =
                if (CommonUtils.userIsAdmin() || feed.senderId == UserHelper.uid) View.VISIBLE else View.GONE

            binding.button10.setOnClickListener {

                if (CommonUtils.userIsAdmin() || feed.senderId == UserHelper.uid) {
                    // Fields for a soft delete: the post is flagged deleted and stamped with a
                    // local date and a server timestamp. The dialog receives this map and reports
                    // whether an update happened, and if so the screen closes.
                    val toUpdate = mutableMapOf<String, Any>(
                        Pair("deleted", true), Pair("modified", Date()),
                        Pair("server_modified", FieldValue.serverTimestamp())

                    )
                    CommonUtils.feedPostOptionsDialog(this, feed, toUpdate) { update ->

                        if (update) {
                            finish()
                        }
                    }.show()
                }
            }

            binding.labelAddComment.setOnClickListener {
                // Only admins can see who has seen the post
                if (CommonUtils.userIsAdmin()) {
                    // Only uids whose seen value is true are listed, each resolved through
                    // UserHelper.tripUserByKey.
                    val userSeenList = mutableListOf<TripUser>()
                    likeValues.seens.forEach { (uid, value) ->

                        if (value) {

                            userSeenList.add(UserHelper.tripUserByKey(uid))

                        }
                    }
                    CommonUtils.seenByFeedDialog(this, userSeenList, 0).show()
                }
            }

            binding.btnUsersLike.setOnClickListener {
                // Builds the likers dialog from likeValues.likes, keeping true entries only. It
                // passes 1 where the seen dialog passes 0.
                val likesList = mutableListOf<TripUser>()
                likeValues.likes.forEach { (uid, value) ->

                    if (value) {

                        likesList.add(UserHelper.tripUserByKey(uid))

                    }
                }

                CommonUtils.seenByFeedDialog(this, likesList, 1).show()
            }

            // Exactly one media layout is used: a PDF tile, a link preview when linkMetadata has
            // entries, or else the image slider. The slider is hidden when there are no files.
            if (feed.isPdf) {
                findViewById<ConstraintLayout>(R.id.constraintLayout14).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.imagePDF).visibility =
                    View.VISIBLE

                // The first value of files is taken as the PDF path, so a PDF post needs at least
                // one file. The display name is the last path segment with everything up to the
                // first dash removed: folder/123-trip-plan.pdf gives trip-plan.pdf, and
                // openPdfFile then receives trip-plan.
                val keyPdf = feed.files.values.first()

                val nameFile = keyPdf.split("/").last().split("-", limit = 2).last()

                findViewById<TextView>(R.id.tvPdfName).text = nameFile
                findViewById<LinearLayout>(R.id.imagePDF).setOnClickListener {
                    openPdfFile(this, nameFile.replace(".pdf", ""))
                }

            } else if(feed.linkMetadata.isNotEmpty()){
                binding.constraintLayout14.visibility = View.GONE
                val urlLi = feed.linkMetadata["url"] ?: ""
                val imageLi = feed.linkMetadata["image"] ?: ""

                // The preview URL is removed from the description text. With no url, the text is
                // kept whole.
                val descriptionWithoutUrl = if(urlLi.isNotEmpty()) feed.text.replace(urlLi, "") else feed.text

                binding.labelDescription.text = descriptionWithoutUrl

                binding.layoutWebView.visibility = View.VISIBLE
                binding.tvTitleLink.text = feed.linkMetadata["title"]
                binding.tvDescriptionLink.text = feed.linkMetadata["description"]

                // java.net.URI throws URISyntaxException on a malformed URL, which leaves the label
                // empty. An empty urlLi parses without a host, so the label gets null.
                val url = runCatching { URI(urlLi) }.getOrNull()
                binding.tvLink.text = url?.host

                // Without an image URL the preview image is hidden. Otherwise Picasso shows the
                // loading drawable until the image arrives and the logo drawable on error.
                if(imageLi.isNotEmpty()){
                    Picasso.get()
                        .load(imageLi)
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.ic_loop_logo)
                        .into(binding.ivImageLink)
                }else{
                    binding.ivImageLink.visibility = View.GONE
                }

                // Opens the link in WebViewActivity. A click is recorded once per user: the uid is
                // added to this post's urlClicks and the whole map is written as url_clicks. Later
                // clicks by the same user send nothing.
                binding.layoutWebView.setOnClickListener {
                    val title = feed.linkMetadata["title"]

                    val bundle = Bundle()
                    bundle.putString("extra_url", urlLi)
                    bundle.putString("extra_title", title)

                    goIntent(WebViewActivity::class.java, bundle)

                    val map: MutableMap<String, Any> = mutableMapOf()
                    if (!feed.urlClicks.containsKey(UserHelper.uid)){
                        feed.urlClicks[UserHelper.uid] = true
                        map["url_clicks"] = feed.urlClicks
                            FirebaseHelper.getInstance()
                            .updateFeedPost(
                                feed.id,
                                map
                            )
                    }
                }

            } else {
                // Keys and values come from the same map, which keeps the two lists aligned for
                // the slider and the image viewer.
                listImages = feed.files.keys.toList()
                listValueImages = feed.files.values.toList()


                if (listImages.isNotEmpty()) {
                    findViewById<ConstraintLayout>(R.id.constraintLayout14).visibility =
                        View.VISIBLE

                    adapterImages.setData(listImages, listValueImages)
                } else findViewById<ConstraintLayout>(R.id.constraintLayout14).visibility =
                    View.GONE
            }

            // loadMoreItems sets isLoading before asking for the next page. Further scroll events
            // then do nothing until the more-comments state reaches LOAD_COMPLETE.
            val loadMore = object : PaginationListener(layoutManager) {
                override fun loadMoreItems() {

                    isLoading = true
                    viewModel.getMoreMessages(this@FeedDetailActivity, feed.id)
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }
            }
            findViewById<RecyclerView>(R.id.recyclerFeedComments).addOnScrollListener(loadMore)
        }
        // The adapter is attached even when no feed was found, which leaves the list empty.
        findViewById<RecyclerView>(R.id.recyclerFeedComments).adapter = adapter


        // Only ADDED changes are stored, keyed by comment id, and other change types leave the map
        // alone. The adapter is not touched here; it is refreshed when the state stream reports
        // LOAD_COMPLETE.
        viewModel.getFeedObserverResult.observe(this, {
            it.either(
                { error ->
                    when (error) {
                        is Failure.FirebaseException -> {
                            ""
                        }
                        is Failure.FirebaseErrorMessage -> {
                            ""
                        }
                    }
                },
                {
                    when (it.documentTypeChange) {
                        DocumentChange.Type.ADDED -> commentsList[it.commentId] = it
                        DocumentChange.Type.MODIFIED -> {}
                        else -> {}
                    }
                }
            )
        })


        // Page results are merged the same way as live ones, so a comment present in both is kept
        // once.
        viewModel.getMoreCommentsResult.observe(this, {
            it.either(
                { error ->
                    when (error) {
                        is Failure.FirebaseException -> {
                            ""
                        }
                        is Failure.FirebaseErrorMessage -> {
                            ""
                        }
                    }
                },
                {
                    when (it.documentTypeChange) {
                        DocumentChange.Type.ADDED -> commentsList[it.commentId] = it
                        DocumentChange.Type.MODIFIED -> {}
                        else -> {}
                    }
                }
            )
        })

        // On completion the map is published to the store for this post, and the list is rebuilt
        // newest first. compareValues(o2.date, o1.date) puts the later date ahead.
        viewModel.getFeedObserverState.observe(this, { state ->
            if (state == State.LOAD_COMPLETE) {
                feed?.let {
                    appStore.state.feedCommentsNewMap[it.id] = commentsList
                    adapter.setListData(
                        commentsList.values.toList().sortedWith { o1, o2 ->
                            compareValues(o2.date, o1.date)
                        }
                    )
                }
            }
        })


        // Besides rebuilding the list, this clears isLoading on LOAD_COMPLETE. Every other state
        // keeps it true, so no further page is requested.
        viewModel.getMoreCommentsState.observe(this, { state ->
            if (state == State.LOAD_COMPLETE) {
                feed?.let {
                    isLoading = false
                    appStore.state.feedCommentsNewMap[it.id] = commentsList
                    adapter.setListData(
                        commentsList.values.toList().sortedWith { o1, o2 ->
                            compareValues(o2.date, o1.date)
                        }
                    )
                }
            } else {
                isLoading = true
            }
        })

        findViewById<ImageView>(R.id.imageSendComment).setOnClickListener {
            sendComment()
        }

        findViewById<ImageView>(R.id.imageOptions).setOnClickListener {
        }

        // The send icon takes the theme's primary color while the field has text and dark gray
        // when it is empty.
        binding.inputComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {

                    binding.imageSendComment.setColorFilter(
                        getColorFromAttr(R.attr.colorPrimary),
                        PorterDuff.Mode.SRC_IN
                    )

                } else
                    binding.imageSendComment.setColorFilter(
                        ContextCompat.getColor(this@FeedDetailActivity, R.color.textColorDarkGray),
                        PorterDuff.Mode.SRC_IN
                    )

            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Empty input sends nothing, and the comment is not added to the list locally. After sending,
     * the field is cleared, the keyboard hidden and the list scrolled to position 0, where the
     * newest comment sits.
     */
    private fun sendComment() {

        val commentInput = findViewById<EditText>(R.id.inputComment).content()

        if (commentInput.isNotEmpty()) {
            FirebaseHelper.getInstance()
                .sendComment(commentInput, feed?.id.orEmpty())

            findViewById<EditText>(R.id.inputComment).clear()
            findViewById<EditText>(R.id.inputComment).hideKeyboard()
            findViewById<RecyclerView>(R.id.recyclerFeedComments).scrollToPosition(
                0
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            555 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The viewer returns its last shown slide under BACK. Missing data or a
                    // missing extra moves the pager to 0.
                    val myCurrentPosition: Int? = data?.getIntExtra("BACK", 0)

                    findViewById<ViewPager>(R.id.pagerImagesFD).currentItem = myCurrentPosition ?: 0
                }
            }
        }
    }

    /**
     * Resolves the local PDF by name and opens it in an external viewer. The authority packageName
     * + .provider must match the FileProvider declared in the manifest, or getUriForFile throws.
     * FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI.
     */
    private fun openPdfFile(context: Context, nameFile: String) {
        val filePDF = FileUtils.getFilePDFPath(nameFile)

        val intent = Intent(Intent.ACTION_VIEW)

        val uri: Uri = FileProvider.getUriForFile(
            context,
            context.applicationContext
                .packageName.toString() + ".provider", filePDF
        )
        intent.setDataAndType(
            uri,
            "application/pdf"
        )

        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // If no app can show PDFs, startActivity throws. The error is logged, and the system
            // chooser is shown so the user is told that no app can open the file.
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.d("FILE__", "Unable to open pdf")
            runCatching { context.startActivity(Intent.createChooser(intent, null)) }
        }

    }


    /**
     * The toolbar up arrow acts like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Derives the like, comment and seen display from a post and returns what the click handlers
     * need. likesMap keeps only true likes, so ownLike is either true or null. Three likes
     * including the viewer's give the own-like plural with quantity 3 and argument 2. Three likes
     * without the viewer's name the first liker in map order, with argument 2.
     */
    fun setLikesSeensComments(feed: PostTrip): setLikesSeensCommentsParams {

        val likesMap = feed.likes.filter { it.value } as MutableMap<String, Boolean>
        
        // Only comment ids flagged true are counted, and this count drives the comments plural
        // below.
        val commentsMap = feed.commentIds.filter { it.value } as MutableMap<String, Boolean>

        val ownLike = likesMap[UserHelper.uid]
        ownLike?.let {
            val color =
                if (it) getColorFromAttr(R.attr.colorPrimary) else ContextCompat.getColor(
                    this,
                    R.color.textColorDescription
                )

            ImageViewCompat.setImageTintList(
                binding.imageLikeFeed, ColorStateList.valueOf(
                    color
                )
            )

            if (it)
                binding.labelBtnLike.setTextColor(getColorFromAttr(R.attr.colorPrimary))
            else
                binding.labelBtnLike.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDescription
                    )
                )

            if (it) {
                setLikeLabel(R.plurals.pluralsOwnLike, likesMap.size, likesMap.size.minus(1))
            } else {
                if (likesMap.size > 1) {
                    val owner = appStore.state.usersMap[likesMap.toList().first().first] ?: TripUser()
                    setLikeLabelOther(
                        R.plurals.pluralsNotOwnLike,
                        likesMap.size,
                        owner.firstName(),
                        likesMap.size.minus(1)
                    )
                } else binding.labelUsersLike.text = ""
            }
        }

        // With no own like, the icon and label are reset to the default thumbs-up in the
        // description color. Any likers are shown as the first name in map order plus the count of
        // the rest.
        if (ownLike == null) {
            binding.imageLikeFeed.setImageResource(R.drawable.ic_thumbs_up)
            binding.labelBtnLike.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorDescription
                )
            )
            ImageViewCompat.setImageTintList(
                binding.imageLikeFeed, ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.textColorDescription
                    )
                )
            )

            if (likesMap.isNotEmpty()) {
                val owner = appStore.state.usersMap[likesMap.toList().first().first] ?: TripUser()
                setLikeLabelOther(
                    R.plurals.pluralsNotOwnLike,
                    likesMap.size,
                    owner.firstName(),
                    likesMap.size.minus(1)
                )
            } else binding.labelUsersLike.text = ""

        }

        // The likers button is shown only when someone has liked the post.
        binding.btnUsersLike.visibility = if(likesMap.isNotEmpty()) View.VISIBLE else View.GONE

        // The label shows when there are comments, or for admins when the post has seen entries.
        // Admins with both see the comment count and then an underlined seen-by text, and admins
        // with seens only see just the seen-by text. Everyone else sees the comment count. The
        // seen count is the size of feed.seens, whatever its values.
        if (commentsMap.isNotEmpty() || (CommonUtils.userIsAdmin() && feed.seens.isNotEmpty())) {
            binding.labelAddComment.visibility = View.VISIBLE
            val comment = resources.getQuantityString(
                R.plurals.pluralsAddComment,
                commentsMap.size,
                commentsMap.size
            )

            binding.labelAddComment.text =
                if (CommonUtils.userIsAdmin() && feed.seens.isNotEmpty() && commentsMap.isNotEmpty()) {
                    val seen_by =
                        String.format(
                            getString(R.string.chat_was_seen_by),
                            feed.seens.size.toString()
                        )
                    Html.fromHtml(
                        "$comment, <u>${seen_by}</u>"
                    )
                } else if (CommonUtils.userIsAdmin() && feed.seens.isNotEmpty() && commentsMap.isEmpty()) {
                    val seen_by =
                        String.format(
                            getString(R.string.chat_was_seen_by),
                            feed.seens.size.toString()
                        )
                    Html.fromHtml(
                        "<u>${seen_by}</u>"
                    )
                } else
                    comment

        } else binding.labelAddComment.visibility = View.GONE


        // likes holds only true entries, while seens is passed through unfiltered; the seen dialog
        // filters it on click.
        return setLikesSeensCommentsParams(likesMap, ownLike, feed.seens)
    }

    /**
     * The plural form is chosen by the total number of likes, with the first name and the number
     * of other likers as arguments. For example, 4 likes gives quantity 4, a name and 3.
     */
    private fun setLikeLabelOther(res: Int, size: Int, firstName: String, likeNumber: Int) {

        binding.labelUsersLike.text = resources.getQuantityString(
            res,
            size,
            firstName,
            likeNumber
        )
    }

    /**
     * Same as the label above for the viewer's own like, with the text underlined.
     */
    private fun setLikeLabel(res: Int, size: Int, quantity: Int) {

        val like = resources.getQuantityString(
            res,
            size,
            quantity
        )

        binding.labelUsersLike.text = Html.fromHtml(
            "<u>${like}</u>"
        )
    }

    /**
     * Resolves a theme attribute and returns its data. With resolveRefs true a reference is
     * followed, so a color attribute yields the color value. By default a new TypedValue is made
     * per call.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
