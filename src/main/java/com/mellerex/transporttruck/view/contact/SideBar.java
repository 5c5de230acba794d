/*
 * Draws 27 index letters in equal rows down the view and turns touches into letter choices. onDraw
 * highlights the chosen row in blue bold. dispatchTouchEvent maps the touch's y to a row; on a new
 * row it updates chosen, calls the listener, shows the letter in the dialog view and redraws.
 * Lifting or cancelling clears the choice, hides the dialog and redraws the letters unhighlighted.
 */
package com.mellerex.transporttruck.view.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条: A-Z and #. Touching or sliding over a letter shows it in the dialog
 * text and reports it to the listener once per change.
 */
public class SideBar extends View
{
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	private SideBarListener listener;
	private TextView dialogView;
	/**
	 * Index of the highlighted letter, or -1 while untouched.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context)
	{
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 显示当前字母的 TextView
	 */
	public void setDialogView(TextView dialogView)
	{
		this.dialogView = dialogView;
	}

	public void setSideBarListener(SideBarListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float letterHeight = (float) height / LETTERS.length;
		// The text takes 80% of a row but never more than 14sp, so a tall bar does not get huge
		// letters.
		paint.setTextSize(Math.min(letterHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++)
		{
			paint.setColor(i == chosen ? Color.parseColor("#305fb3") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == chosen);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Adding a third of the text size moves the baseline down so the glyph sits near the
			// middle of its row.
			float y = letterHeight * i + letterHeight / 2f + paint.getTextSize() / 3f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Example: a height of 540 gives 20px per letter, and y = 130 yields 130 / 540 × 27 = 6.5,
		// truncated to 6, which is G.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				chosen = -1;
				if (dialogView != null)
				{
					dialogView.setVisibility(View.INVISIBLE);
				}
				invalidate();
				break;
			default:
				// Touches above or below the letters give indexes out of range and are ignored;
				// staying on one letter reports it only once.
				if (index != chosen && index >= 0 && index < LETTERS.length)
				{
					chosen = index;
					if (listener != null)
					{
						listener.onLetterChanged(LETTERS[index]);
					}
					if (dialogView != null)
					{
						dialogView.setText(LETTERS[index]);
						dialogView.setVisibility(View.VISIBLE);
					}
					invalidate();
				}
				break;
		}
		// Every event is consumed, so the bar keeps receiving the whole gesture.
		return true;
	}

	/**
	 * 字母变化回调
	 */
	public interface SideBarListener
	{
		void onLetterChanged(String letter);
	}
}
