/*
 * Fills ColoredPathGame's platform hooks using the hosting Activity. Calls that open or close
 * Android UI are wrapped in runOnUiThread: the AdBuddiz interstitial and the AppFlood list.
 * Queries are answered directly on the calling thread: whether an ad is ready, the Giftiz state,
 * and the device, locale and version details. Facebook and Twitter open as view intents built from
 * string resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.aldaro.thecoloredpath.R;
import com.badlogic.gdx.Screen;

import java.util.Locale;

/**
 * The Android side of the game: ColoredPathGame's platform methods, filled with the Activity and
 * the bundled SDKs. libgdx calls them on its render thread; what needs Android's UI thread is
 * posted to it.
 */
public class AndroidGame extends ColoredPathGame {
    private final Activity activity;

    public AndroidGame(Activity activity) {
        this.activity = activity;
    }

    // A null screen hides the current one before the app exits.
    @Override void switchScreen(Screen screen) {
        setScreen(screen);
    }

    // The reward SDK's mission complete is the prompt: it is shown once the mission is finished.
    @Override boolean isPromptShown() {
        // Checks only that the key exists in the Giftiz state preferences, not its value.
        return activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE).contains("hasFinishedMission");
    }

    @Override void showPrompt() {
        GiftizLifecycleHandler.onMissionComplete(activity);
    }

    // Called at each level start: the interstitial shows between levels when one is ready.
    @Override void reportPlayTime(int seconds) {
        // The seconds value is not used; the only check is whether an ad is ready.
        if (isAdReady()) {
            showAd();
        }
    }

    // "Give me more !": back to the menu, with the list of more games over it.
    @Override void returnToMenu() {
        // The screen switch stays on the calling thread; only the list launch moves to the UI
        // thread, as AdSdk.showList requires.
        setScreen(MainScene.instance);
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                AdSdk.showList(activity);
            }
        });
    }

    @Override boolean isGiftizInstalled() {
        return GiftizInstallDetector.isGiftizInstalled(activity);
    }

    @Override void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                AdBuddizManager.getInstance().showAd();
            }
        });
    }

    @Override boolean isAdReady() {
        return AdBuddizManager.getInstance().isAdReady();
    }

    // The shown ad's layout belongs to its AdBuddizActivity.
    @Override void hideAd() {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                // Nothing happens while adLayout is null. Otherwise the layout's own context is
                // the activity that hide needs.
                if (AdDisplayer.adLayout != null) {
                    AdDisplayer.hide((Activity) AdDisplayer.adLayout.getContext());
                }
            }
        });
    }

    @Override BadgeStyle getBadgeStyle() {
        // ButtonStatus and BadgeStyle list the same four looks in the same order.
        return BadgeStyle.values()[GiftizButtonBridge.getButtonStatus(activity).ordinal()];
    }

    @Override void openGiftiz() {
        GiftizButtonBridge.onButtonClicked(activity);
    }

    @Override void openFacebook() {
        openPage(R.string.facebook_url);
    }

    @Override void openTwitter() {
        openPage(R.string.twitter_url);
    }

    private void openPage(int urlId) {
        // Builds a view intent from the string resource's URL and starts it from the game's
        // activity.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(urlId))));
    }

    @Override String getDeviceModel() {
        return Build.MODEL;
    }

    @Override String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override String getLocale() {
        // Locale.toString gives forms such as "en_US".
        return Locale.getDefault().toString();
    }

    @Override String getCountry() {
        return CountryUtil.getCountryCode(activity);
    }

    @Override String getAppVersion() {
        try {
            // The versionName of the app's own package; null only if the package lookup fails.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
