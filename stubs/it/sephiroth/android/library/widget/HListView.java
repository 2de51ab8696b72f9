/*
 * Stand-in for HListView (it.sephiroth.android.library.widget, a horizontal ListView), which no
 * registry serves here. Written from the app's callers only (DynamicListView, FilterFragment,
 * DragLongClickListener, PhotoScrollListener); not the library's code.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list whose items stand side by side, left to right, each as wide as it measures and placed
 * at the top padding. Only the items that show are attached.
 */
public class HListView extends AbsHListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mHeightMeasureSpec = heightMeasureSpec;

        int childWidth = 0;
        int childHeight = 0;
        if (mAdapter != null && mItemCount > 0
                && (widthMode == MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.EXACTLY)) {
            // The first item gives the size when the list wraps its content.
            View child = obtainView(0);
            measureItem(child);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            mRecycler.add(child);
        }

        int width = widthMode == MeasureSpec.UNSPECIFIED
                ? getPaddingLeft() + getPaddingRight() + childWidth : widthSize;
        int height = heightMode == MeasureSpec.EXACTLY
                ? heightSize : getPaddingTop() + getPaddingBottom() + childHeight;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
        mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    @Override
    void layoutChildren() {
        int count = getChildCount();
        if (mAdapter == null || mItemCount == 0) {
            recycleAll();
            mFirstPosition = 0;
        } else if (mDataChanged || mScrollToEnd || count == 0) {
            // Bind every shown item again, from the same first position and left edge.
            int left = count > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
            recycleAll();
            if (mScrollToEnd) {
                mFirstPosition = mItemCount - 1;
                left = getPaddingLeft();
            } else if (mFirstPosition >= mItemCount) {
                mFirstPosition = mItemCount - 1;
            }
            fillRight(mFirstPosition, left);
        } else {
            // Same items: measure and place them again side by side.
            int left = getChildAt(0).getLeft();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                measureItem(child);
                placeChild(child, left);
                left = child.getRight();
            }
            removeHidden();
            fillToEnd();
        }
        fillToStart();
        keepEdges();
        mDataChanged = false;
        mScrollToEnd = false;
        invokeOnItemScrollListener();
        invalidate();
    }

    @Override
    boolean trackMotionScroll(int deltaX) {
        // Long moves go in steps of less than the list's width, so the items shown stay joined.
        int maxStep = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 1);
        int remaining = deltaX;
        boolean stopped = false;
        while (remaining != 0 && !stopped) {
            int step = Math.max(-maxStep, Math.min(maxStep, remaining));
            int moved = scrollStep(step);
            stopped = moved != step;
            remaining -= step;
        }
        if (deltaX != 0) {
            invalidate();
            invokeOnItemScrollListener();
        }
        return stopped || getChildCount() == 0;
    }

    /**
     * Moves the items by at most the list's width; returns how far they moved.
     */
    private int scrollStep(int deltaX) {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int delta = deltaX;
        if (delta > 0 && mFirstPosition == 0) {
            delta = Math.min(delta, Math.max(0, start - getChildAt(0).getLeft()));
        }
        if (delta < 0 && mFirstPosition + count >= mItemCount) {
            delta = Math.max(delta, Math.min(0, end - getChildAt(count - 1).getRight()));
        }
        if (delta != 0) {
            offsetItems(delta);
            removeHidden();
            if (delta < 0) {
                fillToEnd();
            } else {
                fillToStart();
            }
            // The first or last item may have come in during this step and gone past its edge.
            int back = 0;
            View last = getChildAt(getChildCount() - 1);
            if (delta > 0 && mFirstPosition == 0 && getChildAt(0).getLeft() > start) {
                back = start - getChildAt(0).getLeft();
            } else if (delta < 0 && mFirstPosition + getChildCount() >= mItemCount && last.getRight() < end) {
                back = end - last.getRight();
            }
            if (back != 0) {
                offsetItems(back);
                removeHidden();
                if (back < 0) {
                    fillToEnd();
                } else {
                    fillToStart();
                }
                delta += back;
            }
        }
        return delta;
    }

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.add(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    private void offsetItems(int delta) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
    }

    /**
     * Takes off the items that are wholly past either edge, keeping at least one.
     */
    private void removeHidden() {
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            View child = getChildAt(0);
            removeViewInLayout(child);
            mRecycler.add(child);
            mFirstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            View child = getChildAt(getChildCount() - 1);
            removeViewInLayout(child);
            mRecycler.add(child);
        }
    }

    private void fillRight(int position, int left) {
        int end = getWidth() - getPaddingRight();
        while (left < end && position < mItemCount) {
            View child = addItem(position, getChildCount());
            placeChild(child, left);
            left = child.getRight();
            position++;
        }
    }

    private void fillToEnd() {
        int count = getChildCount();
        if (count == 0) {
            fillRight(mFirstPosition, getPaddingLeft());
        } else {
            fillRight(mFirstPosition + count, getChildAt(count - 1).getRight());
        }
    }

    private void fillToStart() {
        if (getChildCount() == 0) {
            return;
        }
        int right = getChildAt(0).getLeft();
        while (right > getPaddingLeft() && mFirstPosition > 0) {
            mFirstPosition--;
            View child = addItem(mFirstPosition, 0);
            placeChild(child, right - child.getMeasuredWidth());
            right = child.getLeft();
        }
    }

    /**
     * Closes a gap after the last item, and starts the first item at the left padding when all
     * items fit.
     */
    private void keepEdges() {
        for (int pass = 0; pass < 2; pass++) {
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            int delta = 0;
            View last = getChildAt(count - 1);
            int end = getWidth() - getPaddingRight();
            if (mFirstPosition + count >= mItemCount && last.getRight() < end) {
                delta = end - last.getRight();
            }
            if (mFirstPosition == 0) {
                delta = Math.min(delta, getPaddingLeft() - getChildAt(0).getLeft());
            }
            if (delta == 0) {
                return;
            }
            offsetItems(delta);
            removeHidden();
            fillToStart();
            fillToEnd();
        }
    }

    private View addItem(int position, int index) {
        View child = obtainView(position);
        addViewInLayout(child, index, child.getLayoutParams(), true);
        measureItem(child);
        return child;
    }

    private void placeChild(View child, int left) {
        int top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
