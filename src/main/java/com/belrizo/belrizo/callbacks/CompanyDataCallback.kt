/*
 * Turns a Firestore company document into Companies, using an empty Companies when the snapshot or
 * conversion is null. It publishes the result with its id through UserHelper.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseDocumentListener
import com.belrizo.belrizo.model.Companies

class CompanyDataCallback() : BaseFirebaseDocumentListener<Companies>() {

    override fun getValue(data: DocumentSnapshot?): Companies {
        return data?.toObject(Companies::class.java) ?: Companies()
    }

    override fun addOrModifiedItem(data: Companies, key: String) {
        data.id = key
        UserHelper.companyData = data
        UserHelper.companyDataObservable.value = data
        // Set last, so anyone reacting to this flag finds companyData already filled.
        UserHelper.getCompanyDataDone.value = true
    }
}
