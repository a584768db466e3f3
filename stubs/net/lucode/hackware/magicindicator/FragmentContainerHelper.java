// Stand-in for hackware1993/MagicIndicator (net.lucode.hackware.magicindicator, not served): the members the app calls.
package net.lucode.hackware.magicindicator;

/**
 * Tells attached indicators which fragment is shown; the app attaches none.
 */
public class FragmentContainerHelper {
    private int mLastSelectedIndex;

    /**
     * This only records the index; the library's version also passes the change to attached
     * indicators.
     */
    public void handlePageSelected(int selectedIndex) {
        mLastSelectedIndex = selectedIndex;
    }
}
