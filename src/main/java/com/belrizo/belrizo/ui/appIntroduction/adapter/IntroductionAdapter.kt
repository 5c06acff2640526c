/*
 * Supplies a ViewPager with one InfoAppFragment per page map. setData replaces the list and
 * refreshes the pager. Each fragment receives the total page count and its one-based position, so
 * it can tell whether it is the last page.
 */
package com.belrizo.belrizo.ui.appIntroduction.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.belrizo.belrizo.ui.appIntroduction.view.InfoAppFragment

class IntroductionAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager) {

    private var infoPagesList: List<HashMap<String, Any>> = listOf()
    /**
     * Stays -1 until setData runs, then equals the list size. For example, with four pages the
     * last page gets position 4, which matches this count.
     */
    private var pagesSize: Int = -1

    override fun getItem(position: Int): Fragment {
        val pageItem = infoPagesList[position]

        // position is zero-based while the fragment expects one-based, hence the +1.
        return InfoAppFragment.newInstance(pageItem, pagesSize, position+1)
    }

    override fun getCount(): Int {
        return infoPagesList.size
    }

    fun setData(infoPagesList: List<HashMap<String, Any>>) {
        this.infoPagesList = infoPagesList
        pagesSize = infoPagesList.size
        notifyDataSetChanged()
    }

}
