/*
 * Builds the chat screen's view model through Koin, scoped to the owner's ViewModelStore, so the
 * same owner gets the same instance back. Calling the object, as in provider(), returns it; the
 * qualifier and parameters are passed through unchanged.
 */
package com.belrizo.belrizo.ui.chat.view

import androidx.lifecycle.ViewModelStoreOwner
import com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ChatConversationViewModel] of the given owner through Koin.
 */
internal class ChatConversationActivityViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) {
    operator fun invoke(): ChatConversationViewModel {
        return owner.getViewModel(ChatConversationViewModel::class, qualifier, parameters)
    }
}
