/*
 * One serializable element of a step, with its layer, number, source, target and x/y position.
 */
package app.cocos.model

import java.io.Serializable

data class Childe(
        val layer: Int,
        val number: Int,
        val src: String,
        var index: Int,
        var partId: Int,
        val target: String,
        val x: Float,
        val y: Float
) : Serializable
