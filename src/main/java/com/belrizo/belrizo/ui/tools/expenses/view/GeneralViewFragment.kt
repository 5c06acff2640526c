/*
 * Shows how the current user's trip expenses and payments split between trip members, rebuilding
 * per-user balances from a live database listener. On view creation, a child listener on the
 * trip's transactions node sends each added or changed record through addTransaction or
 * removeTransaction. Those methods keep three shared lists in step: every record received, the
 * records involving the current user, and one UserBalance per user id. After each event the
 * adapter gets the member list and balances again. The listener is detached in onDestroyView, and
 * the store subscription lasts from onStart to onStop.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.store
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.model.UserBalance
import com.belrizo.belrizo.redux.states.TransactionsListState
import com.belrizo.belrizo.ui.tools.expenses.adapter.OverviewAdapter
import java.io.Serializable
import tw.geothings.rekotlin.StoreSubscriber

class GeneralViewFragment : Fragment(), StoreSubscriber<TransactionsListState> {

    /**
     * The click callback puts the id and the snapshot into the extras; the cast throws
     * ClassCastException if the snapshot is not Serializable.
     */
    private val adapter by lazy {
        OverviewAdapter { id, snapShot ->
            val bundle = Bundle().apply {
                putString("ID", id)
                putSerializable("USERBALANCE", snapShot as Serializable)
            }
            goIntent(BenefitsAndTransactionsActivity::class.java, bundle)
        }
    }

    /**
     * Every record received, including ones later filtered out, so removeTransaction can find any
     * id.
     */
    var allTransactions: ArrayList<Transaction> = arrayListOf()
    /**
     * Only records that are not deleted and that the current user paid or shares, with the newest
     * added first.
     */
    var transactions: ArrayList<Transaction> = arrayListOf()
    /**
     * One entry per user id, created on demand by getUserBalance in first-seen order; these are
     * the totals shown and sent to settle-up.
     */
    var userBalances: ArrayList<UserBalance> = arrayListOf()

    private var childEventRef: DatabaseReference? = null
    private var childEventListener: ChildEventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_general_view, container, false)
        // Each balance is serialized into a plain list so the whole set fits in one Serializable
        // extra.
        rootView.findViewById<Button>(R.id.btnSettleUp).setOnClickListener {
            val bundle = Bundle().apply {
                val list: ArrayList<Any?> = arrayListOf()
                userBalances.forEach {
                    list.add(it.serialize())
                }
                putSerializable("user_balances", list)
            }
            goIntent(SettleUpActivity::class.java, bundle)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        store.subscribe(this) {
            it.select { state ->
                state.transactionsListState
            }
        }
    }

    override fun onStop() {
        super.onStop()
        store.unsubscribe(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both the reference and the listener are kept so the same listener can be detached;
        // otherwise callbacks would keep changing state after the view is gone.
        childEventListener?.let { childEventRef?.removeEventListener(it) }
        childEventListener = null
        childEventRef = null
    }

    override fun newState(state: TransactionsListState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener reports every existing child through onChildAdded again, so without
        // clearing, a recreated view would count each record twice.
        allTransactions.clear()
        transactions.clear()
        userBalances.clear()

        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_general_view).adapter = adapter

        val initializeDatabase = FirebaseDatabase.getInstance().reference
        // Member snapshot taken once, when the view is created; members added later are not
        // reflected here.
        val usersList = arrayListOf<TripUser>()
        appStore.state.usersMap.forEach {
            usersList.add(it.value)
        }
        val transactionsRef = initializeDatabase
                .child("groups")
                .child(UserHelper.tripId)
                .child("transactions")
        childEventRef = transactionsRef
        childEventListener = transactionsRef
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildAdded(dataShot: DataSnapshot, previousChildName: String?) {
                        // Records without a key are skipped.
                        val transactionId: String = dataShot.key ?: return
                        val transaction: Transaction
                        @Suppress("UNCHECKED_CAST")
                        val value = dataShot.value as Map<String, Any?>
                        // A "name" field marks an expense, and anything else is read as a payment.
                        // The app-wide map gets its own separately built instance.
                        if (value.containsKey("name")) {
                            transaction = Expense(transactionId, value)
                            appStore.state.transactionsMap[transactionId] = Expense(transactionId, value)
                            addTransaction(transaction = transaction, position = 0)
                        } else {
                            transaction = Payment(transactionId, value)
                            appStore.state.transactionsMap[transactionId] = Payment(transactionId, value)
                            addTransaction(transaction = transaction, position = 0)
                        }
                        adapter.setList(usersList, userBalances)
                    }

                    override fun onChildChanged(dataShot: DataSnapshot, previousChildName: String?) {
                        val transactionId: String = dataShot.key ?: return
                        val transaction: Transaction
                        @Suppress("UNCHECKED_CAST")
                        val value = dataShot.value as Map<String, Any?>
                        if (value.containsKey("name")) {
                            transaction = Expense(transactionId, value)
                            appStore.state.transactionsMap[transactionId] = Expense(transactionId, value)
                        } else {
                            transaction = Payment(transactionId, value)
                            appStore.state.transactionsMap[transactionId] = Payment(transactionId, value)
                        }
                        // The old copy's contributions are undone before the new values are
                        // applied, so balances move by the difference. The edited record also
                        // moves to the front.
                        removeTransaction(transactionId)
                        addTransaction(transaction = transaction, position = 0)
                        adapter.setList(usersList, userBalances)
                    }

                    override fun onChildRemoved(p0: DataSnapshot) {

                    }

                    override fun onChildMoved(p0: DataSnapshot, p1: String?) {

                    }

                    override fun onCancelled(p0: DatabaseError) {
                    }

                })
    }

    private fun addTransaction(transaction: Transaction, position: Int) {
        allTransactions.add(transaction)

        // && binds tighter than ||, so a record is skipped if deleted, or if the current user
        // neither paid nor appears in paidFor. It is still kept in allTransactions.
        if (transaction.deleted || transaction.paidBy != UserHelper.uid && !transaction.paidFor.containsKey(UserHelper.uid)) {
            // Ignorar
            return
        }

        transactions.add(position, transaction)
        // Suma lo que ha pagado
        val userBalancePaidBy = getUserBalance(transaction.paidBy)
        userBalancePaidBy.myTransactions.add(transaction)

        transaction.paidFor.forEach {
            // Even split: an amount of 90 over three ids gives 30 each. The payer's paidFor[id]
            // and that id's receivedFrom[payer] each grow by 30. If the payer is listed in
            // paidFor, it also gets entries against itself.
            val amountPaidFor: Double = (transaction.amount.toDouble() / transaction.paidFor.size)
            userBalancePaidBy.paidFor[it.key] = (userBalancePaidBy.paidFor[it.key] ?: 0.0) + amountPaidFor

            val userBalancePaidFor = getUserBalance(it.key)
            userBalancePaidFor.receivedFrom[transaction.paidBy] = (userBalancePaidFor.receivedFrom[transaction.paidBy] ?: 0.0) + amountPaidFor
            userBalancePaidFor.myBenefits.add(transaction)
        }

    }

    private fun removeTransaction(transactionId: String) {
        // This runs before the filter check, so filtered records leave allTransactions too.
        allTransactions.removeAt(allTransactions.indexOfFirst { it.id == transactionId })
        // Transactions that were filtered out of the user's list have no balance entries to undo
        val index = transactions.indexOfFirst { it.id == transactionId }
        // Records that failed the filter in addTransaction have no balance entries to undo.
        if (index == -1) return
        val transaction = transactions.removeAt(index)
        val userBalancePaidBy = getUserBalance(transaction.paidBy)
        userBalancePaidBy.myTransactions.removeAt(userBalancePaidBy.myTransactions.indexOfFirst {
            it.id == transaction.id
        })

        transaction.paidFor.forEach {
            // Uses the same split as addTransaction, so subtracting it reverses that record
            // exactly. Entries fall back to 0.0 and are never deleted from the maps.
            val amountPaidFor: Double = (transaction.amount.toDouble() / transaction.paidFor.size)
            userBalancePaidBy.paidFor[it.key] = (userBalancePaidBy.paidFor[it.key] ?: 0.0) - amountPaidFor

            val userBalancePaidFor = getUserBalance(it.key)
            userBalancePaidFor.receivedFrom[transaction.paidBy] = (userBalancePaidFor.receivedFrom[transaction.paidBy] ?: 0.0) - amountPaidFor
            userBalancePaidFor.myBenefits.removeAt(userBalancePaidFor.myBenefits.indexOfFirst {
                it.id == transaction.id
            })
        }
    }

    /**
     * Find-or-create: an unknown id gets a new empty balance that is appended, so later lookups
     * return that same object.
     */
    private fun getUserBalance(id: String): UserBalance {
        return userBalances.firstOrNull {
            id == it.id
        } ?: UserBalance(id).apply {
            userBalances.add(this)
        }
    }
}
