/*
 * Clips the image to a circle centered in the view; the circle's path is rebuilt whenever the size
 * changes.
 */
package com.tordetia.wmholidayapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView:绘制时裁剪成圆
 */
public class RoundImageView extends ImageView {

	private Path circle = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is set before super.onDraw so the drawable is cut to the circle; the
		// background, which is drawn before onDraw, is not clipped.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
