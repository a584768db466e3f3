/*
 * Empty marker interface; it declares no members.
 */
package app.arouter.config

interface ModuleMarker
