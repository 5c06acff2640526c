package com.belrizo.belrizo.model

/**
 * An expense implementation of [Transaction]
 *
 * @see Transaction
 */
class Expense : Transaction {
    var title = ""

    constructor() : super()

    /**
     * @param documentId Firebase id
     * @param snapshot is the map data of the transaction to create
     */
    constructor(documentId: String, snapshot: Map<String, Any?>) : super(documentId, snapshot) {
        // A missing or non-string name falls back to the label "Expense".
        title = if (snapshot["name"] is String) snapshot["name"] as String else "Expense"
    }

    override fun serialize(toFirebase: Boolean): Map<String, Any?> {
        // Writes title under "name", overriding any base value for that key.
        return super.serialize(toFirebase).toMutableMap().apply { this["name"] = title }
    }

}
