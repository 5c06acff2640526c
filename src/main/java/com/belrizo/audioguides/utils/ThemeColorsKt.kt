/*
 * Preferences file name and key through which ThemeColors stores the hex color.
 */
@file:JvmName("ThemeColorsKt")

package com.belrizo.audioguides.utils

const val THEME_COLORS = "ThemeColors"

const val COLOR_KEY = "color"
