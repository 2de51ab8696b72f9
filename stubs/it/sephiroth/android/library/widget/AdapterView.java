/*
 * Stand-in for HListView (it.sephiroth.android.library.widget, a horizontal ListView), which no
 * registry serves here. Written from the app's callers only (DynamicListView, FilterFragment,
 * DragLongClickListener, PhotoScrollListener); not the library's code.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter; child i shows adapter position
 * getFirstVisiblePosition() + i.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /** Adapter position of the first child. */
    int mFirstPosition;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        mOnItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * Calls the OnItemClickListener, if any; returns whether one was called.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    /**
     * The adapter position shown by the given view or by a view inside it, or INVALID_POSITION
     * when it is not one of the shown items.
     */
    public int getPositionForView(View view) {
        View listItem = view;
        while (listItem != null && listItem.getParent() != this) {
            if (!(listItem.getParent() instanceof View)) {
                return INVALID_POSITION;
            }
            listItem = (View) listItem.getParent();
        }
        if (listItem == null) {
            return INVALID_POSITION;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) == listItem) {
                return mFirstPosition + i;
            }
        }
        return INVALID_POSITION;
    }
}
