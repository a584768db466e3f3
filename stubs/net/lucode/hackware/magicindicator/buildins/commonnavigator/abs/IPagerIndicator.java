// Stand-in for hackware1993/MagicIndicator (net.lucode.hackware.magicindicator, not served): the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The library's indicator gets PositionData bounds for each title, not the title views themselves.
 */
public interface IPagerIndicator {
    /**
     * The title views, left to right, whose bounds the indicator follows.
     */
    void onPositionDataProvide(List<View> titleViews);

    void onPageSelected(int position);
}
