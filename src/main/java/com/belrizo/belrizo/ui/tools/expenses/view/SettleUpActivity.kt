/*
 * Computes suggested settle-up payments from user balances passed in the launching intent, lists
 * them through SettleUpAdapter and saves only the ones the user marks. settleUp runs once in
 * onCreate. The adapter callback adds or removes entries in pendingPayments, and the save button
 * turns each pending entry into a Transaction sent to FirebaseHelper.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.model.UserBalance
import com.belrizo.belrizo.ui.tools.expenses.adapter.SettleUpAdapter
import kotlinx.android.synthetic.main.activity_settle_up.*
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

const val USER_BALANCES = "user_balances"

class SettleUpActivity : AppCompatActivity() {

    /**
     * Filled from the USER_BALANCES extra by settleUp, which also rebuilds each entry's shouldPay
     * and shouldReceive maps.
     */
    var userBalances: ArrayList<UserBalance> = arrayListOf()
    /**
     * Payments the user chose to save, keyed by the user id from the adapter callback, so each id
     * holds one entry.
     */
    var pendingPayments = HashMap<String, Map<String, Any?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settle_up)
        setSupportActionBar(toolbarSettleUp)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rvSettleUp.adapter = adapter
        val settleUp = settleUp()
        adapter.setList(settleUp)
        btnSavePayments.setOnClickListener {
            // When nothing is chosen the screen stays open and only shows a toast.
            if (pendingPayments.isNotEmpty()) {
                pendingPayments.forEach { entry ->
                    run {
                        val map = entry.value
                        // The map key is passed as the first Transaction constructor argument,
                        // together with the stored map.
                        FirebaseHelper.getInstance().addNewTransaction(Transaction(entry.key, map))
                    }
                }
                finish()
            } else {
                Toast.makeText(this, getString(R.string.no_changes), Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun settleUp(): ArrayList<Payment> {
        val userBalancesMutable: ArrayList<Map<String, Any>> = intent?.extras?.getSerializable(USER_BALANCES) as ArrayList<Map<String, Any>>
        userBalancesMutable.forEach {
            userBalances.add(UserBalance(it))
        }
        // Clears stored suggestions so the loop below starts every user from empty maps.
        userBalances.forEach {
            it.shouldReceive.clear()
            it.shouldPay.clear()
        }
        val payments = arrayListOf<Payment>()
        // Each user with a negative balance pays the users with a positive balance until it is covered
        userBalances.forEach { user ->
            var balanceByUser = user.getBalance() - user.getShouldRecive()
            // Greedy matching in list order. For example, a payer at -30 meets users at 20 and 10.
            // The first gets min(20, 30) = 20, leaving -10, and the second gets 10, leaving 0.
            // Later users are skipped because the balance is no longer negative.
            userBalances.indices.forEach {
                var i = it
                if (balanceByUser < 0 && i < userBalances.size) {
                    val userGoalOwe = userBalances[i]

                    // The effective balance is getBalance minus getShouldRecive, for the receiver
                    // as well as the payer.
                    val balanceGoalOwe = userGoalOwe.getBalance() - userGoalOwe.getShouldRecive()
                    if (userGoalOwe.id != user.id && balanceGoalOwe > 0) {
                        // Pays the smaller of what the receiver is owed and what this user still
                        // owes.
                        val toPay = if (balanceGoalOwe <= abs(balanceByUser)) balanceGoalOwe else abs(balanceByUser)
                        balanceByUser += toPay
                        userGoalOwe.shouldReceive[user.id.toString()] = toPay
                        user.shouldPay[userGoalOwe.id.toString()] = toPay
                        // Each payment records the amount in USD, the paying user's id and then
                        // the receiving user's id.
                        payments.add(Payment(toPay, "USD", user.id.toString(), userGoalOwe.id.toString()))
                    }
                }
            }
        }
        return payments
    }

    /**
     * Created on first use, when onCreate attaches it to rvSettleUp.
     */
    private val adapter by lazy {
        // When add is true the transaction map is stored for userId, replacing any earlier one;
        // when it is false the entry is dropped.
        SettleUpAdapter { add, userId, trasaction ->
            if (add)
                pendingPayments[userId] = trasaction
            else
                pendingPayments.remove(userId)
        }
    }
}
