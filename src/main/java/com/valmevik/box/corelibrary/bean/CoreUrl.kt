/*
 * Declares CoreUrl as a singleton object that has no members.
 */
package com.valmevik.box.corelibrary.bean

object CoreUrl
