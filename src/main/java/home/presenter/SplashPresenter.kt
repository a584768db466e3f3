/*
 * Runs the splash flow. showAd records the start time and asks PermissionUtil for permissions on
 * the SplashFragment's activity. Whatever the outcome, it then calls the view's jumpToMain with
 * that start time.
 */
package home.presenter

import app.common.PermissionUtil
import com.valmevik.ntadsdk.utils.SDKUtil
import home.mvp.contract.SplashContract
import home.model.SplashModel
import app.home.slide.SplashFragment
import app.mvp.presenter.BasePresenter

class SplashPresenter : BasePresenter<SplashContract.IView, SplashContract.IModel>(),
    SplashContract.IPresenter {

    /**
     * Holds milliseconds from System.currentTimeMillis(), taken when showAd starts; every
     * jumpToMain call passes this value on unchanged.
     */
    private var startTime: Long = 0 //开始时间
    private var canJump = false

    override fun registerModel(): Class<SplashModel> = SplashModel::class.java

    override fun showAd() {
        startTime = System.currentTimeMillis()
        // The view must be a SplashFragment, because the cast happens before the try and any other
        // view type throws out of showAd. An unattached fragment gives a null activity, so no jump
        // happens at all.
        val currentActivity = getView()?.let { (it as SplashFragment).activity }
        try {
            currentActivity?.let {
                if (SDKUtil.isAfter23()) {
                    PermissionUtil.requestPermission(it, object : PermissionUtil.RequestPermissionListener {
                        override fun onRequestPermissionSuccess() {
                            getView()?.jumpToMain(startTime)
                        }

                        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                            getView()?.jumpToMain(startTime)
                        }

                        override fun onRequestPermissionFailure(permissions: List<String>) {
                            if (System.currentTimeMillis() - startTime < 3500) {
                                canJump = false
                            }
                            getView()?.jumpToMain(startTime)
                        }
                    })
                } else {
                    getView()?.jumpToMain(startTime)
                }
            }
        } catch (e: Exception) {

        }
    }
}
