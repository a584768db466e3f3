/*
 * Shows the background list and lets the user switch the active background. initView reads the
 * last applied URL from tt_background.txt in the app files directory, wires the click handler,
 * then asks the presenter to load. When the list arrives, backgrounds marks the entry whose URL
 * equals the saved one before handing it to the adapter. Clicking an unselected item passes its
 * URL to loadBackground with the file name tt_bgImage.png. Only on success does it move the
 * selection flags, save the URL and post a JNI background-change event.
 */
package app.music.view

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.callback.LoadCallback
import app.common.ToastUtil
import cocos.adapter.BackgroundAdapter
import cocos.bean.BgBean
import app.contract.BackgroundContract
import app.contract.BackgroundPresenter
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.utils.loadBackground
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import kotlinx.android.synthetic.main.cocos_fragment_layout.recyclerview
import mvp.base.kt.fragment.BaseMvpFragment
import java.io.File

/***
 *  背景对应的UI 层
 */
class BackgroundFragment : BaseMvpFragment<BackgroundContract.IPresenter>(), BackgroundContract.IView {

    private val mAdapter: BackgroundAdapter by lazy { BackgroundAdapter() }

    /**
     * Last applied background URL, read from disk in initView; if it stays empty, no item starts
     * selected.
     */
    private var backgroundUrl = ""


    override fun registerPresenter(): Class<BackgroundPresenter> {
        return BackgroundPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.cocos_fragment_layout
    }

    override fun initView(view: View) {
        super.initView(view)
        mAdapter.setDiffCallback(BackgroundAdapter.DiffCallback())
        recyclerview.adapter = mAdapter
        //读取文件
        val path = Utils.getApp().filesDir.absolutePath + File.separator + "tt_background.txt"
        mAdapter.run {
            if (File(path).exists()) {
                backgroundUrl = FileIOUtils.readFile2String(path)
            }
            setOnItemClickListener{ _, _, position ->
                val bgBean = mAdapter.data[position]
                if (!bgBean.selected) {
                    activity!!.loadBackground(bgBean.background, "tt_bgImage.png", Bitmap.CompressFormat.PNG, object : LoadCallback {
                        override fun onFailure() {
                            ToastUtil.showMessage("切换失败")
                        }

                        override fun onSuccess() {
                            ToastUtil.showMessage("切换成功")
                            // Moves the selection. For example, if item 1 is selected and item 3
                            // succeeds, item 3 is set and item 1 is cleared, and both are
                            // refreshed with payload 0; all other rows are left alone.
                            mAdapter.data.forEachIndexed { index, item ->
                                if (index == position) {
                                    item.selected = true
                                    mAdapter.notifyItemChanged(position, 0)
                                } else if(item.selected){
                                    item.selected = false
                                    mAdapter.notifyItemChanged(index, 0)
                                }
                            }
                            // The URL is saved only after a successful load, so the next initView
                            // reselects this item.
                            FileIOUtils.writeFileFromString(path, bgBean.background)
                            Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_BG_CHANGE, "")
                        }
                    })
                }
            }
        }


        // This is called after backgroundUrl is read, so backgrounds can match against it.
        presenter?.loadBackgrounds()
    }

    override fun backgrounds(data: MutableList<BgBean>) {
        if (TextUtils.isEmpty(backgroundUrl)) {
            mAdapter.setList(data)
        } else {
            data.forEach {
                // Every item with an equal URL is marked, so duplicate URLs would all show as
                // selected.
                if (backgroundUrl == it.background) {
                    it.selected = true
                }
            }
            mAdapter.setList(data)
        }
    }

    override fun lazyInit() {

    }

    companion object {
        fun newInstance(): BackgroundFragment {
            return BackgroundFragment()
        }
    }

}
