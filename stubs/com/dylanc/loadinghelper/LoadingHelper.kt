// Stand-in for DylanCaiCoding/LoadingHelper 2.x (com.dylanc:loadinghelper, not served): the members the
// app calls. The content view is wrapped in a container that shows either it or the view of the
// adapter registered for a view type; header adapters are stacked above that container.
package com.dylanc.loadinghelper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class LoadingHelper(private val contentView: View) {

    constructor(activity: Activity) :
            this(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    var decorView: View
        private set
    private val contentParent = FrameLayout(contentView.context)
    private val adapters = HashMap<Any, Adapter<*>>()
    private val viewHolders = HashMap<Any, ViewHolder>()
    private var onReloadListener: (() -> Unit)? = null

    init {
        adapterPool?.let { AdapterPool(this).apply(it) }
        val parent = contentView.parent as ViewGroup?
        val index = parent?.indexOfChild(contentView) ?: 0
        val params = contentView.layoutParams
        parent?.removeView(contentView)
        contentParent.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (params != null) contentParent.layoutParams = params
        parent?.addView(contentParent, index)
        decorView = contentParent
    }

    fun register(viewType: Any, adapter: Adapter<*>) {
        adapters[viewType] = adapter
        adapter.loadingHelper = this
    }

    fun setDecorHeader(vararg adapters: Adapter<*>) {
        val parent = decorView.parent as ViewGroup?
        val index = parent?.indexOfChild(decorView) ?: 0
        val params = decorView.layoutParams
        parent?.removeView(decorView)
        val layout = LinearLayout(contentView.context)
        layout.orientation = LinearLayout.VERTICAL
        val inflater = LayoutInflater.from(contentView.context)
        for (adapter in adapters) {
            adapter.loadingHelper = this
            val holder = adapter.onCreateViewHolder(inflater, layout)
            adapter.bind(holder)
            layout.addView(holder.rootView)
        }
        layout.addView(contentParent, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        if (params != null) layout.layoutParams = params
        parent?.addView(layout, index)
        decorView = layout
    }

    fun setOnReloadListener(onReload: () -> Unit) {
        onReloadListener = onReload
    }

    fun showLoadingView() = showView(ViewType.LOADING)

    fun showContentView() = showView(ViewType.CONTENT)

    fun showErrorView() = showView(ViewType.ERROR)

    fun showEmptyView() = showView(ViewType.EMPTY)

    fun showView(viewType: Any) {
        val view = if (viewType == ViewType.CONTENT) {
            contentView
        } else {
            val adapter = adapters[viewType] ?: throw IllegalStateException("No adapter registered for $viewType")
            val holder = viewHolders.getOrPut(viewType) {
                adapter.onCreateViewHolder(LayoutInflater.from(contentView.context), contentParent)
            }
            holder.onReloadListener = onReloadListener
            adapter.bind(holder)
            holder.rootView
        }
        if (contentParent.childCount != 1 || contentParent.getChildAt(0) !== view) {
            contentParent.removeAllViews()
            contentParent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Adapter<*>> getAdapter(viewType: Any): T = adapters[viewType] as T

    internal fun rebind(adapter: Adapter<*>) {
        for ((type, holder) in viewHolders) {
            if (adapters[type] === adapter) adapter.bind(holder)
        }
    }

    abstract class Adapter<VH : ViewHolder> {
        lateinit var loadingHelper: LoadingHelper

        abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

        abstract fun onBindViewHolder(holder: VH)

        fun notifyDataSetChanged() {
            loadingHelper.rebind(this)
        }

        @Suppress("UNCHECKED_CAST")
        internal fun bind(holder: ViewHolder) = onBindViewHolder(holder as VH)
    }

    open class ViewHolder(val rootView: View) {
        var onReloadListener: (() -> Unit)? = null
            internal set
    }

    class AdapterPool internal constructor(private val helper: LoadingHelper) {
        fun register(viewType: Any, adapter: Adapter<*>) = helper.register(viewType, adapter)
    }

    companion object {
        private var adapterPool: (AdapterPool.() -> Unit)? = null

        @JvmStatic
        fun setDefaultAdapterPool(adapterPool: AdapterPool.() -> Unit) {
            this.adapterPool = adapterPool
        }
    }
}
