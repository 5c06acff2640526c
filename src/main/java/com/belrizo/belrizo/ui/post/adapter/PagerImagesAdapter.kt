/*
 * Pages through picked AlbumFile items, one ImageFragment per file, using a state-saving fragment
 * pager.
 */
package com.belrizo.belrizo.ui.post.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.belrizo.belrizo.ui.image.ImageFragment
import com.yanzhenjie.album.AlbumFile

class PagerImagesAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private var filesList: List<AlbumFile> = emptyList()

    override fun getItem(position: Int): Fragment {
        return ImageFragment.newInstance(filesList[position])
    }

    override fun getCount(): Int {
        return filesList.size
    }

    /**
     * POSITION_NONE tells the pager that every existing page is stale, so notifyDataSetChanged
     * destroys and recreates the fragments rather than keeping ones built for the old list.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Replaces the whole list; with the POSITION_NONE above, every visible page is rebuilt from
     * the new files.
     */
    fun setData(filesList: List<AlbumFile>) {
        this.filesList = filesList
        notifyDataSetChanged()
    }

}
