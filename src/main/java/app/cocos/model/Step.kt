/*
 * One step of a module: its layer name and its child elements.
 */
package app.cocos.model

import java.io.Serializable

data class Step(
        val childes: List<Childe>,
        val layer: String
) : Serializable
