/*
 * Stores one user's money totals per counterpart id and the user's own and benefiting
 * transactions. The snapshot constructor rebuilds it from a map, and serialize writes a map with
 * the same keys. The get methods add up the map values.
 */
package com.belrizo.belrizo.model

class UserBalance {
    var id: String? = null
    var paidFor: HashMap<String, Double> = hashMapOf()
    var receivedFrom: HashMap<String, Double> = hashMapOf()
    var myTransactions = ArrayList<Transaction>()
    var myBenefits = ArrayList<Transaction>()
    var shouldReceive: HashMap<String, Double> = hashMapOf()
    var shouldPay: HashMap<String, Double> = hashMapOf()

    constructor()
    constructor(userId: String) {
        this.id = userId
    }

    @Suppress("UNCHECKED_CAST")
    constructor(snapshot: Map<String, Any>) {
        // A missing or non-string id becomes "", while the no-argument constructor leaves id null.
        this.id = snapshot["id"] as? String ?: ""
        // Because of type erasure, this cast checks only that the value is a HashMap. The key and
        // value types are not checked here.
        this.paidFor = snapshot["paidFor"] as? HashMap<String, Double> ?: hashMapOf()
        this.receivedFrom = snapshot["receivedFrom"] as? HashMap<String, Double> ?: hashMapOf()
        (snapshot["myTransactions"] as? ArrayList<Map<String, Any?>> ?: ArrayList()).forEach {
            // An entry that has a "name" key becomes an Expense and every other entry becomes a
            // Payment. The id goes through toString, so a missing id becomes "null".
            if (it.containsKey("name")) {
                this.myTransactions.add(Expense(it["id"].toString(), it))
            } else {
                this.myTransactions.add(Payment(it["id"].toString(), it))
            }
        }
        (snapshot["myBenefits"] as? ArrayList<Map<String, Any?>> ?: ArrayList()).forEach {
            if (it.containsKey("name")) {
                this.myBenefits.add(Expense(it["id"].toString(), it))
            } else {
                this.myBenefits.add(Payment(it["id"].toString(), it))
            }
        }
        this.shouldReceive =
            snapshot["shouldReceive"] as? HashMap<String, Double> ?: hashMapOf()
        this.shouldPay = snapshot["shouldPay"] as? HashMap<String, Double> ?: hashMapOf()
    }

    fun getPaid() = paidFor.values.sum()
    fun getSpent() = receivedFrom.values.sum()
    fun getShouldRecive() = shouldReceive.values.sum()
    fun getShouldPay() = shouldPay.values.sum()
    /**
     * For example, paidFor {a:30, b:20} and receivedFrom {a:15} give 50 - 15 = 35.
     */
    fun getBalance() = getPaid() - getSpent()

    /**
     * Transactions are written with serialize(true). The maps are put in as the same instances,
     * not copied.
     */
    fun serialize(): Map<String, Any?> {
        return mutableMapOf(
            "id" to this.id,
            "paidFor" to this.paidFor,
            "receivedFrom" to this.receivedFrom,
            "myTransactions" to this.myTransactions.map { it.serialize(true) },
            "myBenefits" to this.myBenefits.map { it.serialize(true) },
            "shouldReceive" to this.shouldReceive,
            "shouldPay" to this.shouldPay
        )
    }
}
