/*
 * Connects the Cocos2d-x game with the Android host through static methods. Native code calls
 * actionEvent with an integer code and a string. Query codes return an answer such as the login
 * user id, VIP flag or ad flag, while action codes open dialogs, navigate, log analytics events
 * and return 1. Results go back to the game through postJniEvent, which queues the native
 * postEvent on the GL thread. Every branch reads the current Context from
 * Cocos2dxActivity.getContext(), and activity-specific work runs only when that context is a
 * FindGameActivity. The ad-unlock path shows a loading spinner, plays an ad, asks the server for
 * the reward and then posts success or failure to the game.
 */
package com.cydanix.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import cocos.FindGameActivity;
import cocos.dialog.CocosDialogManager;
import cocos.dialog.CocosGameSucDialog;

import com.valmevik.box.corelibrary.bean.DataInfoBean;
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo;
import com.valmevik.box.corelibrary.utils.ExtKt;

import app.analytics.AnalyticsInit;
import app.analytics.ShareParams;
import app.cache.AppInfoSp;
import app.cache.TokenStore;
import app.callback.VideoLoadCallback;
import app.common.ToastUtil;
import app.net.dao.CoreDao;
import app.net.dao.ErrorHandleSubscriber;
import app.route.navigation.RouteNavigator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Channel {

    /**
     * Dispatches one game request. Query cases return their value directly, and every other case
     * falls through to the final return 1, including unknown codes. Callers therefore cannot tell
     * a handled action from an unrecognised code. For example, type 100 with a logged-in user
     * whose id is 42 returns 42, and the same call while logged out returns -1.
     */
    public static int actionEvent(int type, String desc) {
        // Read once per call. When it is not a FindGameActivity, the activity-dependent branches
        // do nothing and the method still returns 1.
        Context context = Cocos2dxActivity.getContext();
        switch (type) {
            case 100://是否登录，已登录时返回用户id
                return TokenStore.INSTANCE.isLogin() ? TokenStore.INSTANCE.getUserId() : -1;
            case CocosConstant.ACTION_C_TO_J_IS_VIP://是否为vip
                return TokenStore.INSTANCE.isVip() ? 1 : 0;
            // desc is the statistic key, resolved to an event name by umStatistics.
            case CocosConstant.ACTION_C_TOJ_UM_STATISTICS:
                umStatistics(desc);
                break;
            case CocosConstant.ACTION_C_TO_J_CLICK_VIP://vip服务
                // Only the page opening needs the activity's fragment manager. The vip_001 event
                // below is logged whatever the context is.
                if (context instanceof FindGameActivity) {
                    RouteNavigator.INSTANCE.openVipPage(((FindGameActivity) context).getSupportFragmentManager(), "游戏详情");
                }
                AnalyticsInit.INSTANCE.eventLog("vip_001", ShareParams.INSTANCE.noMap());
                break;
            case 114://设置页面
                CocosDialogManager.INSTANCE.showSetting();
                AnalyticsInit.INSTANCE.eventLog("vip_open_alert", ShareParams.INSTANCE.noMap());
                break;
            case CocosConstant.ACTION_C_TO_J_SHOW_AD://是否开通广告
                return AppInfoSp.INSTANCE.isOpenAd() ? 1 : 0;
            case CocosConstant.ACTION_C_TO_J_QUIT_GAME://退出游戏
                // desc must be non-null here, since equals is called on it. Only the exact value
                // "1" shows the quit dialog, and any other value does nothing.
                if (desc.equals("1"))
                    CocosDialogManager.INSTANCE.showQuitDialog();
                break;
            case CocosConstant.ACTION_C_TO_J_GAME_READY://关闭加载动画
                if (context instanceof FindGameActivity) {
                    ((FindGameActivity) context).hideLuNaiLoading();
                }
                break;
            case CocosConstant.ACTION_C_TO_J_RECEIVE_FREE_HELP://领取灯泡弹窗
                CocosDialogManager.INSTANCE.showReceiveBulbSuc();
                break;
            case CocosConstant.ACTION_C_TO_J_SHOW_HELP_BUY://兑换弹窗
                CocosDialogManager.INSTANCE.showExchangeBulb();
                break;
            case CocosConstant.ACTION_C_TO_J_SHOW_USE_HELP_CONFIRM://兑换确认弹窗
                CocosDialogManager.INSTANCE.showConfirmUseBulb();
                break;
            case CocosConstant.ACTION_C_TO_J_SAVE_AND_SHARE://击败弹窗
                // The win dialog needs both the fragment manager and the card's preview images. If
                // the card info has not been loaded (null), no dialog is shown and the call still
                // returns 1.
                if (context instanceof FindGameActivity) {
                    FindGameActivity findGameActivity = (FindGameActivity) context;
                    TieTuDetailInfo info = findGameActivity.getCardInfo();
                    if (info != null) {
                        CocosGameSucDialog.show(findGameActivity.getSupportFragmentManager(), info.getPreview(), info.getShare_preview());
                    }
                }
                break;
            case CocosConstant.ACTION_C_TO_J_UNLOCK_SUGAR:
                CocosDialogManager.INSTANCE.showGameCandyUnlock();
                AnalyticsInit.INSTANCE.eventLog("picture_unlock_alert", ShareParams.INSTANCE.noMap());
                break;
            case CocosConstant.ACTION_C_TO_J_BACK_SAVE_GAME_PROGRESS://游戏某一步骤途中随机弹出弹窗
                if (context instanceof FindGameActivity) {
                    TieTuDetailInfo info = ((FindGameActivity) context).getCardInfo();
                    if (info != null) {
                        // The flag passed here is true, and desc is forwarded even when it is
                        // empty. The next case uses false and skips empty desc.
                        CocosDialogManager.INSTANCE.saveGameProgress(info.getId(), desc, true);
                    }
                }
                break;
            case CocosConstant.ACTION_C_TO_J_SAVE_GAME_PROGRESS://游戏某一步骤，到达某一阶段后的弹窗
                if (context instanceof FindGameActivity) {
                    TieTuDetailInfo info = ((FindGameActivity) context).getCardInfo();
                    // An empty or null desc is skipped here, so saveGameProgress is never called
                    // without progress data from this branch.
                    if (info != null && !TextUtils.isEmpty(desc)) {
                        CocosDialogManager.INSTANCE.saveGameProgress(info.getId(), desc, false);
                    }
                }
                break;
            case CocosConstant.ACTION_C_TO_J_DOWN_TIME_GIFT:
                CocosDialogManager.INSTANCE.showGameCountDownDialog();
                AnalyticsInit.INSTANCE.eventLog("treasure_get", ShareParams.INSTANCE.noMap());
                break;
            case 119://新白金弹窗
                if (context instanceof FindGameActivity) {
                    ((FindGameActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosDialogManager.INSTANCE.showGameVipUnlock();
                        }
                    });
                }
                break;
            case CocosConstant.ACTION_C_TO_J_UNLOCK_AD:
                if (context instanceof FindGameActivity) {
                    ((FindGameActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The outer context is captured by the anonymous Runnable. The
                            // instanceof check above guarantees this cast succeeds.
                            FindGameActivity activity = (FindGameActivity) context;
                            //展示一个loading框
                            ExtKt.showLoading(activity);
                            // The spinner shown just before is dismissed by each of the three
                            // callbacks below. Each callback calls hideLoading first, so the
                            // spinner stays up until the ad SDK reports an outcome.
                            RouteNavigator.INSTANCE.showAdWithListener(activity, "777", "游戏详情", new VideoLoadCallback() {

                                @Override
                                public void onVideoLoadSuccess() {
                                    ExtKt.hideLoading();
                                    AnalyticsInit.INSTANCE.eventLog("picture_video_view", ShareParams.INSTANCE.noMap());
                                }

                                @Override
                                public void onError(String msg) {
                                    ExtKt.hideLoading();
                                    // Tells the game the ad failed so it can restore its state.
                                    // The toast then shows the SDK message, or an empty string
                                    // when msg is null or empty.
                                    postJniEvent(CocosConstant.ACTION_J_TO_C_SEE_AD_FAIL, "");
                                    ToastUtil.INSTANCE.showMessage(TextUtils.isEmpty(msg) ? "" : msg);
                                }

                                @Override
                                public void onSuccess() {
                                    ExtKt.hideLoading();
                                    // stickerId is read from the activity at reward time, so it
                                    // names whatever sticker the activity holds when the ad
                                    // finishes, not when it started.
                                    int stickerId = ((FindGameActivity) context).stickerId;
                                    // The reward request runs only after the ad reports success.
                                    // The game hears about the unlock only from the server result
                                    // below, not from the ad completion itself.
                                    CoreDao.INSTANCE.seeAdGetReward(stickerId, 2, 0)
                                            .subscribe(new ErrorHandleSubscriber<DataInfoBean>() {
                                                @Override
                                                public void onResult(DataInfoBean result) {
                                                    ToastUtil.INSTANCE.showMessage("解锁成功");
                                                    // The success event reaches the game only after the
                                                    // server accepts the reward, so an ad watched
                                                    // without a confirmed reward never unlocks anything.
                                                    postJniEvent(CocosConstant.ACTION_J_TO_C_GAME_SEE_AD_SUC, "");
                                                }

                                                @Override
                                                public void onRspError(int rspCode, String message, boolean isConnect) {
                                                    // The base handler receives isConnect as true
                                                    // whatever value arrived. The game is then told the
                                                    // unlock failed, as in the ad-error path.
                                                    super.onRspError(rspCode, message, true);
                                                    postJniEvent(CocosConstant.ACTION_J_TO_C_SEE_AD_FAIL, "");
                                                }
                                            });
                                }

                            }, true);
                        }
                    });
                }
                break;
        }
        // Shared return value for all action cases and for unknown codes.
        return 1;
    }

    /**
     * Maps a game statistic key to an analytics event name. Keys not listed are ignored without
     * logging. A null desc makes the String switch throw NullPointerException.
     */
    public static void umStatistics(String desc) {
        switch (desc) {
            case CocosConstant.UM_MUSIC_CLOSE:
                AnalyticsInit.INSTANCE.eventLog("music_close", ShareParams.INSTANCE.noMap());
                break;
            case CocosConstant.UM_MUSIC_NEXT:
                AnalyticsInit.INSTANCE.eventLog("music_next", ShareParams.INSTANCE.noMap());
                break;
            case CocosConstant.UM_MAP_AGAIN:
                // The only event here that carries a parameter: a single "from" entry naming the
                // source page.
                AnalyticsInit.INSTANCE.eventLog("map_again", ShareParams.INSTANCE.singleMap("from", "贴图功能页面"));
                break;

        }
    }

    /**
     * Fixed JSON module description with a moduleId, a 2480 by 3508 canvas, a background image, a
     * zipUrl and four steps named layer-1 to layer-4. The steps hold 9, 10, 14 and 14 childes
     * entries. Each entry has x and y, src and target image paths, a layer, index -1, a partId and
     * a number. Within each step, number runs from 1 upward. partIds run 0 to 8, 9 to 18, 19 to 32
     * and 33 to 46 step by step, so all 47 are distinct. The field is public and mutable, so
     * getModule returns whatever value was last assigned.
     */
    public static String moduleJson = "{\"moduleId\":1,\"width\":2480.0,\"height\":3508.0,\"bg\":\"bg.png\",\"steps\":[{\"childes\":[{\"y\":1960.5,\"x\":1191.0,\"target\":\"layer-1/88-562-2206-1971-1-1-1.png\",\"src\":\"layer-1/1-1.png\",\"layer\":1,\"index\":-1,\"partId\":8,\"number\":\"1\"},{\"y\":2053.0,\"x\":1015.0,\"target\":\"layer-1/225-529-1580-1852-2-1-2.png\",\"src\":\"layer-1/1-2.png\",\"layer\":2,\"index\":-1,\"partId\":4,\"number\":\"2\"},{\"y\":2289.5,\"x\":999.5,\"target\":\"layer-1/606-933-787-571-3-1-3.png\",\"src\":\"layer-1/1-3.png\",\"layer\":3,\"index\":-1,\"partId\":6,\"number\":\"3\"},{\"y\":1324.5,\"x\":1539.5,\"target\":\"layer-1/1169-1700-741-967-3-1-4.png\",\"src\":\"layer-1/1-4.png\",\"layer\":3,\"index\":-1,\"partId\":0,\"number\":\"4\"},{\"y\":1755.5,\"x\":1140.5,\"target\":\"layer-1/467-1024-1347-1457-4-1-5.png\",\"src\":\"layer-1/1-5.png\",\"layer\":4,\"index\":-1,\"partId\":5,\"number\":\"5\"},{\"y\":1130.5,\"x\":1119.5,\"target\":\"layer-1/68-2171-2103-413-2-1-6.png\",\"src\":\"layer-1/1-6.png\",\"layer\":2,\"index\":-1,\"partId\":7,\"number\":\"6\"},{\"y\":711.5,\"x\":2047.5,\"target\":\"layer-1/1917-2645-261-303-1-1-7.png\",\"src\":\"layer-1/1-7.png\",\"layer\":1,\"index\":-1,\"partId\":2,\"number\":\"7\"},{\"y\":690.0,\"x\":2238.0,\"target\":\"layer-1/2123-2649-230-338-1-1-8.png\",\"src\":\"layer-1/1-8.png\",\"layer\":1,\"index\":-1,\"partId\":3,\"number\":\"8\"},{\"y\":1552.5,\"x\":1266.0,\"target\":\"layer-1/1203-1884-126-143-5-1-9.png\",\"src\":\"layer-1/1-9.png\",\"layer\":5,\"index\":-1,\"partId\":1,\"number\":\"9\"}],\"layer\":\"layer-1\"},{\"childes\":[{\"y\":2883.5,\"x\":1405.5,\"target\":\"layer-2/629-169-1553-911-3-2-1.png\",\"src\":\"layer-2/2-1.png\",\"layer\":3,\"index\":-1,\"partId\":17,\"number\":\"1\"},{\"y\":2792.0,\"x\":1445.0,\"target\":\"layer-2/1229-552-432-328-2-2-2.png\",\"src\":\"layer-2/2-2.png\",\"layer\":2,\"index\":-1,\"partId\":9,\"number\":\"2\"},{\"y\":716.5,\"x\":610.5,\"target\":\"layer-2/373-2591-475-401-1-2-3.png\",\"src\":\"layer-2/2-3.png\",\"layer\":1,\"index\":-1,\"partId\":16,\"number\":\"3\"},{\"y\":559.0,\"x\":1324.5,\"target\":\"layer-2/857-2721-935-456-1-2-4.png\",\"src\":\"layer-2/2-4.png\",\"layer\":1,\"index\":-1,\"partId\":18,\"number\":\"4\"},{\"y\":2531.5,\"x\":1701.0,\"target\":\"layer-2/1657-913-88-127-2-2-5.png\",\"src\":\"layer-2/2-5.png\",\"layer\":2,\"index\":-1,\"partId\":11,\"number\":\"5\"},{\"y\":2506.5,\"x\":1752.5,\"target\":\"layer-2/1677-946-151-111-2-2-6.png\",\"src\":\"layer-2/2-6.png\",\"layer\":2,\"index\":-1,\"partId\":12,\"number\":\"6\"},{\"y\":2404.0,\"x\":1752.5,\"target\":\"layer-2/1682-1072-141-64-2-2-7.png\",\"src\":\"layer-2/2-7.png\",\"layer\":2,\"index\":-1,\"partId\":13,\"number\":\"7\"},{\"y\":2571.5,\"x\":401.5,\"target\":\"layer-2/158-824-487-225-3-2-8.png\",\"src\":\"layer-2/2-8.png\",\"layer\":3,\"index\":-1,\"partId\":10,\"number\":\"8\"},{\"y\":605.0,\"x\":327.5,\"target\":\"layer-2/249-2813-157-180-2-2-9.png\",\"src\":\"layer-2/2-9.png\",\"layer\":2,\"index\":-1,\"partId\":14,\"number\":\"9\"},{\"y\":3084.0,\"x\":434.0,\"target\":\"layer-2/282-279-304-290-1-2-10.png\",\"src\":\"layer-2/2-10.png\",\"layer\":1,\"index\":-1,\"partId\":15,\"number\":\"10\"}],\"layer\":\"layer-2\"},{\"childes\":[{\"y\":2329.5,\"x\":184.5,\"target\":\"layer-3/130-1096-109-165-1-3-1.png\",\"src\":\"layer-3/3-1.png\",\"layer\":1,\"index\":-1,\"partId\":19,\"number\":\"1\"},{\"y\":1604.0,\"x\":223.5,\"target\":\"layer-3/164-1822-119-164-2-3-2.png\",\"src\":\"layer-3/3-2.png\",\"layer\":2,\"index\":-1,\"partId\":20,\"number\":\"2\"},{\"y\":1348.5,\"x\":353.0,\"target\":\"layer-3/231-2001-244-317-2-3-3.png\",\"src\":\"layer-3/3-3.png\",\"layer\":2,\"index\":-1,\"partId\":27,\"number\":\"3\"},{\"y\":1910.5,\"x\":424.0,\"target\":\"layer-3/328-1503-192-189-2-3-4.png\",\"src\":\"layer-3/3-4.png\",\"layer\":2,\"index\":-1,\"partId\":28,\"number\":\"4\"},{\"y\":1681.0,\"x\":428.0,\"target\":\"layer-3/380-1779-96-96-2-3-5.png\",\"src\":\"layer-3/3-5.png\",\"layer\":2,\"index\":-1,\"partId\":30,\"number\":\"5\"},{\"y\":408.5,\"x\":481.5,\"target\":\"layer-3/356-3043-251-113-1-3-6.png\",\"src\":\"layer-3/3-6.png\",\"layer\":1,\"index\":-1,\"partId\":29,\"number\":\"6\"},{\"y\":480.5,\"x\":496.5,\"target\":\"layer-3/433-2967-127-121-1-3-7.png\",\"src\":\"layer-3/3-7.png\",\"layer\":1,\"index\":-1,\"partId\":31,\"number\":\"7\"},{\"y\":1390.5,\"x\":1972.5,\"target\":\"layer-3/1859-2006-227-223-2-3-8.png\",\"src\":\"layer-3/3-8.png\",\"layer\":2,\"index\":-1,\"partId\":21,\"number\":\"8\"},{\"y\":1635.5,\"x\":1978.5,\"target\":\"layer-3/1914-1806-129-133-2-3-9.png\",\"src\":\"layer-3/3-9.png\",\"layer\":2,\"index\":-1,\"partId\":22,\"number\":\"9\"},{\"y\":1287.5,\"x\":2195.5,\"target\":\"layer-3/2109-2074-173-293-2-3-10.png\",\"src\":\"layer-3/3-10.png\",\"layer\":2,\"index\":-1,\"partId\":25,\"number\":\"10\"},{\"y\":2850.0,\"x\":669.0,\"target\":\"layer-3/532-593-274-130-4-3-11.png\",\"src\":\"layer-3/3-11.png\",\"layer\":4,\"index\":-1,\"partId\":32,\"number\":\"11\"},{\"y\":972.5,\"x\":2138.5,\"target\":\"layer-3/2069-2473-139-125-1-3-12.png\",\"src\":\"layer-3/3-12.png\",\"layer\":1,\"index\":-1,\"partId\":24,\"number\":\"12\"},{\"y\":2936.5,\"x\":2153.0,\"target\":\"layer-3/2116-527-74-89-1-3-13.png\",\"src\":\"layer-3/3-13.png\",\"layer\":1,\"index\":-1,\"partId\":26,\"number\":\"13\"},{\"y\":2915.0,\"x\":2077.0,\"target\":\"layer-3/2040-526-74-134-1-3-14.png\",\"src\":\"layer-3/3-14.png\",\"layer\":1,\"index\":-1,\"partId\":23,\"number\":\"14\"}],\"layer\":\"layer-3\"},{\"childes\":[{\"y\":2139.0,\"x\":504.0,\"target\":\"layer-4/416-1280-176-178-3-4-1.png\",\"src\":\"layer-4/4-1.png\",\"layer\":3,\"index\":-1,\"partId\":42,\"number\":\"1\"},{\"y\":2985.5,\"x\":763.0,\"target\":\"layer-4/694-460-138-125-4-4-2.png\",\"src\":\"layer-4/4-2.png\",\"layer\":4,\"index\":-1,\"partId\":44,\"number\":\"2\"},{\"y\":1517.5,\"x\":907.5,\"target\":\"layer-4/725-1724-365-533-5-4-3.png\",\"src\":\"layer-4/4-3.png\",\"layer\":5,\"index\":-1,\"partId\":45,\"number\":\"3\"},{\"y\":3252.5,\"x\":1001.5,\"target\":\"layer-4/958-238-87-35-1-4-4.png\",\"src\":\"layer-4/4-4.png\",\"layer\":1,\"index\":-1,\"partId\":46,\"number\":\"4\"},{\"y\":2461.0,\"x\":1261.0,\"target\":\"layer-4/1099-970-324-154-5-4-5.png\",\"src\":\"layer-4/4-5.png\",\"layer\":5,\"index\":-1,\"partId\":33,\"number\":\"5\"},{\"y\":1482.0,\"x\":1511.5,\"target\":\"layer-4/1403-1948-217-156-4-4-6.png\",\"src\":\"layer-4/4-6.png\",\"layer\":4,\"index\":-1,\"partId\":34,\"number\":\"6\"},{\"y\":1696.0,\"x\":2106.0,\"target\":\"layer-4/2058-1763-96-98-2-4-7.png\",\"src\":\"layer-4/4-7.png\",\"layer\":2,\"index\":-1,\"partId\":39,\"number\":\"7\"},{\"y\":2318.5,\"x\":1971.5,\"target\":\"layer-4/1895-1119-153-141-2-4-8.png\",\"src\":\"layer-4/4-8.png\",\"layer\":2,\"index\":-1,\"partId\":38,\"number\":\"8\"},{\"y\":2055.5,\"x\":1752.0,\"target\":\"layer-4/1711-1414-82-77-2-4-9.png\",\"src\":\"layer-4/4-9.png\",\"layer\":2,\"index\":-1,\"partId\":35,\"number\":\"9\"},{\"y\":1970.0,\"x\":2085.5,\"target\":\"layer-4/1849-1424-473-228-2-4-10.png\",\"src\":\"layer-4/4-10.png\",\"layer\":2,\"index\":-1,\"partId\":37,\"number\":\"10\"},{\"y\":2361.5,\"x\":2157.5,\"target\":\"layer-4/2106-1064-103-165-2-4-11.png\",\"src\":\"layer-4/4-11.png\",\"layer\":2,\"index\":-1,\"partId\":40,\"number\":\"11\"},{\"y\":1605.0,\"x\":2169.5,\"target\":\"layer-4/2110-1821-119-164-2-4-12.png\",\"src\":\"layer-4/4-12.png\",\"layer\":2,\"index\":-1,\"partId\":41,\"number\":\"12\"},{\"y\":909.5,\"x\":755.0,\"target\":\"layer-4/674-2541-162-115-1-4-13.png\",\"src\":\"layer-4/4-13.png\",\"layer\":1,\"index\":-1,\"partId\":43,\"number\":\"13\"},{\"y\":2166.5,\"x\":1853.0,\"target\":\"layer-4/1797-1290-112-103-2-4-14.png\",\"src\":\"layer-4/4-14.png\",\"layer\":2,\"index\":-1,\"partId\":36,\"number\":\"14\"}],\"layer\":\"layer-4\"}],\"zipUrl\":\"https://assets.example/other/m2.zip\"}";

    /**
     * Returns the module JSON for the game to parse; no copy or validation is made.
     */
    public static String getModule() {
        return moduleJson;
    }

    /**
     * The index argument is ignored. Every index gets the same answer from the native no-argument
     * getMusicStatus.
     */
    public static int getMusicStatus(int index) {
        return getMusicStatus();
    }


    /**
     * 游戏和Android通信
     */
    public static void postJniEvent(int eventCode, String desc) {
        // Events are delivered only when the current context is a Cocos2dxActivity with a GL
        // surface view. Otherwise the event is dropped silently, and the caller gets no
        // indication.
        Context context = Cocos2dxActivity.getContext();
        if (context instanceof Cocos2dxActivity) {
            GLSurfaceView gl = ((Cocos2dxActivity) context).getGLSurfaceView();
            if (gl != null) {
                // queueEvent runs postEvent on the GL renderer thread instead of the calling
                // thread. That is why the ad callbacks above can call this method from any thread.
                // eventCode and desc are captured as effectively final parameters.
                gl.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        postEvent(eventCode, desc);
                    }
                });
            }
        }
    }

    /**
     * Native entry point in the game library that receives events sent from Java. Its int result
     * is discarded by postJniEvent.
     */
    public static native int postEvent(int code, String desc);

    /**
     * Native query for the game's music status, used by the index-taking overload above.
     */
    public static native int getMusicStatus();

}
