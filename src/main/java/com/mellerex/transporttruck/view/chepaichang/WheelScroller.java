package com.mellerex.transporttruck.view.chepaichang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns touch drags and flings into onScroll2 deltas. A Handler steps the Scroller until it
 * finishes, then a justify pass runs and onStopped fires.
 */
public class WheelScroller {

	/**
	 * Scrolling listener interface
	 */
	public interface ScrollListener {
		/**
		 * Starting callback called before wheel starts scrolling smoothly
		 * (automatically) or before user start dragging wheel. Used to handle
		 * precious scrolling states.
		 */
		void onStart();

		/**
		 * Scrolling callback called when scrolling is performed.
		 * 
		 * @param dx
		 *            the distance to scroll
		 */
		void onScroll2(int dx);

		/**
		 * Finishing callback called after justifying.
		 */
		void onStopped();
		
		void onJustify();
	}

	private Context context;

	// Scrolling
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;

	private boolean isScrolling;

	// Listener
	private ScrollListener listener;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is disabled so that holding a finger still before dragging does not end
		// gesture tracking with a long-press event.
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);

		this.listener = listener;
		this.context = context;
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param dy
	 *            the scrolling value
	 * @param duration
	 *            the scrolling duration, 0 for the default
	 */
	public void startScroll(int dy, int duration) {
		// Any running fling or justify stops first, so two animations never drive lastScrollY at
		// once.
		scroller.forceFinished(true);
		
		// The scroller starts at y 0, and the handler computes deltas against this value.
		lastScrollY = 0;
		// A duration of 0 means the default of 400 ms.
		scroller.startScroll(0, 0, 0, dy, duration != 0 ? duration : 400);
		scheduleMessage(MSG_SCROLL);
		beginScrollNotify();
	}

	/**
	 * Stops scrolling
	 */
	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * Handles Touch event
	 * 
	 * @param event
	 *            the motion event
	 * @return true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only whole pixels are reported. lastTouchY moves only when a delta is sent, so
			// sub-pixel moves add up: 10.0 to 10.8 sends nothing, and 11.2 then sends 1.
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				beginScrollNotify();
				listener.onScroll2(distance);
				lastTouchY = event.getY();
			}
			break;

		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A touch down stops any animation, so the finger catches the wheel where it is.
			scroller.forceFinished(true);
			cancelMessages();
			break;
		}

		// An UP the detector does not consume (no fling) justifies at once. A fling instead
		// justifies when its MSG_SCROLL animation ends.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			finishScroll();
		}
		return true;
	}

	/**
	 * Message codes for the animation handler
	 */
	private final int MSG_SCROLL = 0;
	private final int MSG_JUSTIFY = 1;

	private void scheduleMessage(int what) {
		cancelMessages();

		animationHandler.sendEmptyMessage(what);
	}
		
	/**
	 * Each message advances the scroller one step and reposts itself until it finishes. MSG_SCROLL
	 * then starts a justify, and MSG_JUSTIFY then notifies the stop.
	 */
	private Handler animationHandler = new Handler() {
		public void handleMessage(Message msg) {

			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The delta is previous minus current: moving from 0 to 30 reports -30.
			int scrollY = lastScrollY - currY;
			lastScrollY = currY;
			if (scrollY != 0) {
				listener.onScroll2(scrollY);
			}

			// Being within a pixel of the target counts as arrival, which ends the tail of the
			// animation.
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				scroller.getFinalY();
				scroller.forceFinished(true);
			}

			if (!scroller.isFinished()) {
				// The message is reposted with no delay, so steps run as often as the looper
				// allows.
				animationHandler.sendEmptyMessage(msg.what);
			} else {
				if(msg.what == MSG_SCROLL) {
					finishScroll();
				} else {
					endScrollNotify();
				}
			}
		};

	};
	
	private void cancelMessages() {
		animationHandler.removeMessages(MSG_SCROLL);
		animationHandler.removeMessages(MSG_JUSTIFY);
	}

	private void finishScroll() {
		listener.onJustify();
		scheduleMessage(MSG_JUSTIFY);
	}
	
	private void beginScrollNotify() {
		// onStart fires once per scroll session. Only endScrollNotify clears the flag.
		if (!isScrolling) {
			isScrolling = true;
			listener.onStart();
		}
	}

	void endScrollNotify() {
		if (isScrolling) {
			listener.onStopped();
			isScrolling = false;
		}
	}

	/**
	 * Gesture listener
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Returning true keeps the detector tracking. The drag itself is applied in onTouchEvent
		// on ACTION_MOVE.
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		};

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			lastScrollY = 0;
			// The velocity is negated so that, through the inverted delta above, a fling scrolls
			// the same way as a drag. The range is effectively unbounded.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0,
					-0x7FFFFFFF, 0x7FFFFFFF);
			scheduleMessage(MSG_SCROLL);
			return true;
		}
	};
}
