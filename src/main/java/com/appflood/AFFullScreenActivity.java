/*
 * Builds the full-screen ad screen in code. The launching intent's extras set the window flags and
 * orientation. An AdContainer's view then fills a FrameLayout, with a close button laid over it,
 * and loading starts last, once everything is on screen.
 */
package com.appflood;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import unnamed.FullScreenClickListener;
import unnamed.AdContainer;
import unnamed.FullScreenCloseListener;

/**
 * The full-screen ad, in the window mode and orientation of the activity that opened it. A tap
 * beside the ad counts as a tap on it when AdConfig.clickMode is 1.
 */
public class AFFullScreenActivity extends Activity {
	public AdContainer container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent().getBooleanExtra("isFull", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Without the extra, the screen is portrait.
		setRequestedOrientation(getIntent().getBooleanExtra("isPortrait", true)
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		container = new AdContainer(this);
		container.view.setOnClickListener(new FullScreenClickListener(this));
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new FullScreenCloseListener(this));
		FrameLayout root = new FrameLayout(this);
		root.addView(container.view);
		// Added after the ad view, so the FrameLayout draws the button on top, at the top-right
		// corner.
		root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		// Starts the asynchronous fetch only after the views are attached; the slots appear later,
		// when the answer arrives.
		container.load();
	}

	public void close() {
		finish();
	}
}
