/*
 * Backs a dropdown of place suggestions. The Filter makes one blocking Mapbox request for each
 * typed text in performFiltering. publishResults then swaps in the new feature list on the UI
 * thread and notifies the list. getView and convertResultToString both use a feature's place name,
 * so picking a suggestion fills the field with that name.
 */
package com.belrizo.belrizo.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.mapbox.api.geocoding.v5.GeocodingCriteria
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.R

/**
 * City suggestions for an AutoCompleteTextView: the typed text goes to Mapbox geocoding (places
 * only, autocomplete) on the filter's worker thread. A failed request suggests nothing.
 */
class GeocoderAdapter(private val context: Context) : BaseAdapter(), Filterable {

    /**
     * This is replaced only in publishResults. getCount, getItem and getView read it.
     */
    private var features: List<CarmenFeature> = emptyList()

    override fun getCount(): Int = features.size

    override fun getItem(position: Int): CarmenFeature = features[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row is recycled only when convertView is already a TextView. Otherwise the
        // platform's one-line dropdown row is inflated.
        val view = convertView as? TextView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false) as TextView
        view.text = features[position].placeName()
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // Null or blank text skips the request and returns zero results.
            if (constraint.isNullOrBlank()) return results
            // executeCall blocks, which works here because performFiltering runs off the UI
            // thread. Any exception or a missing body gives an empty list.
            val found = try {
                MapboxGeocoding.builder()
                    .accessToken(context.getString(R.string.mapbox_access_token))
                    .query(constraint.toString())
                    .geocodingTypes(GeocodingCriteria.TYPE_PLACE)
                    .autocomplete(true)
                    .build()
                    .executeCall()
                    .body()?.features()
            } catch (e: Exception) {
                null
            } ?: emptyList()
            results.values = found
            results.count = found.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            @Suppress("UNCHECKED_CAST")
            features = results?.values as? List<CarmenFeature> ?: emptyList()
            // An empty result invalidates the adapter, so the dropdown drops its old rows.
            if (features.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? CarmenFeature)?.placeName() ?: ""
    }
}
