/*
 * Shows one expense or payment whose data arrives as a serialized map in the intent extras. It
 * rebuilds a typed Transaction from that map and pushes the amount, payer and recipients into the
 * view model bound to the layout. The edit menu action serializes the transaction again and opens
 * NewExpensePaymentActivity for a result under DATA_BACK. When that activity returns OK, the
 * transaction is rebuilt the same way and the view model is refreshed. The fields transaction and
 * isExpense are the state shared by onCreate, the menu handler and the result handler.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityDetailExpPayBinding
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.redux.states.TransactionsListState
import com.belrizo.belrizo.ui.tools.expenses.viewmodel.DetailExpPayViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.DateUtils
import java.io.Serializable
import java.util.TimeZone
import tw.geothings.rekotlin.StoreSubscriber

class DetailExpPayActivity : AppCompatActivity(), StoreSubscriber<TransactionsListState> {

    lateinit var binding: ActivityDetailExpPayBinding
    /**
     * Lazy, so the activity-scoped view model is fetched on first use in onCreate, after
     * super.onCreate has run.
     */
    private val viewModel: DetailExpPayViewModel by lazy {
        ViewModelProviders.of(this).get(DetailExpPayViewModel::class.java)
    }

    /**
     * Replaced in onCreate and again in onActivityResult; the default instance is held only until
     * onCreate assigns the real one.
     */
    var transaction: Transaction = Transaction()
    /**
     * Derived once in onCreate from the concrete type of transaction; onOptionsItemSelected reads
     * it to choose the cast and the "is_expense" flag.
     */
    var isExpense: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail_exp_pay)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets bound observable values in the layout update as the
        // view model's setters run later, here and in onActivityResult.
        binding.lifecycleOwner = this

        val tb = findViewById<Toolbar>(R.id.toolbarDetailExpPay)
        setSupportActionBar(tb)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing "ID" extra becomes an empty string instead of null.
        val ID = intent?.extras?.getString("ID") ?: ""
        // The cast throws if the "TRANSACTION" extra is missing or is not a map, so callers such
        // as ExpensesFragment must put the map under this key.
        val transaction = intent?.extras?.getSerializable("TRANSACTION") as Map<String, Any?>

        // Only expenses carry a "name" entry
        this.transaction = if (transaction.containsKey("name"))
            Expense(ID, transaction)
        else
            Payment(ID, transaction)

        this.isExpense = this.transaction is Expense

        viewModel.setAmount(this.transaction.amount.toDouble())
        // Formatted in the device's default time zone and written straight to the view rather than
        // through the view model.
        findViewById<TextView>(R.id.tvDateDetail).text =
            DateUtils.getTimeZoneDate(TimeZone.getDefault(), this.transaction.date)
        viewModel.setFrom(this.transaction.paidBy)

        // Expenses show a basket icon and their own title; payments show a payment icon and a
        // fixed string resource as title.
        when (isExpense) {
            true -> {
                val expense = this.transaction as Expense
                findViewById<ImageView>(R.id.ivImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_shopping_basket))
                viewModel.setTitle(expense.title)
                viewModel.setFor(this, expense.paidFor)
            }
            else -> {
                val payment = Payment(ID, transaction)
                findViewById<ImageView>(R.id.ivImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_pay_action))
                findViewById<TextView>(R.id.tvTitleDetail).text = getString(R.string.payment)
                viewModel.setFor(this, payment.paidFor)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the edit action; returning true makes the menu visible.
        menuInflater.inflate(R.menu.menu_edit, menu)

        return true
    }

    /**
     * Only action_edit is handled here; every item, including the edit action, still falls through
     * to super, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.action_edit ->  {

                // The bundle uses the same "ID" and "TRANSACTION" keys this activity reads, plus
                // "editmode" and "is_expense" flags for the editor.
                val editIntent = Intent(this, NewExpensePaymentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("ID", transaction.id)
                bundle.putBoolean("editmode", true)

                when (isExpense) {
                    true -> {
                        val expense = transaction as Expense
                        bundle.putBoolean("is_expense", true)
                        bundle.putSerializable("TRANSACTION", expense.serialize(false) as Serializable)
                        editIntent.putExtras(bundle)
                        // DATA_BACK lets onActivityResult recognise the editor's reply.
                        this.startActivityForResult(editIntent, DATA_BACK)

                    }
                    else -> {
                        bundle.putBoolean("is_expense", false)
                        bundle.putSerializable("TRANSACTION", transaction.serialize(false) as Serializable)
                        editIntent.putExtras(bundle)
                        this.startActivityForResult(editIntent, DATA_BACK)
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only an OK result for DATA_BACK that carries both "datacomeback" and "ID" is applied; any
     * other result leaves the shown transaction as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {

            resultCode == Activity.RESULT_OK && requestCode == DATA_BACK -> {

                if (data != null && data.hasExtra("datacomeback") && data.hasExtra("ID")) {

                    val ID = data.getStringExtra("ID") ?: ""

                    val transaction = data.getSerializableExtra("datacomeback") as Map<String, Any?>

                    // The same "name"-key rule as in onCreate decides between expense and payment.
                    this.transaction = if (transaction.containsKey("name"))
                        Expense(ID, transaction)
                    else
                        Payment(ID, transaction)

                    // Only expenses get a new title; payments keep the fixed title set in
                    // onCreate.
                    if (this.transaction is Expense) {
                        viewModel.setTitle((this.transaction as Expense).title)
                    }
                    viewModel.setAmount(this.transaction.amount.toDouble())
                    viewModel.setFrom(this.transaction.paidBy)
                    viewModel.setFor(this, this.transaction.paidFor)
                }

            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the back key; returning true marks the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    override fun newState(state: TransactionsListState?) {

    }
}
