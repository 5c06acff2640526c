/*
 * Base activity that installs the subclass's toolbar as the action bar in onCreate, shows its up
 * arrow, and handles that arrow like the back button.
 */
package com.belrizo.belrizo.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

abstract class BaseToolbarAppCompatActivity : AppCompatActivity() {

    abstract fun toolbar(): Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
