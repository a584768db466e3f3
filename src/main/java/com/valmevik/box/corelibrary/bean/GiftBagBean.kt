package com.valmevik.box.corelibrary.bean

/**
 * The startup gift bag info, stored and passed on as it came.
 */
class GiftBagBean
