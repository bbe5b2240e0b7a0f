/*
 * Function object that maps every item, of any type, to null.
 */
package com.example.omando

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null}
