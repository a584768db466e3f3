/*
 * Plays a rewarded video ad through VideoAdManager and turns the SDK's callbacks into a
 * VideoLoadCallback: load success first, then success or error once the ad closes, depending on
 * whether a reward was verified. seeAdGetReward builds on this. It shows a loading view, asks the
 * server for the reward after success, stores the returned balances and dismisses the dialog. The
 * isReward flag lives in the singleton, so every ad shown shares it.
 */
package ad.reward

import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.callback.VideoLoadCallback
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.advertising.R
import com.valmevik.box.corelibrary.bean.DataInfoBean
import com.valmevik.box.corelibrary.bean.UnLockNotice
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.ntadsdk.itr.VideoAdCallBack
import com.valmevik.ntadsdk.manager.VideoAdManager
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import java.lang.ref.WeakReference

object RewardVideoAdUtils {
    val tag: String = RewardVideoAdUtils::class.java.simpleName
    /**
     * Set true by onRewardVerify and consumed in onVideoAdClose, which resets it to false so the
     * next ad starts without a reward.
     */
    private var isReward = false


    /**
     * Thin entry point that reorders the arguments for requestAdVideo; with needLoadSuccess false,
     * a failed ad load is reported as onSuccess, so the caller grants the reward anyway.
     */
    fun showRewardVideo(activity: FragmentActivity, ntAdId: String, comeFrom: String, onVideoAdListener: VideoLoadCallback?,
                        needLoadSuccess: Boolean = true) {
        requestAdVideo(activity, ntAdId, onVideoAdListener, needLoadSuccess, comeFrom)
    }


    /**
     * 看视频获取奖励
     */
    fun seeAdGetReward(activity: FragmentActivity, adId: String, from: String, id: Int = 0, goodsType: Int, dialog: BaseNiceDialog) {
        // The loading view is hidden in every callback path below: load success, close with or
        // without a reward, and error.
        activity.showLoading()//loadingview
        showRewardVideo(activity, adId, from, object : VideoLoadCallback {
            override fun onSuccess() {
                hideLoading()
                // Runs only after the ad closed with a verified reward; the server response
                // carries the new balances.
                CoreDao.seeAdGetReward(id,goodsType).subscribe(object : ErrorHandleSubscriber<DataInfoBean>() {
                    override fun onResult(t: DataInfoBean?) {
                        // goodsType 2 additionally posts an unlock notice for id on the event bus;
                        // every other type just shows the change message.
                        if (goodsType == 2) {
                            BusHelper.postMessage(EventMessage(12,
                                    UnLockNotice(2,id,null)))
                            ToastUtil.showMessage(activity.resources.getString(R.string.ad_unlock_success))
                        } else {
                            ToastUtil.showMessage(activity.resources.getString(R.string.ad_change_success))
                        }
                        // A null response still counts as success: the toast, the see-ad time and
                        // the dismissal all happen, and only the stored balances stay unchanged.
                        t?.let {
                            TokenStore.saveIntegral(it.integral)
                            TokenStore.saveTipsCount(it.tips_count)
                            TokenStore.savePower(it.power)
                        }
                        // Records the time under this ad id; the dialog is dismissed here in
                        // onResult, not in the ad callbacks.
                        AppInfoSp.saveSeeAdTime(adId)
                        dialog.dismissAllowingStateLoss()
                    }
                })
            }

            // Reached on a load failure, because needLoadSuccess is passed as true, or when the ad
            // closes before a reward was verified.
            override fun onError(errorMsg: String?) {
                hideLoading()
                errorMsg?.let {
                    ToastUtil.showMessage(it)
                }
            }

            // Fires when the ad starts showing; the reward is still pending until close.
            override fun onVideoLoadSuccess() {
                hideLoading()
            }
        }, true)
    }


    /**
     * 请求广告
     */
    private fun requestAdVideo(activity: FragmentActivity, ntAdId: String, listener: VideoLoadCallback?, needLoadSuccess: Boolean, from: String) {
        // A fresh manager per request, so no ad state carries over between calls apart from
        // isReward.
        val videoAdManager = VideoAdManager()
        val mImplActivity: WeakReference<FragmentActivity> = WeakReference(activity)
        mImplActivity.get()?.let { implActivity ->
            videoAdManager.showVideoAd(implActivity, ntAdId, object : VideoAdCallBack {
                override fun onVideoAdSuccess() {
                    listener?.onVideoLoadSuccess()
                    // Every shown ad is logged with its origin, even when no reward follows.
                    AnalyticsInit.eventLog("video_all_AD_view", ShareParams.singleMap("from", from))
                }

                override fun onVideoAdError(errorMsg: String?) {
                    if (!needLoadSuccess) {
                        listener?.onSuccess()
                    } else {
                        listener?.onError(activity.resources.getString(R.string.ad_load_video_error))
                    }
                }

                override fun onVideoAdClose() {
                    // Example: onRewardVerify followed by close gives onSuccess; close without a
                    // verify gives the give-up message through onError.
                    if (isReward) {   //是否有奖励
                        listener?.onSuccess()
                    } else {
                        listener?.onError(activity.resources.getString(R.string.ad_give_up_reward))
                    }
                    isReward = false
                }

                override fun onVideoAdSkip() {
                }

                override fun onVideoAdComplete() {
                }


                override fun onRewardVerify() {
                    isReward = true
                }

                override fun onVideoAdClicked() {
                    AnalyticsInit.eventLog("video_all_AD_click", ShareParams.singleMap("from", from))
                }

                override fun videoAdPrice(price: String?, extra: String?) {
                }


            })
        }
    }


}
