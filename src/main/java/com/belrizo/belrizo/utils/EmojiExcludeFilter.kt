/*
 * Rejects a whole insertion when any character in it is a surrogate, as in most emoji, or an
 * other-symbol; otherwise it keeps the text unchanged.
 */
package com.belrizo.belrizo.utils

import android.text.InputFilter
import android.text.Spanned

class EmojiExcludeFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        try {
            for (i in start until end) {
                val type = Character.getType(source!![i])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return ""
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a null source, keeps the input.
            return source ?: ""
        }
        return source ?: ""
    }
}

/**
 * The name the poll, admin and SOS screens use for this filter.
 */
typealias SpecialEmojiExcludeFilter = EmojiExcludeFilter
