/*
 * The builder only holds settings, and build() wraps them in an inner ItemDecoration.
 * getItemOffsets reserves the gaps around each cell and onDraw paints them. Being an inner class,
 * the decoration reads the builder's spacing fields at every layout. The colour is copied into its
 * Paint only once, when build() runs, so color must be set before build.
 */
package com.valmevik.box.corelibrary.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the cells of a list or grid, painted in one colour: columnSpace between columns,
 * rowSpace below each row, edgeSpace left and right of the outer columns. Full-span items (headers,
 * footers, load-more) get no spacing. Several setters are other names of the same option.
 */
class GridDecorationBuilder(private val context: Context) {
    private var color = 0
    private var columnSpace = 0
    private var rowSpace = 0
    private var leftEdge = 0
    private var rightEdge = 0
    private var includeEdge = false
    private var lastDividerVisible = false

    fun color(@ColorRes res: Int) = apply { color = context.resources.getColor(res) }
    fun setColor(@ColorRes res: Int) = color(res)
    fun dividerColor(@ColorRes res: Int) = color(res)
    fun backgroundColor(@ColorRes res: Int) = color(res)

    fun spacing(px: Int) = apply { columnSpace = px; rowSpace = px }
    fun setSize(px: Int) = spacing(px)

    fun columnSpace(px: Int) = apply { columnSpace = px }
    fun horizontalSpace(px: Int) = columnSpace(px)

    fun rowSpace(px: Int) = apply { rowSpace = px }
    fun verticalSpace(px: Int) = rowSpace(px)

    fun edgeSpace(left: Int, right: Int) = apply { leftEdge = left; rightEdge = right }
    fun margin(left: Int, right: Int) = edgeSpace(left, right)
    fun setMargin(left: Int, right: Int) = edgeSpace(left, right)

    /** Also spaces the top of the first row. */
    fun includeEdge(include: Boolean) = apply { includeEdge = include }

    /** Also spaces the bottom of the last row. */
    fun setLastDividerVisible(visible: Boolean) = apply { lastDividerVisible = visible }

    fun build(): RecyclerView.ItemDecoration = GridDecoration()

    private inner class GridDecoration : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { color = this@GridDecorationBuilder.color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val manager = parent.layoutManager
            // Any manager other than GridLayoutManager is handled as a single column with every
            // cell in span 0.
            val spanCount = if (manager is GridLayoutManager) manager.spanCount else 1
            val lp = view.layoutParams
            val spanIndex = if (lp is GridLayoutManager.LayoutParams) lp.spanIndex else 0
            val spanSize = if (lp is GridLayoutManager.LayoutParams) lp.spanSize else 1
            // Returns with outRect untouched, so an item spanning the full width of a multi-column
            // grid gets no spacing.
            if (spanCount > 1 && spanSize == spanCount) return
            // Every cell takes the same share of the edges and gaps, so all columns keep one width.
            val share = (leftEdge + rightEdge + (spanCount - 1) * columnSpace) / spanCount
            // With 3 columns, columnSpace 10 and edges of 20 and 20, share is 60/3 = 20. Span 0
            // gets left 20 and right 0, span 1 gets left 10 and right 10, and span 2 gets left 0
            // and right 20. That leaves 10 between each pair of cells and 20 at each side.
            outRect.left = leftEdge + spanIndex * (columnSpace - share)
            outRect.right = share - outRect.left
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            // Adapter positions 0 to spanCount-1 are treated as the first row.
            if (includeEdge && position in 0 until spanCount) outRect.top = rowSpace
            // The last spanCount adapter positions count as the last row. With 10 items and 3
            // columns, positions 7, 8 and 9 get no bottom gap unless setLastDividerVisible(true)
            // is set.
            outRect.bottom = if (!lastDividerVisible && position >= itemCount - spanCount) 0 else rowSpace
        }

        // Fills the ring between each child's decorated bounds, margins included, and the child
        // itself. It uses four rectangles: full-height strips on the left and right, and strips
        // the child's width above and below it.
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val rect = Rect()
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, rect)
                c.drawRect(rect.left.toFloat(), rect.top.toFloat(), child.left.toFloat(), rect.bottom.toFloat(), paint)
                c.drawRect(child.right.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), paint)
                c.drawRect(child.left.toFloat(), rect.top.toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), rect.bottom.toFloat(), paint)
            }
        }
    }
}
