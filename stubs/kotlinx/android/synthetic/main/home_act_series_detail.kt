package kotlinx.android.synthetic.main.home_act_series_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.home.R

val Activity.iv_top_img: ImageView get() = findViewById(R.id.iv_top_img)
val Activity.iv_mask: ImageView get() = findViewById(R.id.iv_mask)
val Activity.bg_view: View get() = findViewById(R.id.bg_view)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.group_top_up: View get() = findViewById(R.id.group_top_up)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_close_up: ImageView get() = findViewById(R.id.iv_close_up)
val Activity.iv_share_up: ImageView get() = findViewById(R.id.iv_share_up)
val Activity.tv_candy_unlock_theme: TextView get() = findViewById(R.id.tv_candy_unlock_theme)
val Activity.bg_candy_unlock_theme: View get() = findViewById(R.id.bg_candy_unlock_theme)
