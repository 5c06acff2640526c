/*
 * Feeds a pager with a fixed list of onboarding fragments, and only the visible page is resumed.
 */
package com.belrizo.belrizo.ui.trip.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belrizo.belrizo.base.OnBoardingFragment

class OnBoardingAdapter(fm: FragmentManager, val list: List<OnBoardingFragment>,
                        val listener: (position: Int, isFinish: Boolean) -> Unit)
    : FragmentStatePagerAdapter(fm,  FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): OnBoardingFragment {
        // Each fragment comes from the shared list and gets the page count, its own index and the
        // callback just before the pager uses it, so the fragments need no setup of their own.
        return list[position].apply {
            this.size = list.size
            this.currentPosition = position
            this.listener = this@OnBoardingAdapter.listener
        }
    }


    override fun getCount(): Int = list.size


}
