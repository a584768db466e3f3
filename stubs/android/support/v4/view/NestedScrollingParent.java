// Stand-in for the Android support library (com.android.support, not served here), which SmartRefreshLayout
// (io.github.scwang90:refresh-layout-kernel, built against it) calls: the AndroidX class under its old name.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
