// Stand-in for Zhihu Matisse 0.5.3-beta3 (com.zhihu.android:matisse, not on Maven Central):
// the kinds of media that can be picked.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Images only here; Matisse also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    public final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
