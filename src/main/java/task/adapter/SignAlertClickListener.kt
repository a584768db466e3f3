package task.adapter

import android.view.View
import com.kyleduo.switchbutton.SwitchButton

/**
 * Flips the wrapped switch on each click with the event-firing setter, so its change listener
 * runs.
 */
class SignAlertClickListener(private val mSignAlert: SwitchButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        mSignAlert.setCheckedImmediately(!mSignAlert.isChecked())
    }

}
