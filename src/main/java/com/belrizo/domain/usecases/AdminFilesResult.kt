/*
 * One admin file's id, route and type, delivered through LiveData.
 */
package com.belrizo.domain.usecases

class AdminFilesResult(val fileId:String, val fileRoute: String, val type : String)
