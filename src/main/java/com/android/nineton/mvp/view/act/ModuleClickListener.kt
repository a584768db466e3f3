/*
 * Opens the game-finding route for the tapped module, passing it as JSON under "module"; the
 * position indexes the list given at construction, so it must match the adapter's data.
 */
package com.android.nineton.mvp.view.act

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.cocos.model.Info
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson

class ModuleClickListener(val infos: List<Info>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance().build("/cocos/find_game_activity").withString("module", Gson().toJson(infos[position])).navigation()
    }
}
