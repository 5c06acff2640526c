/*
 * Turns HTML text into a TextView whose links open inside the app. setTextViewHTML parses the
 * markup and passes each link span to makeLinkClickable. makeLinkClickable swaps that span for a
 * click handler that launches WebViewActivity with the link and a title.
 */
package com.belrizo.belrizo.utils

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import android.os.Bundle
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity

object AppUtils {

     fun makeLinkClickable(context: Context, strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start =strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags =  strBuilder.getSpanFlags(span)

        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The title follows the first fragment the link contains, checked with terms
                // before privacy; any other link gets an empty title.
                val title = when {
                    span.url.contains("terms-and-conditions") -> context.getString(R.string.terms_conditions)
                    span.url.contains("privacy") -> context.getString(R.string.privacy_policy)
                    else -> ""
                }
                val bundle = Bundle()
                bundle.putString("extra_url", span.url)
                bundle.putString("extra_title", title)
                context.goIntent(WebViewActivity::class.java, bundle)
            }
        }
        // The new span covers the same range with the same flags, and the link span is removed, so
        // only the in-app handler reacts to a tap.
        strBuilder.setSpan( clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }


     fun setTextViewHTML(text: TextView, html: String) {
        val sequence = Html.fromHtml(html)
        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(text.context, strBuilder, span)
        }
        text.text = strBuilder
        // LinkMovementMethod routes taps on the text to the clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

}
