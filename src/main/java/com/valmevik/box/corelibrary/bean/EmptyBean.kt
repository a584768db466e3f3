package com.valmevik.box.corelibrary.bean

/**
 * The data of replies that carry nothing.
 */
class EmptyBean
