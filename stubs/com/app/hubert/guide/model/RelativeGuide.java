// Stand-in for huburt-Hu/NewbieGuide (com.app.hubert.guide, not served): the members the app calls.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * A guide layout placed beside a highlighted view: layout resource, side (gravity) and padding.
 */
public class RelativeGuide {
    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Called with the inflated guide layout.
     */
    protected void onLayoutInflated(View view, Controller controller) {
    }
}
