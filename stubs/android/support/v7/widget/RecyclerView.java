// Stand-in for the Android support library (com.android.support, not served here), which SmartRefreshLayout
// (io.github.scwang90:refresh-layout-kernel, built against it) calls: the AndroidX class under its old name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
