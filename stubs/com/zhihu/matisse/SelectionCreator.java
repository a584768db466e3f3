// Stand-in for Zhihu Matisse 0.5.3-beta3 (com.zhihu.android:matisse, not on Maven Central):
// the picker's settings. forResult opens the system's image picker (Matisse's own gallery screen
// is not there) for up to maxSelectable images.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class SelectionCreator {
    private final Activity activity;
    public final Set<MimeType> mimeTypes;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean countable;
    public CaptureStrategy captureStrategy;
    public boolean capture;
    public int maxSelectable = 1;
    public boolean originalEnable;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    /**
     * No check here; Matisse rejects values below one.
     */
    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        originalEnable = enable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
