// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * The custom layout shown at the bottom of the activity over a dim background, with one number
 * wheel per picked field (put into the layout's "timepicker" group when it has one), starting at
 * the current time.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day wheel always spans 1 to 31 whatever the month, unlike the library, whose day wheel
     * follows the chosen month and year.
     */
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final TimePickerBuilder mBuilder;
    private final FrameLayout mRootView;
    private final View mContentView;
    private final NumberPicker[] mPickers = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mRootView = new FrameLayout(builder.context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setClickable(true);
        mContentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, mRootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mRootView.addView(mContentView, params);
        if (builder.customListener != null) {
            builder.customListener.customLayout(mContentView);
        }
        int id = builder.context.getResources().getIdentifier("timepicker", "id", builder.context.getPackageName());
        View group = id == 0 ? null : mContentView.findViewById(id);
        ViewGroup container = group instanceof ViewGroup ? (ViewGroup) group : (ViewGroup) mContentView;
        // The builder's centerLabel is never read here; each label is a plain TextView set after
        // its wheel.
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(builder.context);
            picker.setMinValue(RANGES[i][0]);
            picker.setMaxValue(RANGES[i][1]);
            picker.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            mPickers[i] = picker;
            row.addView(picker);
            TextView label = new TextView(builder.context);
            label.setText(builder.labels[i]);
            label.setTextColor(Color.DKGRAY);
            row.addView(label);
        }
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (mRootView.getParent() == null) {
            ViewGroup content = ((Activity) mBuilder.context).findViewById(android.R.id.content);
            content.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Gives the picked time to the OnTimeSelectListener; fields not picked keep the current time.
     */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (mPickers[i] != null) {
                calendar.set(FIELDS[i], mPickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        mBuilder.timeSelectListener.onTimeSelect(calendar.getTime(), mContentView);
    }
}
