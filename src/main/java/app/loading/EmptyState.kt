/*
 * Inflates the shared empty-state layout for LoadingHelper and binds nothing, so the layout
 * appears exactly as designed.
 */
package app.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.R

/**
 * Empty state shown by LoadingHelper.showEmptyView().
 */
class EmptyState : LoadingHelper.Adapter<LoadingHelper.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LoadingHelper.ViewHolder(inflater.inflate(R.layout.ui_state_empty, parent, false))

    /**
     * There is no data to bind; the layout's own text and image are shown unchanged.
     */
    override fun onBindViewHolder(holder: LoadingHelper.ViewHolder) {
    }
}
