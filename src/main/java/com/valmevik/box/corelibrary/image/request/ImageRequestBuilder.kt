/*
 * A mutable request object, filled by chained setters and read field by field by ImageLoader.load.
 * Each setter returns the same instance, and build() returns it unchanged. A builder reused for
 * another image therefore keeps every option set before.
 */
package com.valmevik.box.corelibrary.image.request

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Transformation

/**
 * One image request for ImageLoader: the url, the target view, placeholder/error images, the size
 * and the transformations to apply. Several setters are other names of the same option.
 */
class ImageRequestBuilder private constructor() {
    var url: String? = null
    var imageView: ImageView? = null
    /**
     * Drawable ids; 0 means none, and ImageLoader then skips them.
     */
    var placeholder = 0
    var error = 0
    /**
     * In pixels; applied only when both width and height are above 0.
     */
    var width = 0
    var height = 0
    /**
     * Holds one custom transformation; a later transform call replaces it.
     */
    var transformation: Transformation<Bitmap>? = null
    /**
     * true by default; false keeps the transformation stored but leaves it out of the load.
     */
    var transformEnabled = true
    var circle = false
    var centerCrop = false
    /**
     * 0 turns the rounded corners off, as 0 in blur turns blurring off.
     */
    var radius = 0
    var blur = 0
    /**
     * Turns on Glide's cross-fade when the image appears.
     */
    var crossFade = false

    fun url(url: String?) = apply { this.url = url }
    fun setUrl(url: String?) = url(url)

    fun imageView(imageView: ImageView) = apply { this.imageView = imageView }
    fun into(imageView: ImageView) = imageView(imageView)
    fun target(imageView: ImageView) = imageView(imageView)
    fun photoView(imageView: ImageView) = imageView(imageView)
    fun setImageView(imageView: ImageView) = imageView(imageView)

    fun placeholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }
    fun setPlaceholder(@DrawableRes placeholder: Int) = placeholder(placeholder)

    fun error(@DrawableRes error: Int) = apply { this.error = error }
    fun setError(@DrawableRes error: Int) = error(error)
    fun errorPic(@DrawableRes error: Int) = error(error)

    /**
     * Both sides are set together; see width for when they apply.
     */
    fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
    fun resize(width: Int, height: Int) = size(width, height)
    fun setResize(width: Int, height: Int) = size(width, height)

    /**
     * The aliases below all set this one field.
     */
    fun transform(transformation: Transformation<Bitmap>) = apply { this.transformation = transformation }
    fun transformation(transformation: Transformation<Bitmap>) = transform(transformation)
    fun roundBorder(transformation: Transformation<Bitmap>) = transform(transformation)
    fun setPostprocessor(transformation: Transformation<Bitmap>) = transform(transformation)
    fun transformEnabled(enabled: Boolean) = apply { transformEnabled = enabled }

    fun circle(circle: Boolean) = apply { this.circle = circle }
    fun setCircle(circle: Boolean) = circle(circle)
    fun circleCrop(circle: Boolean) = circle(circle)

    fun centerCrop(centerCrop: Boolean) = apply { this.centerCrop = centerCrop }
    fun isCenterCrop(centerCrop: Boolean) = centerCrop(centerCrop)

    /** Corner radius in dp. */
    fun imageRadius(radius: Int) = apply { this.radius = radius }

    /**
     * Takes the blur radius, not a corner radius.
     */
    fun blur(radius: Int) = apply { blur = radius }
    fun crossFade(crossFade: Boolean) = apply { this.crossFade = crossFade }

    // Glide decodes webp and animated images and shows them progressively by itself.
    fun webp(webp: Boolean) = this
    fun playAnimation(play: Boolean) = this
    fun setProgressive(progressive: Boolean) = this
    fun setFlag(flag: Boolean) = this

    /**
     * Returns this same object; nothing is copied or checked.
     */
    fun build() = this

    companion object {
        /**
         * builder, newBuilder and create each return a fresh instance with all defaults.
         */
        @JvmStatic
        fun builder() = ImageRequestBuilder()

        @JvmStatic
        fun newBuilder() = builder()

        @JvmStatic
        fun create() = builder()
    }
}
