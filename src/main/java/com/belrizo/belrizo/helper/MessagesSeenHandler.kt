/*
 * Subtracts the number of messages just seen from UserHelper.newMessagesCount.
 */
package com.belrizo.belrizo.helper

internal val MessagesSeenHandler: (Int) -> Unit = {
    UserHelper.newMessagesCount -= it
}
