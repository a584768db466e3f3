/*
 * Holds toolbar settings: title, right icon or text with its color, size and click listener, back
 * icon, title color and size, background color and a bold flag. Values are set on ToolBuilder
 * through chained with-methods, each returning the same builder, and build copies them once into a
 * new ToolBarData. Zero ints and empty strings are the defaults for anything not set.
 */
package app.loading

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

class ToolBarData {
    var title: String = ""
    @DrawableRes
    var rightIcon: Int = 0
    var rightText: String = ""
    var rightTextColor: Int = 0
    var rightTextSize: Int = 0
    var rightClickListener: View.OnClickListener? = null
    @DrawableRes
    var backIcon: Int = 0

    /**
     * Filled from withTitleColor, which takes a color resource id; toolBarBgColor is filled the
     * same way.
     */
    var titleColor: Int = 0
    var titleSize: Int = 0
    var toolBarBgColor: Int = 0
    /**
     * Defaults to true here, but the constructor always overwrites it with the builder's value,
     * which starts false.
     */
    var titleBold = true


    /**
     * Copies every builder field, so later changes to the builder do not affect this object; the
     * listener reference is shared.
     */
    constructor(builder: ToolBuilder) {
        this.title = builder.title
        this.rightIcon = builder.rightIcon
        this.rightText = builder.rightText
        this.rightTextColor = builder.rightTextColor
        this.rightTextSize = builder.rightTextSize
        this.rightClickListener = builder.rightClickListener
        this.backIcon = builder.backIcon
        this.titleColor = builder.titleColor
        toolBarBgColor = builder.toolBarBgColor
        titleSize = builder.titleSize
        this.titleBold = builder.titleBold
    }


    class ToolBuilder {

        /**
         * Stays false unless enableTitleBold is called; no method sets it back.
         */
        var titleBold =false
        var title: String = ""
        @DrawableRes
        var rightIcon: Int = 0
        var rightText: String = ""
        var rightTextColor: Int = 0
        var rightTextSize: Int = 0
        var rightClickListener: View.OnClickListener? = null
        @DrawableRes
        var backIcon: Int = 0

        var titleColor: Int = 0
        var toolBarBgColor: Int = 0
        var titleSize: Int = 0

        fun withTitle(title: String): ToolBuilder {
            this.title = title
            return this
        }

        fun enableTitleBold():ToolBuilder{
            this.titleBold = true
            return this
        }

        fun withRightIcon(@DrawableRes rightIcon: Int): ToolBuilder {
            this.rightIcon = rightIcon
            return this
        }

        fun withRightText(rightText: String): ToolBuilder {
            this.rightText = rightText
            return this
        }

        fun withRightTextColor(@ColorRes rightTextColor: Int): ToolBuilder {
            this.rightTextColor = rightTextColor
            return this
        }

        fun withRightTextSize(rightTextSize: Int): ToolBuilder {
            this.rightTextSize = rightTextSize
            return this
        }

        fun withRightClickListener(rightClickListener: View.OnClickListener): ToolBuilder {
            this.rightClickListener = rightClickListener
            return this
        }

        fun withBackIcon(@DrawableRes backIcon: Int): ToolBuilder {
            this.backIcon = backIcon
            return this
        }


        fun withTitleColor(@ColorRes titleColor: Int): ToolBuilder {
            this.titleColor = titleColor
            return this
        }

        fun withTitleSize(titleSize: Int): ToolBuilder {
            this.titleSize = titleSize
            return this
        }


        fun withToolBarBgColor(@ColorRes toolBarBgColor: Int): ToolBuilder {
            this.toolBarBgColor = toolBarBgColor
            return this
        }


        /**
         * Each call creates a new ToolBarData from the current builder values, so one builder can
         * produce several snapshots.
         */
        fun build(): ToolBarData {
            return ToolBarData(this)
        }
    }


}
