/*
 * Turns a filled ImageRequestBuilder into one Glide request. Options left at 0 or false are
 * skipped, and the chosen transformations are combined into one MultiTransformation. A single
 * shared instance serves every caller and holds no state.
 */
package com.valmevik.box.corelibrary.image

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Loads an ImageRequestBuilder's image into its view with Glide.
 */
class ImageLoader private constructor() {

    fun load(context: Context, request: ImageRequestBuilder) {
        // Without a target view there is nothing to load into, so the request is dropped silently.
        val imageView = request.imageView ?: return
        var builder = Glide.with(context).load(request.url)
        if (request.placeholder != 0) builder = builder.placeholder(request.placeholder)
        if (request.error != 0) builder = builder.error(request.error)
        // Only a full size overrides; a single side set alone is ignored.
        if (request.width > 0 && request.height > 0) builder = builder.override(request.width, request.height)
        // Order matters, since MultiTransformation applies them in turn: crop, then the custom
        // transformation, rounded corners, blur, and finally the circle.
        val transformations = ArrayList<Transformation<Bitmap>>()
        if (request.centerCrop) transformations.add(CenterCrop())
        if (request.transformEnabled) request.transformation?.let { transformations.add(it) }
        // radius is in dp and is converted to px here.
        if (request.radius > 0) transformations.add(RoundedCorners(SizeUtils.dp2px(request.radius.toFloat())))
        if (request.blur > 0) transformations.add(BlurTransformation(request.blur))
        if (request.circle) transformations.add(CircleCrop())
        if (transformations.isNotEmpty()) builder = builder.transform(MultiTransformation(transformations))
        if (request.crossFade) builder = builder.transition(DrawableTransitionOptions.withCrossFade())
        builder.into(imageView)
    }

    /**
     * Does the same as load, under another name.
     */
    fun loadImage(context: Context, request: ImageRequestBuilder) = load(context, request)

    companion object {
        private val INSTANCE = ImageLoader()

        // getInstance and instance return the same object.
        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun instance() = INSTANCE
    }
}
