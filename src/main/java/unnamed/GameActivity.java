/*
 * Extends the libgdx Android activity with initAds, which brings up the bundled SDKs in a fixed
 * order. It also links the reward SDK's logo changes to the game's menu by posting them onto the
 * render thread with postRunnable.
 */
package unnamed;

import com.aldaro.thecoloredpath.R;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The game's Activity: libgdx's AndroidApplication, plus the start of the bundled ad, reward and
 * install-tracking SDKs.
 */
public class GameActivity extends AndroidApplication {

    /** Starts each SDK the way its code expects to be started; called once from onCreate. */
    protected void initAds() {
        // Interstitial ads: start, then fetch the config and cache the ads.
        AdBuddizManager.getInstance().onStart(this);
        AdBuddizManager.getInstance().cacheAds(this);

        // Ad list and notifications: connects and exchanges the virtual id.
        AppFloodManager.getInstance().init(this, getString(R.string.appflood_app_id),
                getString(R.string.appflood_app_key));

        // Reward button: the menu's badge follows the logo's state.
        GiftizButtonBridge.setCallback(new GiftizCallback() {
            @Override public void onLogoUpdated() {
                // Called on the UI thread; the menu is redrawn on the render thread.
                postRunnable(new Runnable() {
                    @Override public void run() {
                        // Read when the posted runnable runs, not when the callback fires. A scene
                        // created in between still gets the update; a null instance means it is
                        // dropped.
                        if (MainScene.instance != null) {
                            MainScene.instance.updateGiftizFrame();
                        }
                    }
                });
            }
        });

        // Install tracker: the package list and this install's registration, until the server accepts it.
        InstallTracker.start(this);
    }
}
