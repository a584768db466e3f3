package kotlinx.android.synthetic.main.cocos_dialog_go_cocos_head_detail

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valmevik.cocos.R

/**
 * Throws without a view; the plugin's accessor gives null.
 */
val Fragment.tv_download: TextView get() = requireView().findViewById(R.id.tv_download)
val Fragment.iv_share: ImageView get() = requireView().findViewById(R.id.iv_share)
val Fragment.iv_retry: ImageView get() = requireView().findViewById(R.id.iv_retry)
val Fragment.iv_close: ImageView get() = requireView().findViewById(R.id.iv_close)
