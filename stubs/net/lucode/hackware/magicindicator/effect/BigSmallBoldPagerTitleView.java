// Stand-in for hackware1993/MagicIndicator (net.lucode.hackware.magicindicator, not served): the members the app calls.
package net.lucode.hackware.magicindicator.effect;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title that is bold and at the big size (sp) when selected, normal at the small size otherwise.
 */
public class BigSmallBoldPagerTitleView extends SimplePagerTitleView {
    private int mBigTextSize;
    private int mSmallTextSize;

    public BigSmallBoldPagerTitleView(Context context) {
        super(context);
    }

    public void setBigTextSize(int sp) {
        mBigTextSize = sp;
    }

    public void setTextSize(int sp) {
        mSmallTextSize = sp;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mBigTextSize);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mSmallTextSize);
        setTypeface(Typeface.DEFAULT);
    }
}
