/*
 * Payment is a Transaction aimed at one recipient. paidTo mirrors the single key that the short
 * constructor puts into paidFor.
 */
package com.belrizo.belrizo.model

class Payment : Transaction {
    var paidTo: String = ""

    constructor() : super()

    constructor(documentId: String, snapshot: Map<String, Any?>) : super(documentId, snapshot) {
        // paidFor is a HashMap, so if it holds several keys, which one first() returns is not
        // fixed.
        if (paidFor.isNotEmpty()) paidTo = paidFor.keys.first()
    }

    constructor(amountC: Double, currencyC: String, paidByC: String, paidForC: String) : super() {
        // The fraction is dropped, so 12.75 becomes 12.
        amount = amountC.toLong()
        currency = currencyC
        paidBy = paidByC
        paidTo = paidForC
        paidFor[paidForC] = true
    }

    override fun serialize(toFirebase: Boolean): Map<String, Any?> {
        val serialized = super.serialize(toFirebase).toMutableMap()

        // The Firebase map leaves out paid_to, because the recipient is already a key in paid_for.
        if (!toFirebase) serialized["paid_to"] = paidTo

        return serialized
    }
}
