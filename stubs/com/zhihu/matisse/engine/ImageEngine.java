// Stand-in for Zhihu Matisse 0.5.3-beta3 (com.zhihu.android:matisse, not on Maven Central):
// how the picker loads thumbnails.
package com.zhihu.matisse.engine;

/**
 * Empty here; Matisse's ImageEngine declares the thumbnail and image load methods.
 */
public interface ImageEngine {
}
