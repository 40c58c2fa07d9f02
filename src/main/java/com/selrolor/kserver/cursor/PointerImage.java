package com.selrolor.kserver.cursor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * A phone's pointer drawn over the screen. The phone's page sends MOVE:dx,dy (move by so many
 * pixels, kept on the screen) and CLICK (a tap where the pointer is, given to the activity under
 * it, as the overlay itself takes no touches).
 */
public class PointerImage extends View {

	private static final int RADIUS = 12;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x;
	private float y;

	public PointerImage(Context context) {
		super(context);
		paint.setColor(Color.RED);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		x = metrics.widthPixels / 2f;
		y = metrics.heightPixels / 2f;
	}

	public void handleCommand(String cmd, String param) {
		if ("MOVE".equals(cmd) && param != null) {
			String[] delta = param.split(",");
			try {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				x = Math.max(0, Math.min(metrics.widthPixels - 1, x + Float.parseFloat(delta[0].trim())));
				y = Math.max(0, Math.min(metrics.heightPixels - 1, y + Float.parseFloat(delta[1].trim())));
			} catch (RuntimeException e) {
				return;
			}
			invalidate();
		} else if ("CLICK".equals(cmd) && getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			long now = SystemClock.uptimeMillis();
			MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
			MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
			activity.dispatchTouchEvent(down);
			activity.dispatchTouchEvent(up);
			down.recycle();
			up.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(x, y, RADIUS, paint);
	}
}
