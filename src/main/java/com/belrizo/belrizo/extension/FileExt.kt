/*
 * Copies this file's bytes into another file and closes both streams.
 */
package com.belrizo.belrizo.extension

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

fun File.copyTo(file: File) {
    FileInputStream(this).use { input ->
        try {
            FileOutputStream(file).use { output -> input.copyTo(output) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }
}
