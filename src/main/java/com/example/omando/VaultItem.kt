/*
 * One vault entry holding an id, a URI as a string, a type and a name, each defaulting to empty.
 */
package com.example.omando

data class VaultItem(
    val id: String = "",
    val uri: String = "",
    val type: String = "",
    val name: String = ""
)
