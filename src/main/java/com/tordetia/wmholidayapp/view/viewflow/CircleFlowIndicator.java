/*
 * Draws a row of dots, one per item of the ViewFlow's adapter, and marks the current item with an
 * extra dot drawn on top. ViewFlow hands itself over through setViewFlow and reports each switch
 * through onSwitched, which stores the position and redraws. The count is read again from the
 * adapter at every measure and draw. Sizes, colours and styles are read once from the styled
 * attributes in the constructor.
 */
package com.tordetia.wmholidayapp.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tordetia.wmholidayapp.R;

/**
 * One dot per ViewFlow item in a row; the dot of the item shown is drawn in the active colour and
 * type over it. The attrs activeType and inactiveType take stroke (0) or fill (1).
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int FILL = 1;

	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius, mActiveRadius, mSeparation;
	private final boolean mCentered;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// The default radius is 4 dp in pixels. At density 2 that is 8 px, and the default
		// separation (4 × radius) is then 32 px between dot centres.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius,
				4 * getResources().getDisplayMetrics().density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 4 * mRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		paint(mActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, FILL));
		paint(mInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0));
		a.recycle();
	}

	private static void paint(Paint p, int color, int type) {
		p.setColor(color);
		p.setStyle(type == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	private int count() {
		// Zero while no flow or adapter is set, so measuring and drawing before setViewFlow give
		// an empty row.
		return mViewFlow == null || mViewFlow.getAdapter() == null ? 0 : mViewFlow.getAdapter().getCount();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	/** ViewFlow moves a whole item at a time and reports it through onSwitched. */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits the larger of the two radii, and the width fits one dot plus one
		// separation per further dot. Example: radius 8, separation 32 and 5 items give d = 16 and
		// w = 16 + 4 × 32 = 144, plus padding.
		int d = (int) Math.ceil(2 * Math.max(mRadius, mActiveRadius));
		int w = getPaddingLeft() + getPaddingRight() + d + (int) (Math.max(count() - 1, 0) * mSeparation);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(getPaddingTop() + getPaddingBottom() + d, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float r = Math.max(mRadius, mActiveRadius);
		// When centered, x is the first dot's centre, placed so the centres spread evenly about
		// the middle of the view. Otherwise the first dot touches the left padding.
		float x = mCentered ? (getWidth() - (count - 1) * mSeparation) / 2 : getPaddingLeft() + r;
		float y = getPaddingTop() + r;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * mSeparation, y, mRadius, mInactive);
		}
		if (count > 0) {
			canvas.drawCircle(x + mCurrent * mSeparation, y, mActiveRadius, mActive);
		}
	}
}
