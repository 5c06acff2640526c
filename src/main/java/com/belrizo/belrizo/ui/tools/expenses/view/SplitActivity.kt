/*
 * Hosts the expense-splitting screen: it sets up the toolbar with an up arrow, dispatches
 * InitializeTransactionsList to the store, and builds a two-tab pager of an overview and an
 * expenses list. Two floating-menu actions both open NewExpensePaymentActivity; the only
 * difference is the boolean "is_expense" extra. The floating menu, fab_app_bar_main, is shared
 * state: each menu action collapses it before navigating, and both back and up navigation collapse
 * it first if it is open, so only a later press leaves the screen.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belrizo.belrizo.R
import com.belrizo.belrizo.redux.actions.InitializeTransactionsList
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import kotlinx.android.synthetic.main.activity_split.*

class SplitActivity: AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // ThemeColors is applied before setContentView, so the layout is inflated afterwards.
        ThemeColors(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.activity_split)

        setSupportActionBar(toolbarExpenses)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This is dispatched before the pager and its fragments are attached.
        store.dispatch(InitializeTransactionsList())

        val viewPager = vpTarget
        // The adapter must be set before the TabLayout is linked, because setupWithViewPager
        // creates its tabs from the adapter's page titles.
        setupViewPager(viewPager)
        tlTabs.setupWithViewPager(vpTarget)

        // Each title has two lines: the action name, then its detail text.
        accion_favorito3.setTitle("${getString(R.string.new_expense)}\n${getString(R.string.expense_detail)}")
        accion_favorito2.setTitle("${getString(R.string.new_payment)}\n${getString(R.string.payment_detail)}")

        accion_favorito2.setOnClickListener {
            val intent = Intent(this, NewExpensePaymentActivity::class.java)
            fab_app_bar_main.collapse()
            intent.putExtra("is_expense", false)
            startActivity(intent)
        }

        accion_favorito3.setOnClickListener {
            val intent = Intent(this, NewExpensePaymentActivity::class.java)
            fab_app_bar_main.collapse()
            intent.putExtra("is_expense", true)
            startActivity(intent)
        }

    }

    private fun setupViewPager(viewPager: ViewPager)
    {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Tab order follows insertion order: position 0 is the overview and position 1 is the
        // expenses list.
        adapter.addFragment(GeneralViewFragment(), "OVERVIEW")
        adapter.addFragment(ExpensesFragment(), "EXPENSES")
        viewPager.adapter = adapter
    }

    override fun onBackPressed()
    {
        if (fab_app_bar_main.isExpanded)
        {
            fab_app_bar_main.collapse()
        }
        else
        {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean
    {
        // Up goes through onBackPressed, so an open floating menu is collapsed instead of the
        // activity being left.
        onBackPressed()
        return true
    }

    // Keeps fragments and titles in two parallel lists; addFragment appends to both, so each index
    // pairs a page with its tab title.
    inner class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm)
    {
        private val fragmentList: ArrayList<Fragment> = ArrayList()
        private val titleList: ArrayList<String> = ArrayList()

        fun addFragment(fragment: Fragment, title: String)
        {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence?
        {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment
        {
            return fragmentList[position]
        }

        override fun getCount(): Int
        {
            return fragmentList.size
        }
    }
}
