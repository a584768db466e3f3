/*
 * Module content: the background, the width and height, and the ordered list of steps.
 */
package app.cocos.model

import java.io.Serializable

data class Content(
        val bg: String,
        val height: Int,
        val steps: List<Step>,
        val width: Int
) : Serializable
