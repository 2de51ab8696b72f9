/*
 * Horizontal photo list whose items can be reordered by a long-press drag, or dragged out of the
 * row by a vertical move. A touch-down records the start point, and DragLongClickListener then
 * turns the pressed row into a bitmap hover drawing and hides the row. Each move offsets the hover
 * by the finger's distance from the start, swaps the item with a neighbour whose left edge it
 * passes, and scrolls near the edges. On lift, finishDrag either reports a drag-out or animates
 * the hover back, and DropAnimatorListener clears the state. Helper classes in the package read
 * and write the package-private fields directly.
 */
package io.inspace.lappsy.views.photolist;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.ImageCache;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class DynamicListView extends HListView {
	/**
	 * Auto-scroll step in dp, which init turns into pixels: 20 at density 2 gives 40 px per step.
	 */
	private final int scrollDp = 20;
	private final int animDuration = 150;
	
	public ArrayList<String> paths;
	
	private final int initialOffset = 0;

	/**
	 * Non-null while a drag or its drop animation runs; dispatchDraw paints it over the rows.
	 */
	BitmapDrawable dragDrawable;

	private int currentY = -1;
	private int currentX = -1;
	/**
	 * Touch-down point. It is the origin of every drag offset and the point DragLongClickListener
	 * uses to find the pressed item.
	 */
	int downY = -1;
	int downX = -1;
	int scrollCompensation = 0;
	boolean dragging = false;
	private boolean autoScrolling = false;
	private int scrollThresholdPx;
	private final int invalidId = -1;
	/**
	 * Item ids, not positions, of the dragged item and of its left (above) and right (below)
	 * neighbours, so they survive swaps and row recycling; -1 means none.
	 */
	long aboveId = invalidId;
	long mobileId = invalidId;
	long belowId = invalidId;
	private final int invalidPointerId = -1;
	/**
	 * The pointer that began the gesture; another finger lifting does not end the drag.
	 */
	private int activePointerId = invalidPointerId;
	/**
	 * Set by createHoverDrawable: originalRect holds the row's bounds when the drag began, and
	 * hoverRect is the moving copy.
	 */
	private Rect originalRect, hoverRect;

	/**
	 * Marks a drop that arrived while the list was still scrolling.
	 */
	boolean pendingCancel = false;
	/**
	 * Compared with SCROLL_STATE_IDLE by finishDrag to decide whether a drop must wait.
	 */
	int scrollState = 0;
	private static final TypeEvaluator<Rect> boundsEvaluator = new RectEvaluator();
	/**
	 * True from a long press until finishDrag. Meanwhile raw events are no longer passed to
	 * itemListener, and moves away from the bottom band are no longer ignored.
	 */
	boolean longPressed = false;

	PhotoListTouchListener itemListener;
	private boolean itemsLoading = false;

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DynamicListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs from every constructor. The listener fields are already set by then, since field
	 * initializers run right after the superclass constructor returns.
	 */
	public void init(Context context) {
		setOnItemLongClickListener(longClickListener);
		setOnScrollListener(scrollListener);
		scrollThresholdPx = (int) (scrollDp * context.getResources()
				.getDisplayMetrics().density);
		setSelector(R.drawable.selector_transparent);
	}

	/**
	 * Uses the row's current bounds inside the list, so the hover first covers the row exactly.
	 */
	BitmapDrawable createHoverDrawable(View v) {
		int w = v.getWidth();
		int h = v.getHeight();
		int top = v.getTop();
		int left = v.getLeft();

		Bitmap b = createSnapshot(v);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

		originalRect = new Rect(left, top, left + w, top + h);
		hoverRect = new Rect(originalRect);
		drawable.setBounds(hoverRect);

		return drawable;
	}

	private Bitmap createSnapshot(View v) {
		Bitmap image = captureView(v);

		Canvas canvas = new Canvas(image);

		Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(Color.TRANSPARENT);

		canvas.drawBitmap(image, 0, 0, null);
		canvas.drawRect(rect, paint);

		return image;
	}

	/**
	 * Draws the view into an ARGB_8888 bitmap of its own size. A view with zero width or height
	 * makes createBitmap throw.
	 */
	private Bitmap captureView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Works only for an item whose row is on screen; otherwise the position is -1 and
	 * setHiddenPosition clears the hidden row. The neighbours are the ids at position − 1 and
	 * position + 1.
	 */
	void updateNeighbors(long itemID) {
		int position = getPositionForId(itemID);
		PhotoListAdapter adapter = (PhotoListAdapter) getAdapter();
		setHiddenPosition(position);

		aboveId = adapter.getItemId(position - 1);
		belowId = adapter.getItemId(position + 1);
	}

	/**
	 * -1 means no hidden row and also rebinds all rows; any other position is only passed to the
	 * adapter.
	 */
	final void setHiddenPosition(int position) {
		PhotoListAdapter adapter = (PhotoListAdapter) getAdapter();
		adapter.setHiddenPosition(position);
		if (position == -1)
			adapter.notifyDataSetChanged();
	}

	private OnItemLongClickListener longClickListener = new DragLongClickListener(this);

	/**
	 * Scans attached children only, and child index i is adapter position first visible + i: with
	 * first visible 5, child 2 is position 7. Returns null when the item is off screen.
	 */
	public View getViewForId(long itemId) {
		int firstView = getFirstVisiblePosition();
		PhotoListAdapter adapter = (PhotoListAdapter) getAdapter();
		for (int number = 0; number < getChildCount(); number++) {
			View view = getChildAt(number);
			int position = firstView + number;
			long id = adapter.getItemId(position);
			if (id == itemId) {
				return view;
			}
		}
		return null;
	}

	public int getPositionForId(long itemId) {
		View v = getViewForId(itemId);
		return v == null ? -1 : getPositionForView(v);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the hover appears above them.
		super.dispatchDraw(canvas);
		if (dragDrawable != null) {

			dragDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if ( itemsLoading) {
			return false;
		}

		// Until a long press, every event reaches itemListener before the list handles it.
		if (itemListener != null && !longPressed) {
			itemListener.onTouchEvent(event);
		}

		// The mask strips the pointer-index bits, so pointer actions from any finger match these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			// No move yet, so a lift right after this touch reads no Y left from an earlier one.
			currentY = downY;
			activePointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Takes the lifted pointer's index from the action bits, so 0x0106 gives index 1.
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				finishDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
			finishDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		case MotionEvent.ACTION_MOVE:

			float y = event.getY();
			// Before a long press, moves above the list's height minus the image size are left
			// unconsumed. With a height of 300 and 100px images, only y ≥ 200 passes.
			float bottom =  ((float)getHeight() - getResources().getDimension(R.dimen.view_horiziontal_photo_list_imagesize));
			if (y < bottom && !longPressed ) {
				return false;
			}

			// After a lift or cancel the pointer is cleared, so moves until the next touch-down
			// skip the drag logic and go to the base list.
			if (activePointerId == invalidPointerId) {
				break;
			}

			int activePointerIndex = event.findPointerIndex(activePointerId);

			currentX = (int) event.getX(activePointerIndex);
			currentY = (int) event.getY(activePointerIndex);
			int changeX = currentX - downX;
			int changeY = currentY - downY;
			if (dragging) {
				// The hover follows the finger: an originalRect.left of 100 and a move of +30 put
				// its left edge at 130.
				int newLeftX = originalRect.left + changeX;
				hoverRect.offsetTo(newLeftX, originalRect.top + changeY);
				dragDrawable.setBounds(hoverRect);
				invalidate();
				// Swapping and auto-scrolling only while the drag stays close to the list row
				if (Math.abs(changeY) < 40) {
					swapIfNeeded();
					autoScrolling = false;
					updateAutoScroll();
				}
				// Returning without calling the base handler keeps the list from scrolling under
				// the finger during a drag.
				return false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Swaps when the hover's left edge passes a neighbour's left edge. At 250 against a right
	 * neighbour at 240, the item moves one place right.
	 */
	final void swapIfNeeded() {
		int changeX = currentX - downX;
		int newLeftX = originalRect.left + changeX;
		View belowView = getViewForId(belowId);
		View mobileView = getViewForId(mobileId);
		View aboveView = getViewForId(aboveId);
		boolean isStartBelowEnd = (belowView != null)
				&& (newLeftX > belowView.getLeft());
		boolean isStartAboveEnd = (aboveView != null)
				&& (newLeftX < aboveView.getLeft());
		if (mobileView != null && (isStartBelowEnd || isStartAboveEnd)) {
			long swapId = isStartBelowEnd ? belowId : aboveId;
			View targetView = isStartBelowEnd ? belowView : aboveView;
			int startIndex = getPositionForView(mobileView);

			if (targetView == null) {
				updateNeighbors(mobileId);
				return;
			}
			// Reorders the shared path list by position, then rebinds the rows.
			swapItems(ImageCache.getInstance().getPaths(), startIndex, getPositionForView(targetView));
			((BaseAdapter) getAdapter()).notifyDataSetChanged();

			// Read before the next layout, so it is the neighbour's old left edge, where its slide
			// will start.
			final int targetLeft = targetView.getLeft();
			mobileView.setVisibility(View.VISIBLE);
			// After rebinding, the target row will hold the dragged item, so it is hidden and the
			// vacated row is shown.
			targetView.setVisibility(View.INVISIBLE);

			updateNeighbors(mobileId);
			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new DropPreDrawListener(this, observer, swapId, changeX, targetLeft));
		}
	}

	/**
	 * Equal indices leave the list unchanged; an index outside the list throws.
	 */
	private void swapItems(ArrayList array, int startIndex, int endIndex) {
		Object one = array.get(startIndex);
		array.set(startIndex, array.get(endIndex));
		array.set(endIndex, one);
	}

	private OnScrollListener scrollListener = new PhotoScrollListener(this);

	/**
	 * Ends a drag-out. The adapter is told the item's visible position, or -1 when it is off
	 * screen, and every drag field is cleared without a drop animation.
	 */
	private void resetDragState() {
		((PhotoListAdapter) getAdapter()).onItemDraggedOut(getPositionForId(mobileId));
		setHiddenPosition(-1);
		aboveId = invalidId;
		mobileId = invalidId;
		belowId = invalidId;
		dragDrawable = null;
		setEnabled(true);
		invalidate();
		dragging = false;
		pendingCancel = false;
		autoScrolling = false;
		activePointerId = invalidPointerId;
		if(itemListener != null)
			itemListener.onDragFinished();
	}

	/**
	 * During a drag, a vertical move of 40px or more counts as dragging out. Smaller moves animate
	 * the hover back into its slot.
	 */
	final void finishDrag() {
		final View mobileView = getViewForId(mobileId);
		int deltaY = currentY - downY;

		longPressed = false;
		if (dragging && Math.abs(deltaY) >= 40) {
			resetDragState();
		} else {
			// A later call while pendingCancel is set, after scrolling stops, also reaches the
			// drop.
			if (dragging
					|| pendingCancel) {
				dragging = false;
				pendingCancel = false;
				autoScrolling = false;
				activePointerId = invalidPointerId;
				// While the list scrolls, the drop is deferred through pendingCancel.
				if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					pendingCancel = true;
					return;
				}
				// The listener is told the drag ended before the drop animation starts.
				if (itemListener != null)
					itemListener.onDragFinished();

				// The target is the item's current slot at the row's original vertical position;
				// with the item scrolled off screen, the hover drops where it is.
				hoverRect.offsetTo(mobileView != null ? mobileView.getLeft() : hoverRect.left, originalRect.top);
				// Given one value, the animator starts from the drawable's current bounds and ends
				// at hoverRect; DropAnimatorListener clears the drag when it finishes.
				ObjectAnimator hoverAnimator = ObjectAnimator.ofObject(
						dragDrawable, "bounds", boundsEvaluator, hoverRect);
				hoverAnimator.addUpdateListener(new InvalidateUpdateListener(
						this));
				hoverAnimator.addListener(new DropAnimatorListener(this, mobileView));
				hoverAnimator.start();
				
			} else {
				// Neither dragging nor waiting, so only the pointer and flags are reset.
				cancelDrag();
			}
		}
	}

	/**
	 * Used for ACTION_CANCEL and for lifts without a drag. A dragged row is shown again at once,
	 * with no animation.
	 */
	private void cancelDrag() {
		final View mobileView = getViewForId(mobileId);
		if (dragging) {
			setHiddenPosition(-1);
			aboveId = invalidId;
			mobileId = invalidId;
			belowId = invalidId;
			if (mobileView != null)
				mobileView.setVisibility(View.VISIBLE);
			dragDrawable = null;
			invalidate();
		} 
		dragging = false;
		autoScrolling = false;
		activePointerId = invalidPointerId;
	}

	final void updateAutoScroll() {
		autoScrolling = autoScrollForRect(hoverRect);
	}

	/**
	 * Scrolls one step toward the edge the hover touches, but only if the list can still move that
	 * way. With a width of 720, a hover at left 650 and 100 wide reaches 750 ≥ 720 and scrolls
	 * right unless the list is at its end. Returns whether a scroll began.
	 */
	public boolean autoScrollForRect(Rect rect) {
		int offset = computeHorizontalScrollOffset();
		int width = this.getWidth();
		int extent = computeHorizontalScrollExtent();
		int range = computeHorizontalScrollRange();
		int hoverViewLeft = rect.left;
		int hoverWidth = rect.width();
		if (hoverViewLeft <= 0 && offset > 0) {
			smoothScrollBy(-scrollThresholdPx, 0);
			return true;
		}
		if (hoverViewLeft + hoverWidth >= width && (offset + extent) < range) {
			smoothScrollBy(scrollThresholdPx, 0);
			return true;
		}
		return false;
	}


	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}
	
	public void setItemListener(PhotoListTouchListener itemListener) {
		this.itemListener = itemListener;
	}
	
	/**
	 * While set, onTouchEvent ignores every touch.
	 */
	public void setItemsLoading(boolean loading) {
		this.itemsLoading = loading;
	}
}
