/*
 * Picks the screen for a tapped sticker. A finished one shows a result dialog on the given
 * FragmentManager; any other opens the game route by sticker id, and from is passed to the dialogs
 * only.
 */
package app.common

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.route.navigation.RouteNavigator
import cocos.dialog.GoCocosDetailDialog
import cocos.dialog.GoCocosHeadDetailDialog
import com.valmevik.box.corelibrary.bean.Sticker

/**
 * The way from a sticker list into the game.
 */
object CocosNavigator {

    /**
     * A finished sticker (every part done) shows its picture, square for avatars (type 1); any
     * other opens the game.
     */
    fun jumpToCocosDetail(activity: FragmentActivity, fragmentManager: FragmentManager, sticker: Sticker, from: String) {
        // steps > 0 keeps a sticker with no steps from counting as finished. With steps 3, 3 parts
        // show the picture and 2 parts open the game.
        if (sticker.steps > 0 && sticker.parts.size >= sticker.steps) {
            if (sticker.type == 1) {
                GoCocosHeadDetailDialog.show(fragmentManager, sticker, from)
            } else {
                GoCocosDetailDialog.show(fragmentManager, sticker, from)
            }
        } else {
            RouteNavigator.openFindGame(sticker.id)
        }
    }
}
