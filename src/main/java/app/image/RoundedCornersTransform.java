/*
 * Glide bitmap transformation that scales the source to cover a target size, crops the overflow
 * and paints the rest through a BitmapShader so that chosen corners come out rounded. The fluent
 * setters fill public fields before Glide calls transform. transform settles the target size and
 * builds a uniform scale so one scaled side equals the target and the other overflows. It then
 * takes an ARGB_8888 bitmap from the pool and hands a canvas on it to drawRounded. drawRounded
 * shifts the canvas by half the overflow and paints round rects and plain rects whose union forms
 * the visible shape chosen by cornerType.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * All settings live in public mutable fields that are read on every transform call, so changing
 * one after the instance is handed to Glide affects its next transform.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Corner radius in output pixels, used as both rx and ry in drawRoundRect and as the inset
     * where the squaring rects begin.
     */
    public int radius;
    /**
     * Kept at 2 * radius by setRadius; it is the side of each rounded strip or square, so one
     * radius of it curves and plain rects overpaint the other half. Example: radius 12 gives 24.
     */
    public int diameter;
    /**
     * 0 in width or height means the source bitmap's size is used (see transform).
     */
    public int width;
    /**
     * Target height in pixels; together with width it is the size of the bitmap transform returns.
     */
    public int height;
    /**
     * Defaults to 9, so without setRadius the image is only scaled and cropped. A value outside 0
     * to 9 matches no case in drawRounded, and nothing is drawn.
     */
    public int cornerType = CornerType.NONE;
    /**
     * Read only in drawRounded's vertical-overflow branches: true keeps the middle band and false
     * keeps the top band. Horizontal overflow is centered whatever this holds.
     */
    public boolean centerCrop = true;

    /**
     * Returns this so calls can be chained, e.g. new RoundedCornersTransform().setSize(200,
     * 100).setRadius(8, CornerType.ALL).
     */
    public RoundedCornersTransform setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Sets radius and diameter together so they stay in step: setRadius(10, CornerType.ALL) gives
     * diameter 20. With radius 0 the round rects are empty or square, so every case yields square
     * corners.
     */
    public RoundedCornersTransform setRadius(int radius, @CornerType int cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.cornerType = cornerType;
        return this;
    }

    /**
     * Returns this for chaining; see the centerCrop field for where it is read.
     */
    public RoundedCornersTransform setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    /**
     * Glide's outWidth and outHeight are not read; the output size comes from the fields, or from
     * the source when either field is 0. Example: fields 100x100, source 400x200 gives scale 0.5,
     * scaled size 200x100 and a 100x100 result cut from the middle columns.
     */
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
        int bitmapWidth = toTransform.getWidth();
        int bitmapHeight = toTransform.getHeight();
        // Locals, so each bitmap without a set size gets its own and the fields stay unchanged.
        int width = this.width, height = this.height;
        // Both sides fall back together even when only one field is 0, so a half-set size never
        // mixes target and source dimensions.
        if (width == 0 || height == 0) {
            width = bitmapWidth;
            height = bitmapHeight;
        }
        // Anti-aliasing smooths the curved corner edges; dithering reduces color banding.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The shader fills each shape drawn later with the source pixels at the same canvas
        // position. CLAMP repeats edge pixels if a shape reaches past the scaled image.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Without scaling these stay the source size, which then equals width and height, so
        // drawRounded takes its exact-fit branch.
        int scaledWidth = bitmapWidth, scaledHeight = bitmapHeight;
        if (width != bitmapWidth || height != bitmapHeight) {
            float widthScale, heightScale;
            // Compares how many times each source side exceeds its target side. The larger ratio
            // marks the side that will overflow, so the scale comes from the other side and the
            // target is covered with no gaps. Example: source 400x200, target 100x100: 4 > 2, so
            // the scale is 100/200 = 0.5.
            if (bitmapWidth * 1.f / width > bitmapHeight * 1.f / height) {
                // Height then fits exactly and width overflows or fits.
                widthScale = heightScale = height * 1.f / bitmapHeight;
                scaledWidth = (int) (widthScale * bitmapWidth);
                scaledHeight = height;
            } else {
                // Width fits exactly and height overflows or fits. Example: source 200x400, target
                // 100x100: 2 > 4 is false, scale 0.5, scaled 100x200.
                widthScale = heightScale = width * 1.f / bitmapWidth;
                // The cast truncates toward zero, e.g. 0.5 * 333 = 166.5 gives 166.
                scaledHeight = (int) (widthScale * bitmapHeight);
                scaledWidth = width;
            }
            // The same factor on both axes keeps the aspect ratio; the shader matrix maps source
            // pixels to scaled coordinates, so no scaled copy of the bitmap is made.
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);
            shader.setLocalMatrix(matrix);
        }
        // ARGB_8888 carries an alpha channel for the pixels left outside the rounded shapes.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as holding transparency, so the undrawn areas around rounded corners
        // count as transparent rather than opaque.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        paint.setShader(shader);
        // The int scaled sizes become floats here, so halving the overflow keeps fractions: an
        // overflow of 101 gives an offset of 50.5.
        drawRounded(canvas, paint, scaledWidth, scaledHeight, width, height);
        return result;
    }

    /**
     * currentWidth and currentHeight are the scaled size, width and height the target size. After
     * transform, at least one of the scaled sides equals the target, so each case has three
     * branches: exact fit, vertical overflow and horizontal overflow. Rounded shapes are painted
     * first, then plain rects square off the corners that must stay sharp.
     */
    private void drawRounded(Canvas canvas, Paint paint, float currentWidth, float currentHeight,
            int width, int height) {
        // The cases use the numeric values as literals. The comment on each case states which
        // corners it rounds, as read from the shapes it draws.
        switch (cornerType) {
            // Value 0: one round rect over the visible area rounds all four corners.
            case 0: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(0, 0, width, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    // Half the vertical overflow: with scaled height 200 and target 100 this is
                    // 50.
                    float left = (currentHeight - height) / 2;
                    if (centerCrop) {
                        // The canvas moves up by the offset while the shape is drawn at that
                        // offset, so image rows 50 to 150 land on output rows 0 to 100. The shader
                        // moves with the canvas, so the image shifts too.
                        canvas.translate(0, -left);
                        RectF rectF = new RectF(0, left, width, height + left);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                    } else {
                        // Without the shift the image keeps rows 0 to height, and the overflow at
                        // the bottom is cut off.
                        RectF rectF = new RectF(0, 0, width, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                    }
                } else {
                    // This branch is only reached when the height already fits, as transform
                    // ensures. The shift on the x axis keeps the middle columns: scaled width 200
                    // and target 100 give 50, so columns 50 to 150 fill the output.
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, 0, width + left, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                }
                break;
            }
            // Value 1: a full-width strip of height diameter at the top rounds both top corners,
            // and the plain rect from radius downward squares off the strip's lower corners.
            case 1: {
                if (width == currentWidth && height == currentHeight) {
                    // Example: 100x100, radius 10: the strip spans rows 0 to 20 and the rect
                    // overpaints rows 10 to 100, so curves remain only above row 10.
                    RectF rectF = new RectF(0, 0, width, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(0, radius, width, height);
                    canvas.drawRect(rect, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float left = (currentHeight - height) / 2;
                    if (centerCrop) {
                        // In each shifted branch every coordinate on the overflowing axis gains
                        // the offset, so the shapes land at the same output place as in the
                        // exact-fit branch.
                        canvas.translate(0, -left);
                        RectF rectF = new RectF(0, left, width, diameter + left);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, radius + left, width, height + left);
                        canvas.drawRect(rect, paint);
                    } else {
                        RectF rectF = new RectF(0, 0, width, diameter);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, radius, width, height);
                        canvas.drawRect(rect, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, 0, width + left, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, radius, width + left, height);
                    canvas.drawRect(rect, paint);
                }
                break;
            }
            // Value 2: a full-height strip of width diameter at the right edge rounds both right
            // corners, and the rect ending at width - radius squares off the strip's left corners.
            case 2: {
                if (width == currentWidth && height == currentHeight) {
                    // Example: width 100, radius 10: the strip spans columns 80 to 100 and the
                    // rect columns 0 to 90.
                    RectF rectF = new RectF(width - diameter, 0, width, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(0, 0, width - radius, height);
                    canvas.drawRect(rect, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(width - diameter, top, width, height + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, top, width - radius, height + top);
                        canvas.drawRect(rect, paint);
                    } else {
                        RectF rectF = new RectF(width - diameter, 0, width, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, 0, width - radius, height);
                        canvas.drawRect(rect, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(width - diameter + left, 0, width + left, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, 0, width - radius + left, height);
                    canvas.drawRect(rect, paint);
                }
                break;
            }
            // Value 3: a full-width strip of height diameter at the bottom rounds both bottom
            // corners, and the rect down to height - radius covers the rest.
            case 3: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(0, height - diameter, width, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(0, 0, width, height - radius);
                    canvas.drawRect(rect, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        // With top 50, height 100 and radius 10 the strip spans canvas rows 130 to
                        // 150, which become output rows 80 to 100 after the shift.
                        RectF rectF = new RectF(0, height - diameter + top, width,
                                height + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, top, width, height - radius + top);
                        canvas.drawRect(rect, paint);
                    } else {
                        RectF rectF = new RectF(0, height - diameter, width, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, 0, width, height - radius);
                        canvas.drawRect(rect, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, height - diameter, width + left, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, 0, width + left, height - radius);
                    canvas.drawRect(rect, paint);
                }
                break;
            }
            // Value 4: a full-height strip of width diameter at the left rounds both left corners,
            // and the rect from radius rightward squares off its right corners.
            case 4: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(0, 0, diameter, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(radius, 0, width, height);
                    canvas.drawRect(rect, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(0, top, diameter, height + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(radius, top, width, height + top);
                        canvas.drawRect(rect, paint);
                    } else {
                        RectF rectF = new RectF(0, 0, diameter, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(radius, 0, width, height);
                        canvas.drawRect(rect, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, 0, diameter + left, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(radius + left, 0, width + left, height);
                    canvas.drawRect(rect, paint);
                }
                break;
            }
            // Value 5: a diameter-sized square at the top-left rounds only that corner. The first
            // rect fills the top band to its right, and the second fills everything below radius.
            case 5: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(0, 0, diameter, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(radius, 0, width, radius);
                    canvas.drawRect(rect, paint);
                    // This rect also covers the square's lower half, which squares off the
                    // square's two bottom corners.
                    RectF rect2 = new RectF(0, radius, width, height);
                    canvas.drawRect(rect2, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(0, top, diameter, diameter + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(radius, top, width, radius + top);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, radius + top, width, height + top);
                        canvas.drawRect(rect2, paint);
                    } else {
                        RectF rectF = new RectF(0, 0, diameter, diameter);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(radius, 0, width, radius);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, radius, width, height);
                        canvas.drawRect(rect2, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, 0, diameter + left, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(radius + left, 0, width + left, radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(left, radius, width + left, height);
                    canvas.drawRect(rect2, paint);
                }
                break;
            }
            // Value 6: the rounded square sits at the bottom-left, so only that corner is rounded;
            // the two rects fill everything above height - radius and the bottom band right of
            // radius.
            case 6: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(0, height - diameter, diameter, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(0, 0, width, height - radius);
                    canvas.drawRect(rect, paint);
                    // Starting at x = radius leaves the curve of the bottom-left square uncovered.
                    RectF rect2 = new RectF(radius, height - radius, width, height);
                    canvas.drawRect(rect2, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(0, height - diameter + top, diameter, height + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, top, width, height - radius + top);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(radius, height - radius + top, width, height + top);
                        canvas.drawRect(rect2, paint);
                    } else {
                        RectF rectF = new RectF(0, height - diameter, diameter, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, 0, width, height - radius);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(radius, height - radius, width, height);
                        canvas.drawRect(rect2, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(left, height - diameter, diameter + left, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, 0, width + left, height - radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(radius + left, height - radius, width + left, height);
                    canvas.drawRect(rect2, paint);
                }
                break;
            }
            // Value 7: the rounded square sits at the top-right, so only the top-right corner is
            // rounded.
            case 7: {
                if (width == currentWidth && height == currentHeight) {
                    RectF rectF = new RectF(width - diameter, 0, width, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    // Stopping at width - radius leaves the square's top-right curve uncovered,
                    // while the rect below it squares off the square's lower half.
                    RectF rect = new RectF(0, 0, width - radius, radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(0, radius, width, height);
                    canvas.drawRect(rect2, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(width - diameter, top, width, diameter + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, top, width - radius, radius + top);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, radius + top, width, height + top);
                        canvas.drawRect(rect2, paint);
                    } else {
                        RectF rectF =new RectF(width - diameter, 0, width, diameter);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, 0, width - radius, radius);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, radius, width, height);
                        canvas.drawRect(rect2, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rectF = new RectF(width - diameter + left, 0, width + left, diameter);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, 0, width - radius + left, radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(left, radius, width + left, height);
                    canvas.drawRect(rect2, paint);
                }
                break;
            }
            // Value 8: the rounded square sits at the bottom-right, so only the bottom-right
            // corner is rounded.
            case 8: {
                if (width == currentWidth && height == currentHeight) {
                    // Example: 100x100, radius 10: the square spans 80 to 100 on both axes, the
                    // first rect covers rows 0 to 90 and the second covers columns 0 to 90 of rows
                    // 90 to 100.
                    RectF rectF = new RectF(width - diameter, height - diameter, width, height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(0, 0, width, height - radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(0, height - radius, width - radius, height);
                    canvas.drawRect(rect2, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rectF = new RectF(width - diameter, height - diameter + top, width,
                                height + top);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, top, width, height - radius + top);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, height - radius + top, width - radius,
                                height + top);
                        canvas.drawRect(rect2, paint);
                    } else {
                        RectF rectF = new RectF(width - diameter, height - diameter, width, height);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        RectF rect = new RectF(0, 0, width, height - radius);
                        canvas.drawRect(rect, paint);
                        RectF rect2 = new RectF(0, height - radius, width - radius, height);
                        canvas.drawRect(rect2, paint);
                    }
                } else {
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    // With left 50, width 100, height 100 and radius 10 the square spans canvas
                    // columns 130 to 150, which become output columns 80 to 100 after the shift.
                    RectF rectF = new RectF(width - diameter + left, height - diameter, width + left,
                            height);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    RectF rect = new RectF(left, 0, width + left, height - radius);
                    canvas.drawRect(rect, paint);
                    RectF rect2 = new RectF(left, height - radius, width - radius + left, height);
                    canvas.drawRect(rect2, paint);
                }
                break;
            }
            // Value 9, the default: only plain rects are drawn, so the scaled and cropped image
            // keeps square corners.
            case 9: {
                if (width == currentWidth && height == currentHeight) {
                    // In this branch currentWidth and currentHeight equal width and height, so
                    // this is the full output.
                    RectF rect = new RectF(0, 0, currentWidth, currentHeight);
                    canvas.drawRect(rect, paint);
                } else if (width == currentWidth && height != currentHeight) {
                    // The same vertical offset as in the rounded cases, e.g. scaled height 150 and
                    // target 100 give 25.
                    float top = (currentHeight - height) / 2;
                    if (centerCrop) {
                        canvas.translate(0, -top);
                        RectF rect = new RectF(0, top, width, height + top);
                        canvas.drawRect(rect, paint);
                    } else {
                        // Keeps the top band of the image, as in the other cases without
                        // centerCrop.
                        RectF rect = new RectF(0, 0, width, height);
                        canvas.drawRect(rect, paint);
                    }
                } else {
                    // The middle columns are kept whatever centerCrop holds, as in every
                    // horizontal-overflow branch.
                    float left = (currentWidth - width) / 2;
                    canvas.translate(-left, 0);
                    RectF rect = new RectF(left, 0, width + left, height);
                    canvas.drawRect(rect, paint);
                }
                break;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
