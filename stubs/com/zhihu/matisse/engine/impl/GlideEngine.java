// Stand-in for Zhihu Matisse 0.5.3-beta3 (com.zhihu.android:matisse, not on Maven Central):
// thumbnails loaded with Glide.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads nothing here, unlike Matisse's, which loads through Glide.
 */
public class GlideEngine implements ImageEngine {
}
