/*
 * Replays a sticker composition step by step. setData turns every child of every step into a
 * sticker with a local file path and design coordinates, then sorts the stickers by layer. When
 * the view is sized, scale factors are taken from the design size and the background is loaded. In
 * playing status, each onDraw paints a mutable background bitmap and asks Glide for one more
 * sticker, which is drawn onto that bitmap when ready. A redraw every 300 ms advances through the
 * list until PlayListener.onPlayComplete is called once per reload.
 */
package cocos.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.storage.StoragePaths
import cocos.bean.GameStickerBean
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.cocos.model.Childe
import app.cocos.model.Step
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.cocos.R
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File

class GameReplayView : View {
    /**
     * Index of the next sticker to request; reload sets it back to zero.
     */
    var position: Int = 0
    var originalWidth = 0
    var originalHeight = 0
    var newWidth = 0
    var newHeight = 0
    /**
     * Scale from design units to view pixels; a design width of 1000 in a 500 px view gives sX
     * 0.5.
     */
    var sX = 0f
    var sY = 0f
    var bgPath: String = ""
    var completeImgUrl = ""
    /**
     * Stickers accumulate on this copy through mCanvas, so each frame shows every sticker loaded
     * so far.
     */
    var bgBitmap: Bitmap? = null
    var mCanvas: Canvas? = null
    var mBgPaint: Paint? = null
    var sticker_info: TieTuDetailInfo? = null
    var mPlayListener: PlayListener? = null
    var mPlayStatus = STATUS_IDLE
    /**
     * Stickers in ascending layer order; setData appends to it and never clears it.
     */
    private var completePathList: MutableList<GameStickerBean>
    /**
     * Set once onPlayComplete has been called, so each reload reports its end only once.
     */
    private var completeReported = false
    /**
     * One shared instance, so removeCallbacks can cancel the pending redraw before a new one is
     * posted.
     */
    private val redrawRunnable = Runnable { postInvalidate() }

    constructor(context: Context?) : super(context) {
        completePathList = ArrayList()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        completePathList = ArrayList()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        completePathList = ArrayList()
    }

    /**
     * 加载背景
     */
    fun loadBackground() {
        // Idle: the preview image with 20 dp rounded corners becomes the view background, and
        // onDraw only reports completion.
        if (mPlayStatus == STATUS_IDLE) {
            Glide.with(Utils.getApp())
                    .load(completeImgUrl)
                    .transform(RoundedCornersTransformation(SizeUtils.dp2px(20f), 0, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(R.drawable.ic_load_placeholder)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
        } else {
            // Playing: the background is cleared so only onDraw output shows. If the file is
            // missing, bgBitmap stays null and onDraw keeps rescheduling without drawing.
            background = null
            val bgImage = File(bgPath)
            if (bgImage.exists()) {
                Glide.with(context)
                        .asBitmap() //强制Glide返回一个Bitmap对象
                        .load(bgPath)
                        .into(object : CustomTarget<Bitmap?>(newWidth, newHeight) {
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                // Stickers are painted on a copy, so Glide's cached bitmap
                                // stays clean for the next replay.
                                bgBitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                                mCanvas = Canvas(bgBitmap!!)
                                mBgPaint = Paint(Paint.DITHER_FLAG)
                                postInvalidate()
                            }
                        })
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (mPlayStatus == STATUS_PLAYING) {
            if (bgBitmap != null) {
                // Rounded again on every frame, so stickers drawn since the last frame are
                // included.
                val roundedBg = ImageUtils.toRoundCorner(bgBitmap!!, SizeUtils.dp2px(20f).toFloat())
                canvas.drawBitmap(roundedBg, 0f, 0f, mBgPaint)
                try {
                    // One sticker is requested per frame; with 5 stickers, frames 1 to 5 request
                    // indices 0 to 4 and frame 6 reports the end.
                    if (position < completePathList.size) {
                        val stickerBean = completePathList[position]
                        val path = stickerBean.path
                        val x = stickerBean.x
                        // Stored y counts up from the bottom; with originalHeight 800, y 200
                        // becomes 600 from the top.
                        val y = originalHeight - stickerBean.y
                        val dimens = ImageUtils.getSize(path)
                        val w = dimens[0] * sX
                        val h = dimens[1] * sY
                        // The load is asynchronous, so the sticker reaches bgBitmap after this
                        // frame and shows on a later one.
                        Glide.with(Utils.getApp())
                                .asBitmap()
                                .load(path)
                                .into(object : CustomTarget<Bitmap?>(w.toInt(), h.toInt()) {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }

                                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                                        val halfWidth = bitmap.width / 2
                                        val halfHeight = bitmap.height / 2
                                        // Centres the sticker on its scaled point: x 100, sX 0.5
                                        // and width 40 give a left edge of 30.
                                        mCanvas?.drawBitmap(bitmap, x * sX - halfWidth, y * sY - halfHeight, null)
                                    }
                                })
                        position++
                    } else if (!completeReported) {
                        // Once every sticker has been requested, the next redraw reports the end.
                        completeReported = true
                        if (mPlayListener != null) {
                            mPlayListener!!.onPlayComplete()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            // One redraw is pending at a time, so extra invalidations do not start more loops.
            // The loop stops once the end has been reported or the status changes.
            removeCallbacks(redrawRunnable)
            if (!completeReported) {
                postDelayed(redrawRunnable, 300)
            }
        } else if (!completeReported) {
            completeReported = true
            if (mPlayListener != null) {
                mPlayListener!!.onPlayComplete()
            }
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        newWidth = w
        newHeight = h
        // Float division by the design size from setData, which fixes how sticker coordinates map
        // to pixels.
        sX = w / originalWidth.toFloat()
        sY = h / originalHeight.toFloat()
        loadBackground()
    }

    /**
     * Paths for the background and the stickers are built from the module folder named after
     * info.file_path without its extension.
     */
    fun setData(info: TieTuDetailInfo) {
        sticker_info = info
        if (info != null) {
            val tieTuPath: String = info.file_path
            completeImgUrl = info.preview_webp
            originalWidth = info.content.width
            originalHeight = info.content.height
            val bgName: String = info.content.bg
            val stepList: List<Step> = info.content.steps
            val tieTuModuleName = FileUtils.getFileNameNoExtension(tieTuPath)
            bgPath = StoragePaths.modulePath + tieTuModuleName + File.separator + bgName
            for (step in stepList) {
                val childes: List<Childe> = step.childes
                for (child in childes) {
                    val src = StoragePaths.modulePath + tieTuModuleName + File.separator + child.src
                    completePathList.add(GameStickerBean(child.layer, child.x, child.y, src))
                }
            }
            // Lower layers are drawn first and so end up underneath. The sort is stable, so
            // stickers with equal layers keep their step order.
            if (completePathList.size > 1) {
                completePathList.sortWith(LayerComparator())
            }
        }
    }

    fun setListener(listener: PlayListener) {
        mPlayListener = listener
    }

    /**
     * The status is set before loadBackground because it picks the branch there. Clearing
     * completeReported lets the new run report its end again.
     */
    fun reload(playStatus: Int) {
        mPlayStatus = playStatus
        loadBackground()
        position = 0
        completeReported = false
        postInvalidate()
    }

    /**
     * 播放状态监听器
     */
    interface PlayListener {
        fun onPlayComplete()
    }

    /**
     * Orders stickers by ascending layer.
     */
    private class LayerComparator : Comparator<GameStickerBean> {
        override fun compare(o1: GameStickerBean, o2: GameStickerBean): Int {
            return compareValues(o1.layer, o2.layer)
        }
    }

    companion object {
        /**
         * 播放状态
         */
        const val STATUS_PLAYING = 2

        /**
         * 空闲状态
         */
        const val STATUS_IDLE = 1
    }
}
