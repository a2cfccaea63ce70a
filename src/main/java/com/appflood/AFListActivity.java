/*
 * Builds the ad list screen in code and creates both layouts up front: a single AdListView, and a
 * TabHost with "Game" and "Other" tabs, each with its own AdListView. Both stay hidden behind a
 * progress indicator while ListHolder loads. onListLoaded then reads listType and reveals one of
 * them. The FrameLayout stacks the background, list, tabs, close button and progress indicator in
 * that order, so later children draw on top. Closing is handed to the SDK timer through close.
 */
package com.appflood;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

import unnamed.AdListView;
import unnamed.CloseTimerTask;
import unnamed.GameTabFactory;
import unnamed.ListCloseClickListener;
import unnamed.ListHolder;
import unnamed.SdkRuntime;
import unnamed.OtherTabFactory;
import unnamed.TabChangeListener;

/**
 * The ad list ("more games"): one list, or two tabs ("Game" and the others) for list types 3
 * and 4. A progress indicator shows until ListHolder has loaded the list.
 */
public class AFListActivity extends Activity {
	/**
	 * In onListLoaded, 3 and 4 select the tabbed layout; any other value shows the single list.
	 */
	public int listType;
	public ArrayList gameItems, otherItems, listItems;
	public ListView gameList, otherList, listView;
	public TabHost tabHost;
	public String listBackgroundUrl, backgroundUrl, gameTabUrl, gameTabSelectedUrl, otherTabUrl, otherTabSelectedUrl;
	public View gameTabIcon, otherTabIcon, backgroundView, closeButton;
	public boolean useDefault;
	/**
	 * Pixels per dp, used to size views here and in AdItemView.
	 */
	public float density;
	public Bitmap bigImage;
	public ViewGroup rootLayout;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Read before any view is built, because the tab icons and list rows multiply their dp
		// sizes by it.
		density = getResources().getDisplayMetrics().density;
		rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(Color.DKGRAY);
		backgroundView = new View(this);
		rootLayout.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		listView = new AdListView(this, this);
		listView.setVisibility(View.GONE);
		rootLayout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		gameList = new AdListView(this, this);
		otherList = new AdListView(this, this);
		// Created without attributes, so its tab widget and content frame have to be added by hand
		// below.
		tabHost = new TabHost(this, null);
		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		TabWidget tabs = new TabWidget(this);
		// TabHost.setup finds its parts through these framework ids and throws if they are
		// missing.
		tabs.setId(android.R.id.tabs);
		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		tabLayout.addView(tabs);
		tabLayout.addView(tabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tabHost.addView(tabLayout);
		// Must run after the widget and content frame are added and before any addTab call.
		tabHost.setup();
		gameTabIcon = new ImageView(this);
		// A 48 dp minimum height, for example 96 px at density 2.
		gameTabIcon.setMinimumHeight((int) (48 * density));
		otherTabIcon = new ImageView(this);
		otherTabIcon.setMinimumHeight((int) (48 * density));
		tabHost.addTab(tabHost.newTabSpec("Game").setIndicator(gameTabIcon).setContent(new GameTabFactory(this)));
		tabHost.addTab(tabHost.newTabSpec("Other").setIndicator(otherTabIcon).setContent(new OtherTabFactory(this)));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		tabHost.setVisibility(View.GONE);
		rootLayout.addView(tabHost, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new ListCloseClickListener(this));
		closeButton = close;
		rootLayout.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		progress = new ProgressBar(this);
		rootLayout.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(rootLayout);
		// Loading starts only after setContentView, so every view that the loader fills already
		// exists.
		new ListHolder(this).load();
	}

	// The list has loaded (or failed): shows it in place of the progress indicator.
	public static void onListLoaded(AFListActivity activity) {
		activity.progress.setVisibility(View.GONE);
		// For example, listType 3 shows the tabs and hides the single list, while listType 1 does
		// the reverse.
		boolean tabbed = activity.listType == 3 || activity.listType == 4;
		activity.tabHost.setVisibility(tabbed ? View.VISIBLE : View.GONE);
		activity.listView.setVisibility(tabbed ? View.GONE : View.VISIBLE);
	}

	public static void close(AFListActivity activity) {
		// With a delay of 0, the close runs on the SDK timer as soon as it can, rather than inside
		// the click handler.
		SdkRuntime.schedule(new CloseTimerTask(activity), 0L);
	}
}
