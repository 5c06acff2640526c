/*
 * Shows one trip member's balance summary from a serialized UserBalance map and a user id taken
 * from the launching intent. It shows the image, the name and the rounded balance, and it counts
 * benefits, expenses and payments. Three buttons fill one shared ExpensesAdapter with benefits,
 * expenses or payments and slide a detail panel in. The back arrow, system back and the up button
 * slide the panel out, and layoutOpen lets back close the panel before the screen is left. Tapping
 * a list item opens DetailExpPayActivity with the item's id and map.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.os.Bundle
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.UserBalance
import com.belrizo.belrizo.ui.tools.expenses.adapter.ExpensesAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable

class BenefitsAndTransactionsActivity : AppCompatActivity() {

    /**
     * True only while the detail panel is shown, and onBackPressed reads it to decide whether to
     * close the panel or leave.
     */
    var layoutOpen = false
    /**
     * Replaced in onCreate by the balance read from the intent.
     */
    var usersBalances = UserBalance()
    var tripUser = TripUser()

    /**
     * Built on first use in onCreate. The tapped item's map must be Serializable at runtime, or
     * the cast throws.
     */
    private val adapter: ExpensesAdapter by lazy { ExpensesAdapter { id, hashMap ->

            val args = Bundle()
            args.putString("ID", id)
            args.putSerializable("TRANSACTION", hashMap as Serializable)
            goIntent(DetailExpPayActivity::class.java, args)

        } }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefits_and_transactions)
        setSupportActionBar(findViewById(R.id.toolbarBandT))
        ThemeColors(this)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        findViewById<RecyclerView>(R.id.rvBenefitTrans).adapter = adapter

        // The panel has not been laid out yet, so its width is 0 and it is hidden by the fade to
        // alpha 0 rather than by sliding.
        showLayout(false)

        // A missing USERBALANCE extra makes this cast throw, so any caller must supply it.
        usersBalances = UserBalance(intent?.extras?.getSerializable("USERBALANCE") as Map<String, Any>
        )

        // A missing ID becomes the empty string, and an id not in the map falls back to a blank
        // TripUser.
        val id = intent?.extras?.getString("ID") ?: ""
        tripUser = appStore.state.usersMap[id] ?: TripUser()

        ImageUtils.loadProfileImageLocal(
            tripUser.uid,
            findViewById<CircleImageView>(R.id.imageUserBant)
        )
        findViewById<TextView>(R.id.tvUserNameBant).text = tripUser.name

        // A value that rounds to zero from below is shown as zero, as in the overview.
        val zero = String.format("%.2f", 0.0)
        val balance = String.format("%.2f", usersBalances.getBalance()).let { if (it == "-$zero") zero else it }
        findViewById<TextView>(R.id.tvBalance).text = String.format("$%s", balance)

        findViewById<TextView>(R.id.tvBenefits).text = usersBalances.myBenefits.size.toString()

        var expenses = 0
        var payments = 0

        // Anything that is not an Expense counts as a payment, so two expenses and one payment
        // show 2 and 1.
        for(item in usersBalances.myTransactions) {

            if(item is Expense) {
                expenses += 1
            } else {
                payments += 1
            }


        }

        findViewById<TextView>(R.id.tvExpenses).text = expenses.toString()
        findViewById<TextView>(R.id.tvPayments).text = payments.toString()

        // Each tap builds a new list by filtering the transactions by type.
        findViewById<LinearLayout>(R.id.btnExpenses).setOnClickListener {


            showLayout(true)

            val list: ArrayList<Transaction> = ArrayList()

            for(item in usersBalances.myTransactions) {

                if(item is Expense) {
                    list.add(item)
                }
            }

            adapter.setList(list)


        }

        findViewById<LinearLayout>(R.id.btnPayments).setOnClickListener {

            showLayout(true)

            val list: ArrayList<Transaction> = ArrayList()

            for(item in usersBalances.myTransactions) {

                // Only real Payment items are listed here, while the counter above counts every
                // item that is not an Expense.
                if(item is Payment) {
                    list.add(item)
                }
            }

            adapter.setList(list)


        }

        findViewById<LinearLayout>(R.id.btnBenefits).setOnClickListener {

            showLayout(true)

            // The benefits list is passed as it is, without a copy.
            adapter.setList(usersBalances.myBenefits)

        }


        findViewById<ImageView>(R.id.btnBack).setOnClickListener {

            showLayout(false)

        }


    }

    // Slides the detail list in from, or out to, the right edge
    private fun showLayout(show: Boolean) {

        if(show) {

            // The panel is made visible before the animation so the slide can be seen. Hiding
            // never sets it back to hidden and only leaves it transparent and shifted away.
            findViewById<ConstraintLayout>(R.id.layoutListDetail).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutListDetail).animate().translationX(0F).setDuration(300L).alpha(1.0f).start()
            layoutOpen = true
        } else {

            // Shifting by its own width moves the panel off the right edge, so a width of 1080
            // gives translationX 1080.
            findViewById<ConstraintLayout>(R.id.layoutListDetail).animate().translationX(findViewById<ConstraintLayout>(R.id.layoutListDetail).width.toFloat()).alpha(0.0f).setDuration(300L).start()
            layoutOpen = false

        }
    }

    /**
     * When the panel is open, back closes it and stays on this screen.
     */
    override fun onBackPressed() {
        if (layoutOpen) {
            showLayout(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The up button goes through the back logic, so an open panel closes first.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


}
