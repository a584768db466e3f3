/*
 * Subclassed once per dialog; convertView runs after inflation, inside onCreateView.
 */
package com.valmevik.box.corelibrary.nicedialog

/**
 * Binds the views of a NiceDialog built with NiceDialog.init().
 */
abstract class ViewConvertListener {
    abstract fun convertView(holder: ViewHolder, dialog: BaseNiceDialog)
}
