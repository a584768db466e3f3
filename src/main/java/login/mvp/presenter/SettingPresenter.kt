/*
 * Clears the app's internal and external cache directories on an IO thread while the view shows a
 * loading indicator, then reports success on the main thread. The directories come from the
 * Activity behind the view. The subscription is kept so that cancelClearCache can stop callbacks
 * from reaching the view.
 */
package login.mvp.presenter

import android.app.Activity
import android.os.Environment
import app.common.ToastUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import login.mvp.contract.SettingContract
import login.mvp.model.SettingModel
import app.mvp.presenter.BasePresenter

class SettingPresenter : BasePresenter<SettingContract.IView, SettingContract.IModel>(), SettingContract.IPresenter {
    /**
     * Holds only the latest subscription, so after two calls to clearCache, cancelClearCache stops
     * only the newer one.
     */
    private var mDisposable: Disposable? = null
    override fun registerModel(): Class<SettingModel> = SettingModel::class.java

    override fun clearCache() {
        Observable.create<String> {
            // The Boolean results are not checked, so success is emitted whenever neither cleanup
            // throws; an exception, such as a failed Activity cast, goes to onError instead.
            cleanInternalCache()
            cleanExternalCache()
            it.onNext("清理成功")
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    getView()?.showLoading()
                }
                .doOnTerminate {
                    getView()?.hideLoading()
                }
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                        getView()?.hideLoading()
                        ToastUtil.showMessage("清理成功")
                        getView()?.onClearSuccess()
                    }

                    override fun onError(e: Throwable) {
                        getView()?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onNext(t: String) {
                    }
                })
    }

    private fun cleanInternalCache(): Boolean {
        // The view must be an Activity, because a null view or any other type makes this cast
        // throw.
        return deleteFilesInDir((getView() as Activity).cacheDir)
    }

    private fun cleanExternalCache(): Boolean {
        val activity = getView() as Activity
        // When storage is not mounted, nothing is deleted and false is returned.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            deleteFilesInDir(activity.externalCacheDir)
        } else false
    }

    // Deletes everything inside the directory but keeps the directory itself
    private fun deleteFilesInDir(dir: File?): Boolean {
        if (dir == null) return false
        // A missing directory counts as already empty and returns true, as does a null listing
        // below, and the directory itself is kept.
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        val children = dir.listFiles() ?: return true
        if (children.isNotEmpty()) {
            for (child in children) {
                if (child.isFile) {
                    if (!child.delete()) {
                        // Stops at the first failure and leaves earlier deletions done; entries
                        // that are neither a file nor a directory are skipped.
                        return false
                    }
                } else if (child.isDirectory) {
                    if (!deleteDir(child)) {
                        return false
                    }
                }
            }
            return true
        }
        return true
    }

    // Recursively deletes the directory's contents and then the directory itself
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        // If the listing fails, deleting the directory itself is still attempted.
        val children = dir.listFiles() ?: return dir.delete()
        if (children.isNotEmpty()) {
            for (child in children) {
                if (child.isFile) {
                    if (!child.delete()) {
                        return false
                    }
                } else if (child.isDirectory) {
                    if (!deleteDir(child)) {
                        return false
                    }
                }
            }
            // Children are removed first because a directory must be empty before it can be
            // deleted; for example, clearing cache/a/b.txt removes b.txt and then a, while cache
            // itself stays.
            return dir.delete()
        }
        return dir.delete()
    }

    override fun cancelClearCache() {
        // Does nothing before the first clearCache call or once the subscription is already
        // disposed.
        if(mDisposable!= null && mDisposable?.isDisposed != true)
            mDisposable?.dispose()
    }
}
