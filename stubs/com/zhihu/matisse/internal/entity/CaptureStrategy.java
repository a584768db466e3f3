// Stand-in for Zhihu Matisse 0.5.3-beta3 (com.zhihu.android:matisse, not on Maven Central):
// where camera shots are stored and the FileProvider authority that shares them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
