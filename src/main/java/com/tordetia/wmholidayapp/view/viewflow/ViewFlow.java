/*
 * Keeps exactly one child, the adapter's view for mCurrent, and rebuilds it on every setSelection.
 * Swipes and the auto-flow Runnable both go through setSelection. It wraps the position, offers
 * the old child to the adapter for reuse, lays the new child over the whole view and tells the
 * FlowIndicator. The timer posts itself again every mTimeSpan milliseconds until the view is
 * detached.
 */
package com.tordetia.wmholidayapp.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal pager over an Adapter that shows one item at a time, filling the view. A swipe or
 * the auto-flow timer moves to the neighbouring item, wrapping at both ends. The layout must give
 * it a height.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told the view and position of each item that comes into view. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mCurrent;
	private long mTimeSpan = 3000;
	private FlowIndicator mIndicator;
	private float mDownX;

	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrent + 1);
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	/** Only the item shown is kept as a view, so there is no buffer of views on either side. */
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing first stops a second call from running two chains of the Runnable at once.
		removeCallbacks(mAutoFlow);
		postDelayed(mAutoFlow, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mAutoFlow);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** Shows the item at position, taken modulo the item count. */
	@Override
	public void setSelection(int position) {
		View old = getSelectedView();
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count > 0) {
			// The double modulo keeps the index in range for negative input. With 5 items,
			// position -1 gives (-1 + 5) % 5 = 4 and position 5 gives 0.
			mCurrent = (position % count + count) % count;
			// The child just removed is passed as convertView, so the adapter can reuse it.
			View child = mAdapter.getView(mCurrent, old, this);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, 0, lp != null ? lp
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			if (mIndicator != null) {
				mIndicator.onSwitched(child, mCurrent);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sizes this view from the specs, and the child is then forced to exactly that size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getSelectedView();
		if (child != null) {
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getSelectedView();
		if (child != null) {
			child.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// Only an up event farther than the touch slop from the down point moves the flow. A
			// swipe left (dx < 0) shows the next item, and a swipe right shows the previous one.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				setSelection(mCurrent + (dx < 0 ? 1 : -1));
			}
		}
		// Returning true for every event keeps the up event that follows a down coming here.
		return true;
	}
}
