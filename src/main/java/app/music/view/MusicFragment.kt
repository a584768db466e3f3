/*
 * Fragment with a background-music switch that mirrors the stored music status and sends on/off
 * changes to the native side through Channel.postJniEvent. initView reads the status once, sets
 * the switch's selected state from it, and shows ivStatus only when music is on. onClick then
 * keeps both views in step each time the user toggles the switch.
 */
package app.music.view

import android.view.View
import com.blankj.utilcode.util.ClickUtils
import app.contract.MusicContract
import app.presenter.MusicPresenterImpl
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import kotlinx.android.synthetic.main.cocos_fragment_music.*
import mvp.base.kt.fragment.BaseMvpFragment

/**
 * 音乐风格的界面
 */
class MusicFragment:BaseMvpFragment<MusicContract.IPresenter>(),MusicContract.IView,
    View.OnClickListener {

    companion object{
        fun newInstance():MusicFragment{
            return MusicFragment()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // A status of 1 means music is on; any other value shows the switch off and hides
        // ivStatus.
        val musicStatus = Channel.getMusicStatus(1)
        ivSwitch.isSelected = musicStatus == 1
        ivStatus.visibility = if ( musicStatus == 1 ) View.VISIBLE else View.GONE

        // Debounced so that rapid repeated taps are ignored instead of posting extra events and
        // flipping the switch again.
        ClickUtils.applySingleDebouncing(ivSwitch, this)
        ClickUtils.applySingleDebouncing(ivStatus, this)
    }

    override fun onClick(v: View) {
        if(v.id == R.id.ivSwitch){
            // The event is built from the state before the toggle: "0" when switching off, "1"
            // when switching on. Flip only after posting.
            if(ivSwitch.isSelected){
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_BG_MUSIC_CHANGE,"0")
            }else{
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_BG_MUSIC_CHANGE,"1")
            }
            ivSwitch.isSelected = !ivSwitch.isSelected
            ivStatus.visibility = if ( ivSwitch.isSelected ) View.VISIBLE else View.GONE
        }else if(v.id == R.id.ivStatus){
            // Only a visible ivStatus, which means music is switched on, sends the "1" event
            // again.
            if(ivStatus.visibility == View.VISIBLE){
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_BG_MUSIC_CHANGE,"1")
            }
        }
    }

    override fun registerPresenter(): Class<MusicPresenterImpl> {
        return MusicPresenterImpl::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.cocos_fragment_music
    }

    override fun lazyInit() {

    }

}
