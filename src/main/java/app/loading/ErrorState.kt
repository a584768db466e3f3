/*
 * Holds the last message set and writes it into the error layout on each bind. Retry is wired to
 * the helper's reload listener, and show() asks LoadingHelper to bind again.
 */
package app.loading

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.R

/**
 * Error state shown by LoadingHelper.showErrorView(): a message and a retry button that calls the
 * helper's reload listener. setMessage then show() puts a new message on the shown view.
 */
class ErrorState : LoadingHelper.Adapter<LoadingHelper.ViewHolder>() {
    private var message: String? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LoadingHelper.ViewHolder(inflater.inflate(R.layout.ui_state_error, parent, false))

    override fun onBindViewHolder(holder: LoadingHelper.ViewHolder) {
        // A null or empty message leaves the TextView as it is.
        if (!TextUtils.isEmpty(message)) {
            holder.rootView.findViewById<TextView>(R.id.ui_tv_error).text = message
        }
        holder.rootView.findViewById<View>(R.id.ui_btn_retry).setOnClickListener {
            // Retry calls the listener given to setOnReloadListener; in the home fragments that
            // reloads page 1 with the loading view.
            holder.onReloadListener?.invoke()
        }
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun show() {
        // Binds the shown view again, so a message set after showErrorView appears; the fragments
        // call setMessage and show right after showErrorView.
        notifyDataSetChanged()
    }
}
