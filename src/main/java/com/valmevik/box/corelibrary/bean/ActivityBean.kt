package com.valmevik.box.corelibrary.bean

/**
 * The startup activity info, stored and passed on as it came.
 */
class ActivityBean
