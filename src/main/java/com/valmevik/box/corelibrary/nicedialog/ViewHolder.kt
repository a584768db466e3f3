/*
 * Caches findViewById results by id, so repeated lookups skip the search of the view tree.
 */
package com.valmevik.box.corelibrary.nicedialog

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

/**
 * Finds and caches the views of a NiceDialog's content.
 */
class ViewHolder(val convertView: View) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return view as T
    }
}
