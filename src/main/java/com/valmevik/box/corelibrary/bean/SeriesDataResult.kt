package com.valmevik.box.corelibrary.bean

/**
 * A subject: its theme card.
 */
data class SeriesDataResult(
    val info: SerialCard = SerialCard()
)
