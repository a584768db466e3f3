/*
 * Opens the reward-video helpers to other modules under the ARouter path /ad/provider.
 * showAdDialog plays a video for a goods reward. showAdWithListener plays one and reports to the
 * caller's callback. Both pass their arguments straight on to RewardVideoAdUtils and keep no state
 * of their own.
 */
package ad.provider

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ad.reward.RewardVideoAdUtils
import app.callback.VideoLoadCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.IAdProvider
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog

@Route(path = "/ad/provider")
class AdProvider : IAdProvider {

    /**
     * ARouter calls this when it builds the provider, and nothing needs preparing here.
     */
    override fun init(context: Context?) {
    }

    override fun showAdDialog(activity: FragmentActivity, adId: String, from: String, id: Int, goodsType: Int, dialog: BaseNiceDialog) {
        RewardVideoAdUtils.seeAdGetReward(activity, adId, from, id, goodsType, dialog)
    }

    /**
     * The stand-in video manager always plays as soon as it loads, so autoShow needs no handling.
     */
    override fun showAdWithListener(activity: FragmentActivity, ntAdId: String, comeFrom: String, listener: VideoLoadCallback?, autoShow: Boolean) {
        RewardVideoAdUtils.showRewardVideo(activity, ntAdId, comeFrom, listener)
    }
}
