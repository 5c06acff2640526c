package com.belrizo.belrizo.ui.utils.about.view

/**
 * Extra keys shared by sender and receiver; changing a value breaks both sides.
 */
const val URL_EXTRA = "extra_url"
const val TITLE_EXTRA = "extra_title"
const val TEXT_CONTENTS_EXTRA = "extra_contents"
const val TEXT_DESCRIPTION_EXTRA = "extra_description"
const val TEXT_FORMATTER_EXTRA = "text_extra"
const val QUILL_CONTENTS_RESULT = "quill_content"
const val QUILL_PLAIN_RESULT = "quill_plain"
const val TEXT_FORMATTER_RESULT = 7001
