/*
 * Holds a file, its file name and a URL, all as strings.
 */
package com.bradano.chuanqi.entity

data class UpdateFileData(
    val file: String,
    val file_name: String,
    val url: String
)
