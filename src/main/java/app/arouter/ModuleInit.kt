/*
 * Contract for modules started by reflection through one no-argument init call.
 */
package app.arouter

interface ModuleInit {
    fun init()
}
