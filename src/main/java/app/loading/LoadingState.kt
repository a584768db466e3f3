/*
 * Inflates the shared loading layout for LoadingHelper, with nothing to bind.
 */
package app.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.R

/**
 * Loading state shown by LoadingHelper.showLoadingView().
 */
class LoadingState : LoadingHelper.Adapter<LoadingHelper.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LoadingHelper.ViewHolder(inflater.inflate(R.layout.ui_state_loading, parent, false))

    /**
     * The loading layout has no data to bind and animates on its own.
     */
    override fun onBindViewHolder(holder: LoadingHelper.ViewHolder) {
    }
}
