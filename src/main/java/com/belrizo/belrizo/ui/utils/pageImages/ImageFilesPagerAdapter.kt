/*
 * Pages through image files, one fragment per page, built from the id and value at the same index
 * in two parallel lists. setData swaps both lists and refreshes. Because getItemPosition reports
 * every page as gone, existing pages are rebuilt from the new data.
 */
package com.belrizo.belrizo.ui.utils.pageImages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.belrizo.belrizo.ui.image.ImageFilesFragment

class ImageFilesPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private var filesIdList: List<String> = emptyList()
    private var filesValuesList: List<String> = emptyList()

    /**
     * Index-aligned lookup: filesValuesList must be at least as long as filesIdList, or this
     * throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return ImageFilesFragment.newInstance(
            filesIdList[position],
            filesValuesList[position]
        )
    }

    /**
     * The page count follows the id list only.
     */
    override fun getCount(): Int = filesIdList.size

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged recreate existing pages and their fragments
        // from the current data.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The lists are stored by reference, not copied, so later changes to them show up here without
     * a refresh.
     */
    fun setData(filesIdList: List<String>, filesValuesList: List<String>) {
        this.filesIdList = filesIdList
        this.filesValuesList = filesValuesList

        notifyDataSetChanged()
    }

}
