/*
 * Click listener taking a non-null View, separate from View.OnClickListener.
 */
package app.loading

import android.view.View

interface ViewClickListener {
    fun onClick(v: View)

}
