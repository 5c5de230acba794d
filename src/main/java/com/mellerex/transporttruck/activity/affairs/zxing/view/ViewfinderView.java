/*
 * Draws the scanner overlay from the framing rectangle that CameraManager reports. It darkens
 * everything outside the frame, draws eight bars forming its four corners, steps a scan line down
 * through it, and draws dots for the points handed in through addPossibleResultPoint. Each onDraw
 * schedules a redraw of just the frame area 30 ms later, so the animation keeps itself running
 * once a frame exists. The point list is shared between the adder and onDraw under one lock and is
 * emptied after each draw.
 */
package com.mellerex.transporttruck.activity.affairs.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.mellerex.transporttruck.activity.affairs.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框: darkens the screen outside the framing rectangle, marks its corners, sweeps a scan
 * line through it and shows the points zxing found while reading.
 */
public final class ViewfinderView extends View
{
	private static final long ANIMATION_DELAY = 30L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xFF5ABF35;
	private static final int LASER_COLOR = 0xFF5ABF35;
	private static final int POINT_COLOR = 0xC0FFBD21;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	/**
	 * Top edge of the scan line. The starting value of -1 lies above any frame, so the first draw
	 * moves it to frame.top.
	 */
	private int laserTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		CameraManager cameraManager = CameraManager.get();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		// With no camera manager or no frame, nothing is drawn and no redraw is scheduled, so the
		// loop only resumes on a later invalidate such as drawViewfinder.
		if (frame == null)
		{
			return;
		}
		int width = getWidth();
		int height = getHeight();

		// 扫描框外的阴影
		paint.setColor(MASK_COLOR);
		// The four mask rectangles tile the view around the frame: full-width bands above and
		// below it, and side strips spanning only the frame's height, so no area is darkened
		// twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 四个角
		int cornerLength = frame.width() / 10;
		// Corner bars scale with the frame but stay at least 4 px thick: a 600 px frame gives bars
		// 60 px long and max(4, 10) = 10 px thick, while a 120 px frame gives 12 px long and
		// max(4, 2) = 4 px thick.
		int cornerWidth = Math.max(4, cornerLength / 6);
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

		// 扫描线, 从上往下循环
		if (laserTop < frame.top || laserTop >= frame.bottom - 4)
		{
			// The line restarts at the top when it lies outside the frame (first draw, or a moved
			// frame) or within 4 px of the bottom. For a frame from 200 to 800 it is drawn at 200,
			// 205, ... 800, and the next draw sees 800 ≥ 796 and resets it to 200.
			laserTop = frame.top;
		}
		else
		{
			laserTop += 5;
		}
		paint.setColor(LASER_COLOR);
		// The line is inset by the corner thickness on both sides and is 3 px tall.
		canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 3, paint);

		// 识别时找到的点, 每次画完就清掉
		paint.setColor(POINT_COLOR);
		// This is the same lock as addPossibleResultPoint, so a point added during a draw is
		// either drawn now or kept for the next frame; the clear never drops it unseen.
		synchronized (possibleResultPoints)
		{
			for (ResultPoint point : possibleResultPoints)
			{
				// Point coordinates are treated as offsets from the frame's top-left corner.
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
			}
			possibleResultPoints.clear();
		}

		// Invalidating only the frame rectangle keeps the 30 ms loop going without repainting the
		// mask outside it.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * Forces a full redraw, which also restarts the loop after a draw that found no frame.
	 */
	public void drawViewfinder()
	{
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point)
	{
		synchronized (possibleResultPoints)
		{
			possibleResultPoints.add(point);
		}
	}
}
