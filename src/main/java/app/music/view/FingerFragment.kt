/*
 * Shows the finger-cursor list and lets the user switch the active cursor. initView reads the last
 * applied cursor URL from tt_finger.txt in the app files directory, wires the click handler, then
 * asks the presenter to load. The fingers callback marks the entry whose cursor equals the saved
 * URL before handing the list to the adapter. Clicking an unselected item passes its cursor to
 * loadBackground with the file name tt_particleImage.png. Only on success does it move the
 * selection flags and save the URL; unlike the background screen, it posts no JNI event.
 */
package app.music.view

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.callback.LoadCallback
import app.common.ToastUtil
import cocos.adapter.FingerAdapter
import cocos.bean.FingerBean
import app.contract.FingerContract
import app.contract.FingerPresenter
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.utils.loadBackground
import com.valmevik.cocos.R
import kotlinx.android.synthetic.main.cocos_fragment_layout.recyclerview
import mvp.base.kt.fragment.BaseMvpFragment
import java.io.File

class FingerFragment : BaseMvpFragment<FingerContract.IPresenter>(), FingerContract.IView {

    private val mAdapter: FingerAdapter by lazy { FingerAdapter() }

    /**
     * Last applied cursor URL, read from disk in initView; if it stays empty, no item starts
     * selected.
     */
    private var cursorUrl = ""


    override fun registerPresenter(): Class<FingerPresenter> {
        return FingerPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.cocos_fragment_layout
    }

    override fun initView(view: View) {
        super.initView(view)
        mAdapter.setDiffCallback(FingerAdapter.DiffCallback())
        recyclerview.adapter = mAdapter
        //读取文件
        val path = Utils.getApp().filesDir.absolutePath + File.separator + "tt_finger.txt"
        mAdapter.run {
            if (File(path).exists()) {
                cursorUrl = FileIOUtils.readFile2String(path)
            }
            setOnItemClickListener{ _, _, position ->
                val fingerBean = mAdapter.data[position]
                if (!fingerBean.selected) {
                    activity!!.loadBackground(fingerBean.cursor, "tt_particleImage.png", Bitmap.CompressFormat.PNG, object : LoadCallback {
                        override fun onFailure() {
                            ToastUtil.showMessage("切换失败")
                        }

                        override fun onSuccess() {
                            ToastUtil.showMessage("切换成功")
                            // Moves the selection. For example, if item 0 is selected and item 2
                            // succeeds, item 2 is set and item 0 is cleared, and both are
                            // refreshed with payload 0.
                            mAdapter.data.forEachIndexed { index, item ->
                                if (index == position) {
                                    item.selected = true
                                    mAdapter.notifyItemChanged(position, 0)
                                } else if(item.selected){
                                    item.selected = false
                                    mAdapter.notifyItemChanged(index, 0)
                                }
                            }
                            // The URL is saved only after success, so a failed switch keeps the
                            // earlier choice for the next start.
                            FileIOUtils.writeFileFromString(path, fingerBean.cursor)
                        }
                    })
                }
            }
        }


        // This is called after cursorUrl is read, so fingers can match against it.
        presenter?.loadFingers()
    }

    override fun fingers(data: MutableList<FingerBean>) {
        if (TextUtils.isEmpty(cursorUrl)) {
            mAdapter.setList(data)
        } else {
            data.forEach {
                // Every item with an equal cursor is marked, so duplicates would all show as
                // selected.
                if (cursorUrl == it.cursor) {
                    it.selected = true
                }
            }
            mAdapter.setList(data)
        }
    }

    override fun lazyInit() {

    }

    companion object {
        fun newInstance(): FingerFragment {
            return FingerFragment()
        }
    }

}
