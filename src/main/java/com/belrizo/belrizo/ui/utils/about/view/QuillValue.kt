package com.belrizo.belrizo.ui.utils.about.view

/** Quill content **/
class QuillValue(val plain: String, val contents: String)
