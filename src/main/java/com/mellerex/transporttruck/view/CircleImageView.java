/*
 * Clips the ImageView's normal drawing to a circle centred in the view, then strokes an optional
 * ring around it. Border size and colour are read once in the three-argument constructor, which
 * the two-argument one delegates to. Network pictures go through RemoteImageView.display with the
 * stored placeholder id.
 */
package com.mellerex.transporttruck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellerex.transporttruck.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆形头像: the image clipped to the largest circle that fits, with an optional ring
 * (border_width, border_color). loadImage shows a network picture, the placeholder meanwhile.
 */
public class CircleImageView extends ImageView
{
	private int borderWidth = 0;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private int placeholderResId = 0;

	/**
	 * This constructor reads no attributes, so borderWidth stays 0 and no ring is drawn.
	 */
	public CircleImageView(Context context)
	{
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * 设置占位图: shown at once, and while a later loadImage runs or when it fails
	 */
	public void setPlaceholderResId(int resId)
	{
		placeholderResId = resId;
		// Cancelling any pending load keeps an earlier loadImage from replacing this placeholder
		// when it finishes; the check skips the cancel until ImageLoader is initialised.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().cancelDisplayTask(this);
		}
		setImageResource(resId);
	}

	/**
	 * 加载网络头像
	 */
	public void loadImage(String url)
	{
		RemoteImageView.display(this, url, placeholderResId);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle fits the shorter side. A 100×80 view gives radius 40; with a 4 px border the
		// image is clipped to radius 36, and the ring is stroked centred on radius 38, covering 36
		// to 40.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		// save and restore confine the clip to the image, so the ring drawn afterwards outside
		// radius 36 is not cut away.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0)
		{
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
