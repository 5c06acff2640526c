package com.belrizo.belrizo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is inflated from the layout that resourceView names.
 */
abstract class BaseFragment : Fragment() {

    abstract fun resourceView(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(resourceView(), container, false)
}
