/*
 * The newest-version block of the startup config, empty by default.
 */
package com.valmevik.box.corelibrary.bean

/**
 * The newest app version; content holds the lines of its update notes.
 */
data class Version(
    val newVer: NewVer = NewVer()
)

data class NewVer(
    val version: String = "",
    val content: List<String> = emptyList()
)
