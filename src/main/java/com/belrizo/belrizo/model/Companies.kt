/*
 * Plain mutable company record for Firestore mapping; only the two colour fields are renamed to
 * snake_case, and admins maps strings to booleans.
 */
package com.belrizo.belrizo.model

import com.google.firebase.firestore.PropertyName

class Companies {
    var id: String = ""
    var name: String = ""
    var logo: String = ""
    var primaryColor: String = ""
        @PropertyName("primary_color") get
        @PropertyName("primary_color") set
    var secondaryColor: String = ""
        @PropertyName("secondary_color") get
        @PropertyName("secondary_color") set
    var can_voip: Boolean = false
    var owner: String = ""
    var admins: HashMap<String, Boolean> = hashMapOf()

}
