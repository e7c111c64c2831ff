/*
 * Makes a RecyclerView scroll itself one pixel per tick by reposting a Runnable, and jumps back to
 * position 0 once the end is reached. start() sets the running and canRun flags and posts the
 * task. The task reposts itself only while both flags are true, and stop() clears running and
 * removes any pending post. A touch down pauses scrolling, and lifting or cancelling resumes it
 * once start() has been called.
 */
package com.calveria.student.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 自动轮询
 * RecyclerView
 */
public class AutoPollRecyclerView extends RecyclerView {
	/**
	 * Delay in milliseconds given to postDelayed, so the task asks to run about every millisecond.
	 */
	private static final long TIME_AUTO_POLL = 1;

	//是否横向滚动
	private boolean horizontal = false;

	/**
	 * The task holds the view only through a WeakReference, so it does not strongly reference the
	 * view.
	 */
	AutoPollTask autoPollTask = new AutoPollTask(this);

	private boolean running;//是否运行
	/**
	 * Only start() sets canRun and nothing clears it, so after the first start any touch release
	 * restarts scrolling.
	 */
	private boolean canRun;//是否初始化完成，可以运行

	public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否水平滚动,默认为不是水平
	 */
	public void isHorizontally(){
		horizontal = true;
	}

	/**
	 * 开始滚动
	 */
	public void start() {
		// Stopping first removes the pending post, so a second start does not leave two chains of
		// the task running.
		if (running)
			stop();
		canRun = true;
		running = true;
		postDelayed(autoPollTask, TIME_AUTO_POLL);
	}

	/**
	 * 停止滚动
	 */
	public void stop() {
		running = false;
		removeCallbacks(autoPollTask);
	}

	static class AutoPollTask implements Runnable {

		private final WeakReference<AutoPollRecyclerView> mReference;

		public AutoPollTask(AutoPollRecyclerView reference) {
			this.mReference = new WeakReference<AutoPollRecyclerView>(reference);
		}

		@Override
		public void run() {
			AutoPollRecyclerView recyclerView = mReference.get();
			if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
				//每次滚动1像素
				recyclerView.scrollBy(1,1);
				// The task reposts before the end check, so scrolling continues after a jump back
				// to position 0.
				recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
				if (recyclerView.horizontal){
					//到了最右边
					if(!recyclerView.canScrollHorizontally(0)){
						recyclerView.scrollToPosition(0);
					}
				}
				else{
					//最底部
					if(!recyclerView.canScrollVertically(1) ){
						recyclerView.scrollToPosition(0);
					}
				}
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()){
			case MotionEvent.ACTION_DOWN:
				if (running){
					stop();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (canRun){
					start();
				}

		}
		// The event is always passed on to super, so normal dragging still works while auto
		// scrolling is paused.
		return super.onTouchEvent(e);
	}
}
