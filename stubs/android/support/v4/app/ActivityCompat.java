// Stand-in for the Android support library (com.android.support, not served here), which ARouter
// (com.alibaba:arouter-api, built against it) calls to start an activity: the AndroidX class under
// its old name.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
