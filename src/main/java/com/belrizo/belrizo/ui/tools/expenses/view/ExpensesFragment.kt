/*
 * Lists the store's transactions in a RecyclerView, sorted by date, and opens DetailExpPayActivity
 * when a row is tapped. While the fragment is started it is subscribed to the rekotlin store,
 * selecting transactionsListState. Each new state replaces the adapter's list and hides the
 * empty-list placeholder when there are entries. A tap passes the id and the transaction under
 * "ID" and "TRANSACTION", the keys the detail activity reads.
 */
package com.belrizo.belrizo.ui.tools.expenses.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.redux.states.TransactionsListState
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.tools.expenses.adapter.ExpensesAdapter
import java.io.Serializable
import tw.geothings.rekotlin.StoreSubscriber

class ExpensesFragment : Fragment(), StoreSubscriber<TransactionsListState> {

    override fun newState(state: TransactionsListState?) {

        // A null state is ignored.
        if (state != null) {

            // With an empty list the placeholder keeps whatever visibility it already has.
            if (state.transactionsList.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.layoutNoExpenses)
                    .visibility = View.GONE
            }

            // Sorts ascending by date, and compareValues puts null dates first: dates 5, null, 2
            // become null, 2, 5.
            this.adapter.setList(state.transactionsList.sortedWith(Comparator { t0: Transaction?, t1: Transaction? -> compareValues(t0?.date, t1?.date) }))
        }
    }

    /**
     * Created on first access, so onViewCreated and newState share one instance.
     */
    private val adapter: ExpensesAdapter by lazy {
        ExpensesAdapter { id, transaction ->

            val bundle = Bundle()
            bundle.putString("ID", id)
            // The cast throws if the transaction passed by the adapter is not Serializable.
            bundle.putSerializable("TRANSACTION", transaction as Serializable)
            this@ExpensesFragment.goIntent(DetailExpPayActivity::class.java, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before onStart subscribes, so the first state lands in a list
        // that is already on screen.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_expenses).adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expenses, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Subscribing in onStart and unsubscribing in onStop keeps newState to the time the view
        // exists, which its requireView call depends on.
        store.subscribe(this) { state ->
            state.select { it.transactionsListState }
        }
    }

    override fun onStop() {
        super.onStop()

        store.unsubscribe(this)
    }
}
