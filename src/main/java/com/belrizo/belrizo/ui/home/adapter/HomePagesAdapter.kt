/*
 * Gives a ViewPager a fixed list of fragments and records the fragment the pager last made
 * primary, so callers can reach the page on screen.
 */
package com.belrizo.belrizo.ui.home.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The home screen's pages, in the order given; currentFragment is the page on screen.
 */
class HomePagesAdapter(fm: FragmentManager, private val pages: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentFragment: Fragment? = null
        private set

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // This is set on every setPrimaryItem call, before the superclass runs. An item that is
        // not a Fragment leaves it null.
        currentFragment = item as? Fragment
        super.setPrimaryItem(container, position, item)
    }
}
