/*
 * Onboarding page fragment that reports navigation requests through listener as a target position
 * and a finish flag. It calls isVisibleFragment when a resumed page becomes visible.
 */
package com.belrizo.belrizo.base

import androidx.fragment.app.Fragment

open class OnBoardingFragment : Fragment() {

    var listener: ((position: Int, finishOnboard: Boolean) -> Unit)? = null

    open fun tripOnBoard(resultData: String) {}

    var currentPosition = 0
    var size = 0

    fun previousPage() {
        if (currentPosition > 0) {
            listener?.invoke(currentPosition - 1, false)
        }
    }

    fun nextPage() {
        if (currentPosition < size) {
            listener?.invoke(currentPosition + 1, false)
        }
    }

    /**
     * Requests the page two ahead, e.g. position 3 asks for 5.
     */
    fun skipNextPage() {
        if (currentPosition < size) {
            listener?.invoke(currentPosition + 2, false)
        }
    }

    fun skipPreviousPage() {
        // Needs position 2 or more so the target never drops below 0, e.g. 2 asks for 0.
        if (currentPosition > 1) {
            listener?.invoke(currentPosition - 2, false)
        }
    }

    fun finishOnBoarding() {
        listener?.invoke(0, true)
    }

    /**
     * Replays onResume when an already resumed page becomes visible, so isVisibleFragment runs for
     * it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed()) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
        isVisibleFragment()
    }

    open fun isVisibleFragment() {}
}
