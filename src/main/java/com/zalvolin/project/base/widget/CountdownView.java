/*
 * TextView that counts down once per second with a CountDownTimer, showing the time left as hours,
 * minutes and seconds. When the timer finishes, the end listener is told. start cancels any
 * running timer first, so only the latest countdown updates the text.
 */
package com.zalvolin.project.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：显示剩余的 时:分:秒，到零时调用结束监听
 */
public class CountdownView extends TextView {
	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private CountDownTimer timer;
	private OnCountdownEndListener endListener;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		endListener = listener;
	}

	public void start(long millis) {
		// Without this, an earlier timer would keep overwriting the text and would still fire its
		// own end callback.
		stop();
		show(millis);
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				show(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// The last tick can leave 00:00:01 on screen, so the finish shows zero explicitly.
				show(0);
				if (endListener != null) {
					endListener.onEnd(CountdownView.this);
				}
			}
		}.start();
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void show(long millis) {
		// Rounds up to whole seconds, so 1500 ms shows 00:00:02 and 3661000 ms shows 01:01:01;
		// hours above 99 simply widen the first field.
		long s = (millis + 999) / 1000;
		setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}
}
