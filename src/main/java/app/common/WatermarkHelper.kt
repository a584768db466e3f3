/*
 * Places a watermark bitmap on a source bitmap, centred or at a corner, through
 * ImageUtils.addImageWatermark with the given alpha, without recycling the source. Corner offsets
 * are given in dp and converted to pixels with dpToPx, and the result is whatever bitmap
 * ImageUtils returns.
 */
package app.common

import android.graphics.Bitmap
import com.valmevik.box.corelibrary.utils.dpToPx
import com.blankj.utilcode.util.ImageUtils

object WatermarkHelper {
    fun drawCenter(src: Bitmap, watermark: Bitmap, alpha: Int): Bitmap? {
        // Integer division centres the mark: a 1000x800 source with a 200x100 mark puts it at
        // (400, 350).
        val watermarkLeft = (src.width - watermark.width) / 2
        val watermarkTop = (src.height - watermark.height) / 2
        return ImageUtils.addImageWatermark(src, watermark, watermarkLeft, watermarkTop, alpha, false)
    }

    fun drawBottomLeft(src: Bitmap, watermark: Bitmap, offsetX: Int, offsetY: Int, alpha: Int): Bitmap? {
        val watermarkLeft = dpToPx(offsetX).toInt()
        // Top is chosen so the mark's bottom edge sits offsetY dp above the source's bottom edge.
        val watermarkTop = src.height - watermark.height - dpToPx(offsetY).toInt()
        return ImageUtils.addImageWatermark(src, watermark, watermarkLeft, watermarkTop, alpha, false)
    }

    fun drawTopLeft(src: Bitmap?, watermark: Bitmap?, offsetX: Int, offsetY: Int, alpha: Int): Bitmap? {
        val watermarkLeft = dpToPx(offsetX).toInt()
        val watermarkTop = dpToPx(offsetY).toInt()
        return ImageUtils.addImageWatermark(src, watermark, watermarkLeft, watermarkTop, alpha, false)
    }

    fun drawBottomRight(src: Bitmap, watermark: Bitmap, offsetX: Int, offsetY: Int, alpha: Int): Bitmap? {
        // Subtracting the mark's width first makes offsetX the gap to the right edge; a mark wider
        // than the source gives a negative left.
        val watermarkLeft = src.width - watermark.width - dpToPx(offsetX).toInt()
        val watermarkTop = src.height - watermark.height - dpToPx(offsetY).toInt()
        return ImageUtils.addImageWatermark(src, watermark, watermarkLeft, watermarkTop, alpha, false)
    }

    fun drawTopRight(src: Bitmap, watermark: Bitmap, offsetX: Int, offsetY: Int, alpha: Int): Bitmap? {
        // Only the horizontal position depends on sizes; the top is just the converted offsetY.
        val watermarkLeft = src.width - watermark.width - dpToPx(offsetX).toInt()
        val watermarkTop = dpToPx(offsetY).toInt()
        return ImageUtils.addImageWatermark(src, watermark, watermarkLeft, watermarkTop, alpha, false)
    }
}
