/*
 * Extends the AppBarLayout behavior so that a fling which starts in a RecyclerView can carry on
 * into the app bar once the list is back at its top. onNestedPreFling registers a
 * FlingScrollListener on the list and stores the fling's parameters in it. onNestedFling may flip
 * the velocity's sign to match the last direction recorded by onNestedPreScroll. When the list
 * goes idle at position 0, the listener replays a scaled fling through performNestedFling. A touch
 * down aborts any running app bar fling.
 */
package com.valmevik.box.corelibrary.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * A single listener is reused for every fling: each new fling overwrites its fields, and they
     * are cleared when the list goes idle.
     */
    public FlingScrollListener flingListener;
    public boolean scrollingDown;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingListener = new FlingScrollListener(context);
    }

    /**
     * Calls the parent fling directly, which skips the sign correction and listener bookkeeping in
     * onNestedFling, so a replayed fling is not registered again.
     */
    public boolean performNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 非触摸滚动且AppBarLayout偏移为0时停止嵌套滚动
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // For inertial (non-touch) scrolling, an app bar offset of 0 ends the target's nested
            // scroll of that type before the parent handles the step.
            int topOffset = getTopAndBottomOffset();
            if (topOffset == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // 速度方向与最近一次滚动方向不一致时取反
        boolean againstScroll = (velocityY > 0.0f && !scrollingDown) || (velocityY < 0.0f && scrollingDown);
        // For example, velocityY 2000 after a pre-scroll with dy -15 (scrollingDown false) becomes
        // -2000.
        if (againstScroll) {
            velocityY = velocityY * -1;
        }
        // Only an upward fling from a RecyclerView refreshes the listener here. accumulatedDy
        // restarts at 0, so the later scaling counts only the list's travel during this fling.
        if ((target instanceof RecyclerView) && velocityY < 0) {
            flingListener.coordinatorLayout = coordinatorLayout;
            flingListener.appBarLayout = child;
            flingListener.targetView = target;
            flingListener.velocityX = velocityX;
            flingListener.velocityY = velocityY;
            flingListener.consumed = consumed;
            flingListener.accumulatedDy = 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }


    /***
     * 重写onNestedPreFling方法，通过RecyclerView的addOnScrollListener方法加入滚动监听，并记录本次fling的参数。
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            // Removing the listener before adding it keeps it registered only once, even when
            // several flings start on the same list.
            recyclerView.removeOnScrollListener(flingListener);
            recyclerView.addOnScrollListener(flingListener);
            flingListener.coordinatorLayout = coordinatorLayout;
            flingListener.appBarLayout = abl;
            flingListener.targetView = target;
            flingListener.velocityX = velocityX;
            flingListener.velocityY = velocityY;
            flingListener.consumed = false;
        }
        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent ev) {
        try {
            // 点击时停止fling
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Object scroller = readPrivateField(this, "mScroller");
                if (scroller != null && scroller instanceof OverScroller) {
                    ((OverScroller) scroller).abortAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, ev);
    }

    /**
     * 获取父类的父类中声明的私有属性，这里用来获取mScroller属性
     */
    private Object readPrivateField(Object object, String fieldName) {
        Object property = null;
        Class clazz;
        try {
            // Looks two levels above the runtime class of object, so the lookup depends on
            // FlingBehavior's exact superclass chain. Any lookup or access failure is printed and
            // null is returned, and the touch then passes through unchanged.
            clazz = object.getClass().getSuperclass().getSuperclass();
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            property = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;
    }

    public class FlingScrollListener extends RecyclerView.OnScrollListener {
        public CoordinatorLayout coordinatorLayout;
        public AppBarLayout appBarLayout;
        public View targetView;
        public float velocityX;
        public float velocityY;
        public boolean consumed;
        public int accumulatedDy = 0;

        public FlingScrollListener(Context context) {
        }

        public void reset() {
            accumulatedDy = 0;
            appBarLayout = null;
            targetView = null;
            coordinatorLayout = null;
            velocityX = 0.0f;
            velocityY = 0.0f;
            consumed = false;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // All three references are set only after a RecyclerView fling has begun;
                // otherwise the idle state just resets the listener.
                if (appBarLayout != null && targetView != null && coordinatorLayout != null) {
                    if (targetView instanceof RecyclerView) {
                        RecyclerView rv = (RecyclerView) targetView;
                        View view = recyclerView.getChildAt(0);
                        // The fling is replayed only when the first child is at adapter position 0
                        // with its top at y 0, meaning the list is at its very top.
                        if (recyclerView.getChildAdapterPosition(view) == 0 && view.getY() == 0) {
                            // 将速度使用View高的比例转换成相对高度
                            int vy = (int) (velocityY / (appBarLayout.getMeasuredHeight() + Math.abs(accumulatedDy)) * appBarLayout.getMeasuredHeight());
                            performNestedFling(coordinatorLayout, appBarLayout, targetView, velocityX, vy, false);
                        }
                        // Detaches once the list is idle, so each fling is handled once until
                        // onNestedPreFling adds the listener again.
                        rv.removeOnScrollListener(this);
                    }
                }
                reset();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Sums the signed dy over the fling; the scaling uses the absolute value of this sum.
            accumulatedDy += dy;
        }
    }

}
