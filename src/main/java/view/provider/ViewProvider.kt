/*
 * Contract for objects that expose a root View, which may be null.
 */
package view.provider

import android.view.View

/**
 * View的提供者
 */
interface ViewProvider {
	
	val rootView: View?
	
}
