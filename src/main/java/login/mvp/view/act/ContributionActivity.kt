/*
 * Lets the user submit a contribution made of a theme title, a background music text and up to
 * nine images chosen in the Matisse picker. The picked image paths live in the adapter's list.
 * That list alone drives the image count, the remaining picker quota in selectNum, the tips and
 * counter row, and the upload button's look. Every add or remove must be followed by
 * updateSelectNum, updateImageTips and updateUploadButton to keep these in step. The presenter
 * receives the submission, and onContributeSuccess closes the screen.
 */
package login.mvp.view.act

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import app.common.ToastUtil
import app.loading.ToolBarData
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SpanUtils
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.initToolBar
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.login.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import login.adapter.ContributionAdapter
import login.mvp.contract.ContributionContract
import login.mvp.presenter.ContributionPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/login/contribution")
class ContributionActivity : BaseMvpFragmentActivity<ContributionContract.IPresenter>(),
    ContributionContract.IView, View.OnClickListener {
    /**
     * Tags the picker launch so onActivityResult can recognise its result; both uses must stay the
     * same value.
     */
    private val requestCode: Int = 6417
    private val maxNum: Int = 9
    /**
     * Number of image slots still free, handed to the picker as its limit; with 3 images already
     * picked it is 9 - 3 = 6.
     */
    private var selectNum: Int = maxNum
    /**
     * Created on first use; its data list holds the picked image paths and is what gets counted,
     * validated and submitted.
     */
    private val adapter: ContributionAdapter by lazy {
        ContributionAdapter()
    }

    override fun registerPresenter(): Class<ContributionPresenter> {
        return ContributionPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.login_act_contribution
    }

    override fun showLoading() {
        showLoading(getContext())
    }

    override fun hideLoading() {
        com.valmevik.box.corelibrary.utils.hideLoading()
    }


    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        // Any child click refreshes the tips, but only the delete icon removes the item at that
        // position and recomputes the quota and the button.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                adapter.remove(position)
                updateSelectNum()
                updateUploadButton()
            }
            updateImageTips()
        }
    }

    private fun updateImageTips() {
        val size = adapter.data.size
        if (size == 0) {
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_img_tips).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the empty list's space in the layout.
            findViewById<ViewGroup>(R.id.recyclerview).visibility = View.INVISIBLE
        } else if (size == maxNum) {
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<TextView>(R.id.tv_img_tips).visibility = View.GONE
            findViewById<ViewGroup>(R.id.recyclerview).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_img_tips).visibility = View.GONE
            findViewById<ViewGroup>(R.id.recyclerview).visibility = View.VISIBLE
        }
        // The color and size set after the second append style only the count part, which reads
        // for example (3/9) with three images.
        findViewById<TextView>(R.id.tv_img_upload).text =
            SpanUtils().append("图片上传").append("(${size}/${maxNum})")
                .setForegroundColor(resources.getColor(R.color.login_font_color_999999)).setFontSize(14, true).create()
    }

    private fun setEditListener() {
        // One watcher is shared by both text fields; only afterTextChanged acts, re-checking the
        // form on every edit.
        val editListener = object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                updateUploadButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        findViewById<EditText>(R.id.et_input_theme_title).addTextChangedListener(editListener)
        findViewById<EditText>(R.id.et_input_music).addTextChangedListener(editListener)
    }

    /**
     * Runs checkData silently and picks one of two backgrounds to show whether the form is
     * complete; the button stays clickable either way, so onClick validates again with toasts.
     */
    private fun updateUploadButton() {
        if (checkData(false)) {
            findViewById<TextView>(R.id.tv_upload).setBackgroundResource(R.drawable.login_shape_r25_ff8080)
        } else {
            findViewById<TextView>(R.id.tv_upload).setBackgroundResource(R.drawable.login_shape_r25_80ff8080)
        }
    }

    private fun updateSelectNum() {
        // Reads the current list size, so it must run after the adapter's list has changed.
        selectNum = maxNum - adapter.data.size
    }


    override fun initView() {
        super.initView()
        initToolBar(
            this,
            ToolBarData.ToolBuilder().withTitle("投稿").withTitleSize(18).enableTitleBold()
                .withTitleColor(R.color.login_font_color_000000).withBackIcon(R.mipmap.ic_core_black_back)
                .build()
        )
        // The adapter is attached before updateImageTips, so the first state, with no images,
        // shows the add icon and the tips.
        initRecyclerView()
        updateImageTips()
        setEditListener()
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_upload).setOnClickListener(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the field, hence this.requestCode; a null data is ignored.
        if (requestCode == this.requestCode && data != null) {
            val result = Matisse.obtainPathResult(data)
            if (!result.isNullOrEmpty()) {
                // An empty list is replaced; otherwise the new paths are appended after the
                // existing ones.
                if (adapter.data.isEmpty()) {
                    adapter.setNewData(result)
                } else {
                    adapter.addData(result)
                }
                updateSelectNum()
                updateImageTips()
                updateUploadButton()
            }
        }
    }


    override fun onClick(view: View) {

        when {
            view == findViewById<ImageView>(R.id.iv_add) -> {
                // The picker is opened only once the permission helper reports success.
                PermissionUtil.requestPermission(getContext(), object : RequestPermissionSuccessListener(getContext()) {
                    override fun onRequestPermissionSuccess() {
                        Matisse.from(getContext())
                            .choose(MimeType.ofImage())
                            .thumbnailScale(0.85f)
                            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                            .countable(false)
                            .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(false, "com.cydanix.fun.fileprovider"))
                            .capture(true)
                            .maxSelectable(selectNum)
                            .originalEnable(false)
                            .forResult(requestCode)
                    }
                })
            }
            view == findViewById<TextView>(R.id.tv_upload) -> {
                // Validates with toasts; the file list sent to the presenter is the adapter's list
                // of paths.
                if (checkData(true)) {
                    val themeTitle = findViewById<EditText>(R.id.et_input_theme_title).text.toString()
                    val music = findViewById<EditText>(R.id.et_input_music).text.toString()
                    val fileList = adapter.data
                    presenter?.submitContribution(themeTitle, fileList, music)
                }
            }
        }

    }

    /**
     * Checks the title, then the music, then the images, and returns at the first failure, so at
     * most one toast appears; TextUtils.isEmpty lets whitespace-only text pass.
     */
    fun checkData(showToast: Boolean): Boolean {
        val themeTitle = findViewById<EditText>(R.id.et_input_theme_title).text.toString()
        val music = findViewById<EditText>(R.id.et_input_music).text.toString()
        if (TextUtils.isEmpty(themeTitle)) {
            if (showToast)
                ToastUtil.showMessage("请输入主题名称")
            return false
        }
        if (TextUtils.isEmpty(music)) {
            if (showToast)
                ToastUtil.showMessage("请输入背景音乐")
            return false
        }
        if (adapter.data.size == 0) {
            if (showToast)
                ToastUtil.showMessage("请选择上传的图片")
            return false
        }
        return true
    }


    override fun onContributeSuccess() {
        ToastUtil.showMessage("上传成功")
        // Leaves the screen after the success toast.
        onBackPressed()
    }
}
