/*
 * Mutable notification record holding a seen flag, type, received time and extra data.
 */
package com.belrizo.belrizo.model

import java.util.Date

class NCNotification {
    var seen = false
    var notificationType = ""
    var receivedDate = Date()
    var extraData: MutableMap<String, Any> = mutableMapOf()
}
