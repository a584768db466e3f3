/*
 * Opens the two Cocos screens behind the ICocosProvider interface: the settings page always opens
 * CocosSettingDialog, and a game's replay opens one of two dialogs chosen by the sticker's type.
 */
package cocos.provider

import android.content.Context
import androidx.fragment.app.FragmentManager
import cocos.dialog.CocosGameHeadReplayDialog
import cocos.dialog.CocosGameReplayDialog
import cocos.dialog.CocosSettingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.ICocosProvider
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo

/**
 * ARouter finds this provider by this path, so callers asking for /cocos/provider get this class.
 */
@Route(path = "/cocos/provider")
class CocosProvider : ICocosProvider {

    override fun init(context: Context?) {
    }

    override fun showCocosPage(fragmentManager: FragmentManager) {
        CocosSettingDialog.show(fragmentManager)
    }

    /**
     * Avatar stickers (type 1) get the square replay.
     */
    override fun showCocosInfo(fragmentManager: FragmentManager, info: TieTuDetailInfo) {
        if (info.type == 1) {
            CocosGameHeadReplayDialog.show(fragmentManager, info)
        } else {
            CocosGameReplayDialog.show(fragmentManager, info)
        }
    }
}
