// Stand-in for hackware1993/MagicIndicator (net.lucode.hackware.magicindicator, not served): the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
