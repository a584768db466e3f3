package kotlinx.android.synthetic.main.cocos_fragment_music

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.valmevik.cocos.R

/**
 * Throws without a view; the plugin's accessor gives null.
 */
val Fragment.ivSwitch: ImageView get() = requireView().findViewById(R.id.ivSwitch)
val Fragment.ivStatus: ImageView get() = requireView().findViewById(R.id.ivStatus)
