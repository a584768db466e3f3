/*
 * Response payload of getModules: the list of module records.
 */
package app.cocos.model

data class ModuleBean(
    val list: List<Info>
)
