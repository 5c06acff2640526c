/*
 * Groups in-memory trip data into one value: feeds, polls, users, itinerary entries, chats,
 * transactions, places, comments, weather and add-ons, plus a few flags. Every collection starts
 * empty and both booleans start false, so a default instance holds no data. Most entries are keyed
 * by a String. The chat, seen-message and comment maps nest a second String-keyed map under each
 * key.
 */
package com.belrizo.belrizo.store

import com.google.firebase.firestore.DocumentSnapshot
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.AudioGuidesCitiesTrip
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Countries
import com.belrizo.belrizo.model.Feed
import com.belrizo.belrizo.model.FeedComment
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.LocationUser
import com.belrizo.belrizo.model.MapDoc
import com.belrizo.belrizo.model.Poll
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.model.Weather
import java.util.Date

/**
 * As a data class, copy() copies only references, so a copied state shares its HashMaps and
 * mutable lists with the original, and in-place changes show in both; equals compares the contents
 * of every field. Fields declared val can still be changed through their mutable collections,
 * while var fields can also be replaced outright. feedCommentsMuMap is typed as a read-only Map,
 * so callers cannot add to it through this property even though its default is mutable.
 * lastCommentDocument allows a key to be present with a null value.
 */
data class FirebaseState(
    val feedMap: HashMap<String,Feed> = hashMapOf(),
    val feedTripMap: HashMap<String,FeedTrip> = hashMapOf(),
    val feedTripList: MutableList<FeedTrip> = mutableListOf(),
    val pollsMap: HashMap<String,Poll> = hashMapOf(),
    val mapsMap: HashMap<String,MapDoc> = hashMapOf(),
    val usersMap: HashMap<String,TripUser> = hashMapOf(),
    val subGroupsMap: HashMap<String,SubGroupTrip> = hashMapOf(),
    val eventsMap: HashMap<String,Itinerary> = hashMapOf(),
    val travelsMap: HashMap<String,Itinerary> = hashMapOf(),
    val flightsMap: HashMap<String,Itinerary> = hashMapOf(),
    val chatItemsMap: HashMap<String,ConversationEntity> = hashMapOf(),
    val seenMessagesMap: HashMap<String, Map<String, String>> = hashMapOf(),
    val chatMessagesMap: HashMap<String, Map<String, ChatMessageEntity>> = hashMapOf(),
    val chatSeenMessagesMap: HashMap<String, Map<String, ChatMessageEntity>> = hashMapOf(),
    val contactsMap: HashMap<String,ContactTrip> = hashMapOf(),
    var transactionsMap: HashMap<String,Transaction> = hashMapOf(),
    var transactionsList: List<Transaction> = listOf(),
    val destinationsMap: HashMap<String,Cities> = hashMapOf(),
    val countriesMap: HashMap<String,Countries> = hashMapOf(),
    val locationsMap: HashMap<String, LocationUser> = hashMapOf(),
    val senderIdMap: HashMap<String,String> = hashMapOf(),
    val feedCommentsMap: HashMap<String, MutableMap<String, FeedComment>> = hashMapOf(),
    val feedCommentsNewMap: HashMap<String, Map<String, FeedCommentTrip>> = hashMapOf(),
    val feedCommentsMuMap: Map<String, FeedCommentTrip> = mutableMapOf(),
    val lastCommentModifiedMap : HashMap<String, Date> = hashMapOf(),
    val lastCommentDocument : HashMap<String, DocumentSnapshot?> = hashMapOf(),
    var itineraryListSorted: List<ActivityTrip> = listOf(),
    var itineraryList: MutableList<ActivityTrip> = listOf<ActivityTrip>().toMutableList(),
    var weatherCityList: HashMap<String, Weather> = hashMapOf(),
    var addonsList: HashMap<String, Boolean> = hashMapOf(),
    var firstDataLoad : Boolean = false,
    var currentChatOpen : String = "",
    var firstChatLoaded : Boolean = false,
    var audioGuidesList: List<AudioGuidesCitiesTrip> = mutableListOf(),
)
