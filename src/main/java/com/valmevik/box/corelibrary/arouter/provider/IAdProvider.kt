package com.valmevik.box.corelibrary.arouter.provider

import androidx.fragment.app.FragmentActivity
import app.callback.VideoLoadCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog

/**
 * 广告 组件化
 */
interface IAdProvider : IProvider {

    /**
     * Plays a rewarded video, then claims its reward (id, goodsType) and closes the dialog.
     */
    fun showAdDialog(activity: FragmentActivity, adId: String, from: String, id: Int, goodsType: Int, dialog: BaseNiceDialog)

    /**
     * Plays a rewarded video and reports the outcome to the listener.
     */
    fun showAdWithListener(activity: FragmentActivity, ntAdId: String, comeFrom: String, listener: VideoLoadCallback?, autoShow: Boolean)
}
