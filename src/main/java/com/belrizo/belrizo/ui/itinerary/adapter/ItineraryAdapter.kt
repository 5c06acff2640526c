/*
 * Drives the itinerary RecyclerView and its sticky date headers over one list of ActivityTrip
 * items. Each item's class picks a view-type code in getItemViewType, and onCreateViewHolder turns
 * that code into a layout and holder. onBindViewHolder then casts the item back to the class the
 * holder expects. The list can be replaced whole or changed one item at a time, matched by id, and
 * nextEvent goes to each holder except the section one. The StickyHeaderInterface methods read the
 * same list to decide which rows are headers and what date they show.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.HeaderActivityTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.ItemBirthdayItineraryVH
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.ItemEventItineraryVH
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.ItemItineraryVH
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.ItemSurveyItineraryVH
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.ItemTransportationItineraryVH
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.SectionItineraryVH
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.StickHeaderItemDecoration

class ItineraryAdapter(private val listener: (ActivityTrip) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Owned list: setData copies the caller's elements in, so later structural changes to the
     * caller's list don't reach the adapter.
     */
    private var activityList: ArrayList<ActivityTrip> = ArrayList()
    private var nextEvent = ""

    /**
     * Replaces the items and nextEvent together and redraws all rows. The list keeps the caller's
     * order, unlike addItem, which re-sorts.
     */
    fun setData(list: List<ActivityTrip>, nextEvent: String) {
        this.activityList.clear()
        this.activityList.addAll(list)
        this.nextEvent = nextEvent
        notifyDataSetChanged()
    }

    fun addItem(item: ActivityTrip)  {
        // Items with an existing id are ignored. A new item is appended, the list is re-sorted by
        // descending sortedDate, and every row is refreshed because positions can shift.
        val isExists = activityList.filter { it.id == item.id }.isNotEmpty()
        if(isExists.not()) {
            Log.d("ON_CONTAIN", item.name.toString())
            activityList.add(item)
            activityList = ArrayList(activityList.sortedByDescending { it.sortedDate })
            notifyDataSetChanged()
        }
    }

    fun removeItem(item: ActivityTrip) {
        // The item must be present: indexOfFirst returns -1 when no id matches, and removeAt(-1)
        // throws.
        val position = activityList.indexOfFirst { it.id == item.id }
        activityList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun modifyItem(item: ActivityTrip) {
        // Same precondition as removeItem. The matched item is replaced in place, so its position
        // is kept.
        val position = activityList.indexOfFirst { it.id == item.id }
        activityList[position] = item
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            ITEM_ITINERARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_itinerary_event, parent, false)
                return ItemEventItineraryVH(view)
            }
            HEADER_ITINERARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_itinerary, parent, false)
                return SectionItineraryVH(view)
            }
            TRANSP_ITINERARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_itinerary_travel, parent, false)
                return ItemTransportationItineraryVH(view)
            }
            SURVEY_ITINERARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_itinerary_survey, parent, false)
                return ItemSurveyItineraryVH(view)
            }
            BIRTHDAY_ITINERARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_itinerary_birthday, parent, false)
                return ItemBirthdayItineraryVH(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section_itinerary, parent, false)
                return ItemItineraryVH(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return activityList.size
    }

    /**
     * The casts hold because getItemViewType picked the holder from the item's class; the generic
     * ItemItineraryVH takes the item as a plain ActivityTrip.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemItineraryVH) {
            holder.setData(activityList[position], nextEvent, listener)
        } else if (holder is ItemEventItineraryVH) {
            holder.setData(activityList[position] as EventTrip, nextEvent, listener)
        } else if (holder is ItemTransportationItineraryVH) {
            holder.setData(activityList[position] as TravelTrip, nextEvent, listener)
        } else if (holder is ItemSurveyItineraryVH) {
            holder.setData(activityList[position] as SurveyTrip, nextEvent, listener)
        } else if (holder is ItemBirthdayItineraryVH) {
            holder.setData(activityList[position] as Birthday, nextEvent, listener)
        } else if (holder is SectionItineraryVH) {
            holder.setData(activityList[position])
        }
    }

    /**
     * Every sticky header uses the header-row layout, whose labelHeaderDate is filled by
     * bindHeaderData.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.item_header_itinerary
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        val activity = activityList[headerPosition]
        // Event trips and the fallback use startDate, while header entries use their own date
        // field.
        val headerDate = when (activity) {
            is EventTrip -> {
                DateUtils.getHeaderDate(activity.startDate)
            }
            is HeaderActivityTrip -> {
                DateUtils.getHeaderDate(activity.date)
            }
            else -> {
                DateUtils.getHeaderDate(activity.startDate)
            }
        }
        header.findViewById<TextView>(R.id.labelHeaderDate).text = headerDate
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // A row counts as a header when its description is empty, regardless of the class test in
        // getItemViewType.
        return activityList[itemPosition].description.isEmpty()
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Every position is reported as its own header position.
        return itemPosition
    }

    override fun getItemViewType(position: Int): Int {
        val item = activityList[position]
        // EventTrip maps to ITEM_ITINERARY, which onCreateViewHolder turns into the event-row
        // layout.
        return when (item) {
            is HeaderActivityTrip -> {
                return HEADER_ITINERARY
            }
            is EventTrip -> {
                return ITEM_ITINERARY
            }
            is TravelTrip -> {
                TRANSP_ITINERARY
            }
            is SurveyTrip -> {
                SURVEY_ITINERARY
            }
            is Birthday -> {
                BIRTHDAY_ITINERARY
            }
            // Any other kind (flights) gets the generic row of onCreateViewHolder's else branch.
            else -> -1
        }
    }
}
