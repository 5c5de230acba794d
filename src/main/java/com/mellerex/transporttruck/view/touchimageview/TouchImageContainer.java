package com.mellerex.transporttruck.view.touchimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 可缩放, 可拖动的图片容器. The picture at the path is fitted into the container and then scaled
 * by the zoom; the image view is laid out at that size, so its width is the shown width. A picture
 * larger than the container can be dragged, never so far that it leaves an empty edge.
 */
public class TouchImageContainer extends ViewGroup
{
	public TouchImageView touchImageView;

	private float scale = 1f;
	private float offsetX = 0;
	private float offsetY = 0;
	private float lastX;
	private float lastY;

	public TouchImageContainer(Context context, String path)
	{
		super(context);
		touchImageView = new TouchImageView(context);
		touchImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(touchImageView);
		touchImageView.loadImage(path, true, null);
	}

	// 图片显示的宽高: fitted into the container, times the zoom
	private float[] shownSize()
	{
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		Drawable drawable = touchImageView.getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
		{
			return new float[] { width * scale, height * scale };
		}
		float fit = Math.min((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
		return new float[] { drawable.getIntrinsicWidth() * fit * scale, drawable.getIntrinsicHeight() * fit * scale };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		float[] size = shownSize();
		touchImageView.measure(MeasureSpec.makeMeasureSpec((int) size[0], MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) size[1], MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int imageWidth = touchImageView.getMeasuredWidth();
		int imageHeight = touchImageView.getMeasuredHeight();
		offsetX = limit(offsetX, imageWidth - (r - l));
		offsetY = limit(offsetY, imageHeight - (b - t));
		int left = (int) ((r - l - imageWidth) / 2f + offsetX);
		int top = (int) ((b - t - imageHeight) / 2f + offsetY);
		touchImageView.layout(left, top, left + imageWidth, top + imageHeight);
	}

	// The offset from the centred place may reach half the overhang each way; none without one.
	private static float limit(float offset, int overhang)
	{
		float max = Math.max(overhang, 0) / 2f;
		return Math.max(-max, Math.min(max, offset));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(touchImageView.getWidth() > getWidth());
				break;
			case MotionEvent.ACTION_MOVE:
				offsetX += event.getX() - lastX;
				offsetY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				requestLayout();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * The picture, with its zoom.
	 */
	public class TouchImageView extends SoftReferenceImageView
	{
		TouchImageView(Context context)
		{
			super(context);
		}

		/**
		 * 缩放一级. The step is set against its complement to 7: 4 enlarges by 4:3 and 3 shrinks by
		 * 3:4, so one step in and one out cancel.
		 *
		 * @param anchor the point that stays in place
		 * @param step   4 放大, 3 缩小
		 */
		public void zoom(ZoomAnchor anchor, int step)
		{
			float factor = (float) step / (7 - step);
			scale *= factor;
			if (anchor == ZoomAnchor.CENTER)
			{
				// The point at the container's centre keeps its place.
				offsetX *= factor;
				offsetY *= factor;
			}
			TouchImageContainer.this.requestLayout();
		}
	}
}
