/*
 * Keeps a push's title and body localization key and first argument.
 */
package com.belrizo.belrizo.calls.fcm

class NotificationArgs(val titleLocalizationKey: String, val titleLocalizationArg: String,
                       val bodyLocalizationKey: String, val bodyLocalizationArg: String)
