/*
 * Stand-in for HListView (it.sephiroth.android.library.widget, a horizontal ListView), which no
 * registry serves here. Written from the app's callers only (DynamicListView, FilterFragment,
 * DragLongClickListener, PhotoScrollListener); not the library's code.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Base of the horizontal list: adapter and recycled views, touch handling (tap, long press,
 * drag to scroll, fling), smooth scrolling, the scroll listener, the pressed-item selector and the
 * transcript mode. HListView lays the items out.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public static final int TRANSCRIPT_MODE_DISABLED = 0;
    public static final int TRANSCRIPT_MODE_NORMAL = 1;
    public static final int TRANSCRIPT_MODE_ALWAYS_SCROLL = 2;

    static final int TOUCH_MODE_REST = -1;
    static final int TOUCH_MODE_DOWN = 0;
    static final int TOUCH_MODE_SCROLL = 3;
    static final int TOUCH_MODE_FLING = 4;
    /** A long press was handled; the rest of the gesture does nothing here. */
    static final int TOUCH_MODE_DONE_WAITING = 5;

    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] EMPTY_STATE = {};

    ListAdapter mAdapter;
    int mItemCount;
    /** The adapter's data changed: the next layout binds every shown item again. */
    boolean mDataChanged;
    /** The next layout shows the end of the list (transcript mode). */
    boolean mScrollToEnd;
    boolean mInLayout;
    /** Height spec the items are measured against. */
    int mHeightMeasureSpec;
    final RecycleBin mRecycler = new RecycleBin();

    private int mTranscriptMode = TRANSCRIPT_MODE_DISABLED;
    private OnScrollListener mOnScrollListener;
    private int mLastScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    int mTouchMode = TOUCH_MODE_REST;
    private int mMotionX;
    private int mLastX;
    private int mMotionPosition = INVALID_POSITION;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private final Runnable mCheckForLongPress = new CheckForLongPress();
    private final FlingRunnable mFlingRunnable;

    private Drawable mSelector;
    private final Rect mSelectorRect = new Rect();
    private View mPressedChild;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mTranscriptMode == TRANSCRIPT_MODE_ALWAYS_SCROLL
                    || (mTranscriptMode == TRANSCRIPT_MODE_NORMAL && isShowingEnd())) {
                mScrollToEnd = true;
            }
            mItemCount = mAdapter.getCount();
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mItemCount = 0;
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingRunnable = new FlingRunnable(context);
    }

    /** Binds and places the items for the current first position. */
    abstract void layoutChildren();

    /**
     * Moves the items by deltaX pixels (positive: towards the start of the list), stopping at
     * either end; returns true when an end stopped the move.
     */
    abstract boolean trackMotionScroll(int deltaX);

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViewsInLayout();
        mRecycler.clear();
        mAdapter = adapter;
        mFirstPosition = 0;
        mItemCount = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
            mItemCount = adapter.getCount();
        }
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        invokeOnItemScrollListener();
    }

    public void setTranscriptMode(int mode) {
        mTranscriptMode = mode;
    }

    public void setSelector(int resID) {
        setSelector(getContext().getResources().getDrawable(resID));
    }

    public void setSelector(Drawable selector) {
        if (mSelector != null) {
            mSelector.setCallback(null);
            unscheduleDrawable(mSelector);
        }
        mSelector = selector;
        if (selector != null) {
            selector.setCallback(this);
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelector || super.verifyDrawable(who);
    }

    /**
     * The adapter position of the item at (x, y) in this view's coordinates, or INVALID_POSITION.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return mFirstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Scrolls by distance pixels (positive: towards the end of the list) over duration ms.
     */
    public void smoothScrollBy(int distance, int duration) {
        if (mItemCount == 0 || getChildCount() == 0 || distance == 0) {
            if (mTouchMode == TOUCH_MODE_FLING) {
                mFlingRunnable.endFling();
            }
            return;
        }
        mFlingRunnable.startScroll(distance, duration);
    }

    // Scroll bar values, estimated from the average width of the shown items.

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        if (getChildCount() == 0 || mItemCount == 0) {
            return 0;
        }
        return Math.max(0, mFirstPosition * averageChildWidth() + getPaddingLeft() - getChildAt(0).getLeft());
    }

    @Override
    protected int computeHorizontalScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        return mItemCount * averageChildWidth();
    }

    private int averageChildWidth() {
        int count = getChildCount();
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += getChildAt(i).getWidth();
        }
        return Math.max(1, total / count);
    }

    private boolean isShowingEnd() {
        int count = getChildCount();
        return count == 0 || (mFirstPosition + count >= mItemCount
                && getChildAt(count - 1).getRight() <= getWidth() - getPaddingRight());
    }

    void invokeOnItemScrollListener() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), mItemCount);
        }
    }

    void reportScrollStateChange(int newState) {
        if (newState != mLastScrollState) {
            mLastScrollState = newState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    @Override
    public void requestLayout() {
        // Items bound during a layout ask for layout too; they are measured and placed by it.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mInLayout = true;
        try {
            layoutChildren();
        } finally {
            mInLayout = false;
        }
    }

    /**
     * The view for an adapter position, reusing a recycled view of its type.
     */
    View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View scrap = mRecycler.get(type);
        View child = mAdapter.getView(position, scrap, this);
        if (scrap != null && child != scrap) {
            mRecycler.add(scrap);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        LayoutParams lp;
        if (params == null) {
            lp = generateDefaultLayoutParams();
        } else if (!(params instanceof LayoutParams)) {
            lp = new LayoutParams(params);
        } else {
            lp = (LayoutParams) params;
        }
        lp.viewType = type;
        if (lp != params) {
            child.setLayoutParams(lp);
        }
        return child;
    }

    void measureItem(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int heightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The selector is always drawn beneath the items here; the library can also draw it above
        // them when drawSelectorOnTop is set.
        if (mSelector != null && !mSelectorRect.isEmpty()) {
            mSelector.setBounds(mSelectorRect);
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void pressChild(View child) {
        mPressedChild = child;
        child.setPressed(true);
        mSelectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        if (mSelector != null) {
            mSelector.setState(PRESSED_STATE);
        }
        invalidate();
    }

    private void clearPressed() {
        if (mPressedChild != null) {
            mPressedChild.setPressed(false);
            mPressedChild = null;
        }
        mSelectorRect.setEmpty();
        if (mSelector != null) {
            mSelector.setState(EMPTY_STATE);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchMode == TOUCH_MODE_FLING) {
                    return true;
                }
                mMotionX = (int) ev.getX();
                mMotionPosition = pointToPosition(mMotionX, (int) ev.getY());
                mTouchMode = TOUCH_MODE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MODE_DOWN && startScrollIfNeeded((int) ev.getX())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_MODE_REST;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        // Only the x of the event's first pointer is followed, and extra fingers going down or up
        // are not handled, unlike AbsListView-style code, which tracks the active pointer id.
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchMode == TOUCH_MODE_FLING) {
                    // A touch stops the fling and keeps scrolling under the finger.
                    mFlingRunnable.stop();
                    mTouchMode = TOUCH_MODE_SCROLL;
                    mMotionX = x;
                    mLastX = x;
                    mMotionPosition = INVALID_POSITION;
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                } else {
                    mTouchMode = TOUCH_MODE_DOWN;
                    mMotionX = x;
                    mLastX = x;
                    mMotionPosition = pointToPosition(x, (int) ev.getY());
                    View child = getChildAt(mMotionPosition - mFirstPosition);
                    if (mMotionPosition != INVALID_POSITION && child != null) {
                        // The item is pressed and the long-press check posted at once here, while
                        // AbsListView-style code first waits the tap timeout before showing the
                        // pressed state.
                        pressChild(child);
                        if (isLongClickable()) {
                            postDelayed(mCheckForLongPress, ViewConfiguration.getLongPressTimeout());
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MODE_DOWN) {
                    if (startScrollIfNeeded(x)) {
                        scrollTo(x);
                    }
                } else if (mTouchMode == TOUCH_MODE_SCROLL) {
                    scrollTo(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == TOUCH_MODE_DOWN) {
                    removeCallbacks(mCheckForLongPress);
                    clearPressed();
                    mTouchMode = TOUCH_MODE_REST;
                    View child = getChildAt(mMotionPosition - mFirstPosition);
                    // The click fires at once and without checking mDataChanged, unlike
                    // AbsListView-style code, which posts it and skips it when the data changed
                    // since the last layout.
                    if (child != null && mMotionPosition < mItemCount && mAdapter.isEnabled(mMotionPosition)) {
                        performItemClick(child, mMotionPosition, mAdapter.getItemId(mMotionPosition));
                    }
                } else if (mTouchMode == TOUCH_MODE_SCROLL) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity && getChildCount() > 0) {
                        mFlingRunnable.startFling(-velocity);
                    } else {
                        mTouchMode = TOUCH_MODE_REST;
                        reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else if (mTouchMode != TOUCH_MODE_FLING) {
                    mTouchMode = TOUCH_MODE_REST;
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mCheckForLongPress);
                clearPressed();
                if (mTouchMode == TOUCH_MODE_SCROLL) {
                    mTouchMode = TOUCH_MODE_REST;
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                } else if (mTouchMode != TOUCH_MODE_FLING) {
                    mTouchMode = TOUCH_MODE_REST;
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private boolean startScrollIfNeeded(int x) {
        int distance = x - mMotionX;
        if (Math.abs(distance) > mTouchSlop) {
            removeCallbacks(mCheckForLongPress);
            clearPressed();
            mTouchMode = TOUCH_MODE_SCROLL;
            mLastX = mMotionX + (distance > 0 ? mTouchSlop : -mTouchSlop);
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void scrollTo(int x) {
        int delta = x - mLastX;
        if (delta != 0) {
            trackMotionScroll(delta);
        }
        mLastX = x;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mCheckForLongPress);
        mFlingRunnable.stop();
        if (mTouchMode == TOUCH_MODE_FLING) {
            mTouchMode = TOUCH_MODE_REST;
        }
    }

    private class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            if (mTouchMode != TOUCH_MODE_DOWN) {
                return;
            }
            int position = mMotionPosition;
            View child = getChildAt(position - mFirstPosition);
            OnItemLongClickListener listener = getOnItemLongClickListener();
            // Only the item long-click listener is asked; when it is missing or returns false, the
            // library falls back to a context menu for the item, which this stub never shows.
            if (child != null && listener != null && position < mItemCount
                    && listener.onItemLongClick(AbsHListView.this, child, position, mAdapter.getItemId(position))) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                clearPressed();
                mTouchMode = TOUCH_MODE_DONE_WAITING;
            }
        }
    }

    /**
     * Drives flings and smooth scrolls frame by frame. The scroller runs over a scroll position that
     * grows towards the end of the list; the items move the other way.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int lastX;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void startFling(int velocity) {
            lastX = 0;
            scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            begin();
        }

        void startScroll(int distance, int duration) {
            lastX = 0;
            scroller.startScroll(0, 0, distance, 0, duration);
            begin();
        }

        private void begin() {
            removeCallbacks(this);
            mTouchMode = TOUCH_MODE_FLING;
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
            postOnAnimation(this);
        }

        void stop() {
            removeCallbacks(this);
            scroller.abortAnimation();
        }

        void endFling() {
            stop();
            mTouchMode = TOUCH_MODE_REST;
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
        }

        @Override
        public void run() {
            if (mTouchMode != TOUCH_MODE_FLING) {
                return;
            }
            if (mItemCount == 0 || getChildCount() == 0) {
                endFling();
                return;
            }
            scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int delta = lastX - x;
            lastX = x;
            // An end of the list ends the fling at once, with no overscroll or edge glow, which
            // the library's fling can show.
            boolean atEnd = delta != 0 && trackMotionScroll(delta);
            if (!scroller.isFinished() && !atEnd) {
                postOnAnimation(this);
            } else {
                endFling();
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Item layout params; they remember the adapter view type for recycling.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int viewType;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Item views taken off the list, by view type, to be handed to getView again.
     */
    static class RecycleBin {
        private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

        void add(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (!(params instanceof LayoutParams) || ((LayoutParams) params).viewType < 0) {
                return;
            }
            int type = ((LayoutParams) params).viewType;
            ArrayList<View> views = scrap.get(type);
            if (views == null) {
                views = new ArrayList<View>();
                scrap.put(type, views);
            }
            views.add(view);
        }

        View get(int type) {
            ArrayList<View> views = type >= 0 ? scrap.get(type) : null;
            if (views == null || views.isEmpty()) {
                return null;
            }
            return views.remove(views.size() - 1);
        }

        void clear() {
            scrap.clear();
        }
    }
}
