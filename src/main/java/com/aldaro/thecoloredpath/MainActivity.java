/*
 * Starts the game inside a full-screen activity: it builds the graphics configuration, hosts the
 * game view in a RelativeLayout, sets up ads, and forwards pause and resume to a lifecycle handler
 * after the base class runs.
 */
package com.aldaro.thecoloredpath;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import unnamed.AndroidGame;
import unnamed.GameActivity;
import unnamed.GiftizLifecycleHandler;

public class MainActivity extends GameActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses GLES 2.0 rendering with 4 multisample buffers, so edges are antialiased.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = true;
        cfg.numSamples = 4;
        final RelativeLayout layout = new RelativeLayout(this);

        // Window features must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        layout.addView(this.initializeForView(
                new AndroidGame(this), cfg));

        setContentView(layout);
        // Called last, once the game view is already the content view.
        super.initAds();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        //giftiz
        GiftizLifecycleHandler.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        //giftiz
        GiftizLifecycleHandler.onResume(this);
    }
}
