/*
 * Lets the user create a new expense or payment, or edit an existing one, and stores it through
 * FirebaseHelper. onCreate picks edit or create mode from the launching intent and fills the payer
 * map, the beneficiary map and the text fields. Tapping either row opens InvitedSelectorActivity,
 * and onActivityResult writes the returned selection back into the matching map and label. The
 * save menu item checks both maps and the amount. It then either updates the edited transaction
 * and returns it to the caller as a result, or adds a new one and just finishes.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.ui.chat.newgroupchat.view.INVITED_RESULT
import com.belrizo.belrizo.ui.chat.newgroupchat.view.InvitedSelectorActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.DateUtils
import kotlinx.android.synthetic.main.activity_new_expense_payment.*
import java.io.Serializable
import java.util.Date
import java.util.HashMap

/**
 * Intent extra key. When it is present, onCreate reads the ID and TRANSACTION extras and edits
 * that transaction instead of creating one.
 */
const val IS_EDIT_MODE = "editmode"
/**
 * Boolean extra read only in create mode; in edit mode the kind comes from the decoded
 * transaction.
 */
const val IS_EXPENSE = "is_expense"
/**
 * Result extra key that carries the saved transaction serialized to a map, returned next to its ID
 * after an edit.
 */
const val DATA_COME_BACK = "datacomeback"

class NewExpensePaymentActivity : AppCompatActivity() {

    private var isEditMode = false
    private var isExpense = false
    /**
     * Transaction being edited. It stays an empty Transaction in create mode and is only read on
     * the edit paths.
     */
    var transactionEM = Transaction()
    /**
     * Payer side selection, uid to selected flag. Save takes its first key as paidBy, whatever
     * that key's flag is.
     */
    private var usersFromHashmap = HashMap<String, Boolean>()
    /**
     * Beneficiary side selection, uid to selected flag. Save refuses it unless at least one flag
     * is true.
     */
    private var usersForHashmap = HashMap<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.activity_new_expense_payment)
        setSupportActionBar(toolbarExpensesPayments)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (intent.hasExtra(IS_EDIT_MODE)) {
            isEditMode = intent.getBooleanExtra(IS_EDIT_MODE, false)
            val id = intent?.extras?.getString("ID") ?: ""
            // A map with a "name" key is taken as an expense and any other map as a payment; both
            // get the ID extra.
            transactionEM = (intent?.extras?.getSerializable("TRANSACTION") as Map<String, Any?>).let {
                if (it.containsKey("name")) Expense(id, it) else Payment(id, it)
            }
            isExpense = transactionEM is Expense
            // The beneficiary selection starts as the transaction's own paidFor map.
            usersForHashmap = transactionEM.paidFor
            val amp = usersForHashmap.size
            // The quantity is the number of selected users, and the second format argument counts
            // the users besides the first named one. For example, three users give quantity 3 and
            // argument 2. A uid missing from usersMap shows the name of a default TripUser.
            tvFor.text = resources.getQuantityString(R.plurals.pluralsNotOwnLike, amp, (appStore.state.usersMap.get(usersForHashmap.keys.first())
                    ?: TripUser()).name, amp - 1)
            // A transaction has a single payer, so the from map holds one true entry.
            usersFromHashmap[transactionEM.paidBy] = true
            tvBy.text = (appStore.state.usersMap.get(usersFromHashmap.keys.first())
                    ?: TripUser()).name
            // Payments have no title, so for them the name field gets an empty string.
            etExpenseName.text.insert(0, (transactionEM as? Expense)?.title ?: "")
            etTransactionAmount.text.insert(0, transactionEM.amount.toString())
        } else {
            // In create mode every trip user starts unselected, so save stays blocked until a
            // selector result marks someone.
            appStore.state.usersMap.forEach {
                usersForHashmap[it.value.uid] = false
            }
            isExpense = intent.getBooleanExtra(IS_EXPENSE, false)
        }

        // Payments reuse the expense layout, with from/to labels and no name field.
        if (isExpense) {
            supportActionBar?.title = getString(R.string.new_expense)
        } else {
            supportActionBar?.title = getString(R.string.new_payment)
            name_new_expense_by.text = getString(R.string.from)
            name_new_expense_row_for.text = getString(R.string.to)
            etExpenseName.visibility = View.GONE
        }

        llFrom.setOnClickListener {
            val intent = Intent(this, InvitedSelectorActivity::class.java)
            val selected = HashMap<String, Boolean>()
            usersFromHashmap.forEach {
                if (it.value) selected[it.key] = true
            }
            // Asks for a single pick. Because transaction_once_for is absent, the result is read
            // as the payer.
            intent.putExtra("transaction_once", true)
            // Both selectors share request code INVITED_RESULT. The flags echoed back in the
            // result tell them apart.
            startActivityForResult(intent, INVITED_RESULT)
        }

        llTo.setOnClickListener {
            val intent = Intent(this, InvitedSelectorActivity::class.java)
            // Only the currently selected users are passed to the selector
            val selected = HashMap<String, Boolean>()
            usersForHashmap.forEach {
                if (it.value) selected[it.key] = true
            }
            // An expense may be split among several users, and the current selection is sent so
            // the selector can start from it. A payment picks exactly one recipient.
            if (isExpense) {
                intent.putExtra("two_or_more", true)
                intent.putExtra("actual_invited_users_is", selected)
            } else {
                intent.putExtra("transaction_once", true)
                intent.putExtra("transaction_once_for", true)
            }
            startActivityForResult(intent, INVITED_RESULT)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == INVITED_RESULT) {
            // A result without a selection leaves both maps unchanged.
            if (data == null || !data.hasExtra("invited_users_is"))
                return
            val map: HashMap<String, Boolean> = data.getSerializableExtra("invited_users_is") as HashMap<String, Boolean>
            // The echoed flags route the map. transaction_once together with transaction_once_for
            // sets the recipient, and transaction_once alone sets the payer. two_or_more sets the
            // expense beneficiaries.
            if (data.hasExtra("transaction_once")) {
                if (data.hasExtra("transaction_once_for")) {
                    // The old map is cleared and the field then points at the returned map, so
                    // later saves use the selector's map as returned.
                    usersForHashmap.clear()
                    usersForHashmap = map
                    val amp = usersForHashmap.size
                    tvFor.text = resources.getQuantityString(R.plurals.pluralsNotOwnLike, amp, (appStore.state.usersMap.get(usersForHashmap.keys.first())
                            ?: TripUser()).name, amp - 1)
                } else {
                    usersFromHashmap.clear()
                    usersFromHashmap = map
                    tvBy.text = (appStore.state.usersMap.get(usersFromHashmap.keys.first())
                            ?: TripUser()).name
                }
            } else if (data.hasExtra("two_or_more")) {
                usersForHashmap.clear()
                usersForHashmap = map
                val amp = usersForHashmap.size
                tvFor.text = resources.getQuantityString(R.plurals.pluralsNotOwnLike, amp, (appStore.state.usersMap.get(usersForHashmap.keys.first())
                        ?: TripUser()).name, amp - 1)
            }

        }
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_save_2, menu)
        return true
    }


    /**
     * Save returns without saving and keeps the screen open if either side has no selected users or the
     * amount is blank.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                if (isExpense) {

                    // The beneficiary map must hold at least one true flag; the payer map only
                    // needs a key.
                    if (!usersForHashmap.containsValue(true) || usersFromHashmap.isEmpty())
                        return super.onOptionsItemSelected(item)

                    if (etTransactionAmount.text.isEmpty())
                        return super.onOptionsItemSelected(item)

                    val title: String
                    // An empty name gets a default title made of the new_expense string, " of "
                    // and today's date in slash form.
                    if (etExpenseName.text.isEmpty())
                        title = getString(R.string.new_expense) + " of " + DateUtils.getSlashDateByDate(Date())
                    else
                        title = etExpenseName.text.toString()

                    if (isEditMode) {
                        // Editing changes the decoded Expense in place, so its id is kept for
                        // updateTransaction.
                        val expense = (transactionEM as Expense).apply {
                            this.title = title
                            paidBy = usersFromHashmap.keys.first()
                            paidFor = usersForHashmap
                            // The amount field takes whole numbers only, as the model keeps them.
                            amount = etTransactionAmount.text.toString().toLong()
                        }
                        FirebaseHelper.getInstance().updateTransaction(transactionEM.id, expense)
                        // The caller gets the id and the serialized map under DATA_COME_BACK, so
                        // it can show the edit without loading it again.
                        val i = Intent().apply {
                            putExtra("ID", expense.id)
                            putExtra(DATA_COME_BACK, expense.serialize(true) as Serializable?)
                        }
                        setResult(Activity.RESULT_OK, i)
                        finish()
                    } else {
                        // A new expense is recorded in USD with the current time, and no result is
                        // set for the caller.
                        val expense = Expense().apply {
                            this.title = title
                            paidBy = usersFromHashmap.keys.first()
                            currency = "USD"
                            paidFor = usersForHashmap
                            date = Date()
                            amount = etTransactionAmount.text.toString().toLong()
                        }
                        FirebaseHelper.getInstance().addNewTransaction(expense)
                        finish()
                    }
                } else {
                    if (!usersForHashmap.containsValue(true) || usersFromHashmap.isEmpty())
                        return super.onOptionsItemSelected(item)

                    if (etTransactionAmount.text.isEmpty())
                        return super.onOptionsItemSelected(item)

                    // In edit mode the result extras are written onto the intent that launched
                    // this screen, and that intent is returned as the result.
                    if (isEditMode) {
                        transactionEM.paidBy = usersFromHashmap.keys.first()
                        transactionEM.paidFor = usersForHashmap
                        transactionEM.amount = etTransactionAmount.text.toString().toLong()
                        FirebaseHelper.getInstance().updateTransaction(transactionEM.id, transactionEM)
                        intent.putExtra("ID", transactionEM.id)
                        intent.putExtra(DATA_COME_BACK, transactionEM.serialize(true) as Serializable?)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // A new payment is saved as a plain Transaction, not a Payment, in USD
                        // with the current time.
                        val transaction = Transaction().apply {
                            paidBy = usersFromHashmap.keys.first()
                            paidFor = usersForHashmap
                            date = Date()
                            currency = "USD"
                            amount = etTransactionAmount.text.toString().toLong()
                        }
                        FirebaseHelper.getInstance().addNewTransaction(transaction)
                        finish()
                    }
                }
            }

            else -> {
            }
        }

        // Also reached after finish() on a successful save, and for any other menu item.
        return super.onOptionsItemSelected(item)
    }
}
