/*
 * Extends ViewPager so that it turns pages on a timer. A Handler message moves the pager forward
 * one page and posts itself again 3000 ms later, so the messages form a chain until they are
 * removed. setAutoPlaying switches the feature on or off, and touches pause and resume the chain.
 * Attaching the view to a window starts the chain and detaching stops it. The touching field is
 * shared by all these paths and also records whether a tick is queued, which stops setPlaying from
 * queuing a second message.
 */
package com.elsavia.personalmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.elsavia.basemodule.base.BaseApplication;

/** 
 * 实现自动轮播功能的ViewPager。可以通过设置setAutoPlaying()方法，
 * 来实现ViewPager是否可以自动播放，默认的自动间隔为3000毫秒
 * 
 */
public class MyViewPager extends ViewPager {
	private boolean autoPlaying = false;
	private boolean touching = false;
	private final int autoPlayMessage = 1000;
	private final long autoPlayInterval = 3000;
	private int currentIndex = 0;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each tick moves to the next page with smooth scrolling and schedules the next tick, so the
	 * chain runs on its own until removeMessages clears it.
	 */
	protected Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == autoPlayMessage && getContext() != null) {
				if (getCurrentItem() < Integer.MAX_VALUE - 0) {
					setCurrentItem(getCurrentItem() + 1, true);
					mHandler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval);
				}
			}
			return false;
		}
	});

	/**
	 * When auto play is switched off, setPlaying(false) must run before the flag is cleared,
	 * because setPlaying does nothing once autoPlaying is false and the pending tick would stay
	 * queued.
	 */
	public void setAutoPlaying(boolean autoPlaying) {
		if (!autoPlaying) {
			setPlaying(false);
		}
		this.autoPlaying = autoPlaying;
		setPlaying(this.autoPlaying);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			setPlaying(true);
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Drops the queued tick so the page does not move under the finger.
			if (mHandler.hasMessages(autoPlayMessage)) {
				mHandler.removeMessages(autoPlayMessage);
			}
			BaseApplication.isDebuggable = true;   //按下时置位全局标记，抬起时清除
			break;
		// Releasing the finger clears touching first, so that setPlaying(true) passes its check
		// and queues a fresh tick.
		case MotionEvent.ACTION_UP:
			BaseApplication.isDebuggable = false;
			touching = false;
			setPlaying(true);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Only acts while auto play is enabled. A start queues one delayed tick and sets touching, so
	 * a repeated start adds no second message. A stop removes ticks only when touching is set.
	 */
	protected synchronized void setPlaying(boolean autoPlaying) {
		if (this.autoPlaying) {
			if (!touching && autoPlaying) {
				mHandler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval);
				touching = true;
			} else if (touching && !autoPlaying) {
				mHandler.removeMessages(autoPlayMessage);
				touching = false;
			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		this.currentIndex = item;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		this.currentIndex = item;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setPlaying(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are removed so nothing moves the detached pager, and touching is reset so
		// the setPlaying(true) call on reattach can queue again.
		mHandler.removeMessages(autoPlayMessage);
		touching = false;
		super.onDetachedFromWindow();
	}
}
