/*
 * Drives the SDK from the host activity's resume, pause and mission-complete events. onResume
 * syncs the stored partner key and records the first-launch install flag. It then decides whether
 * to enqueue a launch request or show a welcome toast, whether to resend a pending mission, and
 * whether to refresh the try-now URL. onPause stamps lastPauseTime, which onResume reads to space
 * out welcome toasts, and onMissionComplete records the mission and enqueues its request. Every
 * entry point catches all throwables and only logs them, so failures never reach the host
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

public final class GiftizLifecycleHandler {
   /**
    * Shared by onPause and onResume within this process. Starting at zero makes the first resume
    * look like a long absence: now minus 0 is far over 300000.
    */
   private static long lastPauseTime = 0L;

   public static void onResume(Activity activity) {
      try {
         GiftizLogger.logIfEnabled(activity, "onResumeMainActivity Called");
         GiftizLogger.logIfEnabled(activity, "Is Giftiz app detected on the device ? -> " + GiftizInstallDetector.isGiftizInstalled(activity));
         // With no usable device id, all launch and mission work is skipped, but the try-now block
         // below still runs.
         if(!DeviceIdentity.isDeviceIdMissing(activity)) {
            SharedPreferences parameters = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE);
            String storedPartnerKey = parameters.getString("partnerKey", "");
            String partnerKey = GiftizMetaData.getPartnerKey(activity);
            boolean partnerKeyChanged;
            // The stored key defaults to empty, so the first resume always takes this branch and
            // clears the cached launch time and user.
            if(!storedPartnerKey.equals(partnerKey)) {
               SharedPreferences.Editor editor = parameters.edit();
               editor.putString("partnerKey", partnerKey);
               editor.commit();
               // a new partner key drops the cached launch time and user
               SharedPreferences.Editor resetEditor = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
               resetEditor.remove("launchRequest");
               resetEditor.remove("user");
               resetEditor.commit();
               partnerKeyChanged = true;
            } else {
               partnerKeyChanged = false;
            }

            if(partnerKeyChanged) {
               lastPauseTime = 0L;
            }

            SharedPreferences state = activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE);
            // Recorded only once: the install state at the very first resume is kept for the
            // launch request's "f" field.
            boolean firstLaunch = !state.contains("alreadyHadGiftizAtFirstLaunch");
            if(firstLaunch) {
               SharedPreferences.Editor editor = state.edit();
               editor.putBoolean("alreadyHadGiftizAtFirstLaunch", GiftizInstallDetector.isGiftizInstalled(activity));
               editor.commit();
            }

            long lastLaunchRequest = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getLong("launchRequest", 0L);
            // Example: a last request at 1000000 and now at 1090000 give 90000 ms elapsed; with a
            // frequency of 60000, a launch is sent.
            long elapsed = (new Date()).getTime() - lastLaunchRequest;
            boolean shouldSendLaunch;
            if(DeviceVersion.isApiLevelAtLeast8()
                  && (GiftizInstallDetector.isGiftizInstalled(activity) || GiftizMetaData.isTestPartner(activity))
                  && GiftizMetaData.isLaunchRequestActive(activity)) {
               SharedPreferences launchParameters = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE);
               int launchFrequency;
               // A stored user selects the known-user frequency. Both frequencies default to 0, so
               // before any server reply every positive elapsed time qualifies.
               if(launchParameters.getString("user", null) == null) {
                  launchFrequency = launchParameters.getInt("userUnknownLaunchFreq", 0);
               } else {
                  launchFrequency = launchParameters.getInt("userKnownLaunchFreq", 0);
               }

               shouldSendLaunch = elapsed > launchFrequency;
            } else {
               shouldSendLaunch = false;
            }

            if(shouldSendLaunch) {
               AppLaunchRequest launchRequest = new AppLaunchRequest();
               launchRequest.setActivity(activity);
               launchRequest.enqueue();
            } else if(DeviceVersion.isApiLevelAtLeast8() && GiftizMetaData.hasUser(activity)
                  && GiftizInstallDetector.isGiftizInstalled(activity) && GiftizMetaData.isLaunchRequestActive(activity)
                  && System.currentTimeMillis() - lastPauseTime > 300000L && !ToastBanner.isToastShown()) {
               // greet a known user again after five minutes in the background
               ToastBanner.showWelcomeToast(activity, activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getString("user", null));
            }

            // A mission still reported complete is enqueued again on each resume.
            if(MissionState.isMissionComplete(activity)) {
               MissionCompleteRequest missionRequest = new MissionCompleteRequest();
               missionRequest.setActivity(activity);
               missionRequest.enqueue();
            }
         }

         // Runs only without a known user, or always for test partners. It is throttled by the
         // stored frequency and by the time of the last successful try-now reply, both 0 until one
         // arrives.
         if(!GiftizMetaData.hasUser(activity) || GiftizMetaData.isTestPartner(activity)) {
            long lastTryNowRequest = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getLong("tryNowUrlRequestTime", 0L);
            long elapsed = (new Date()).getTime() - lastTryNowRequest;
            int tryNowFrequency = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getInt("tryNowUrlFreq", 0);
            if(elapsed > tryNowFrequency) {
               TryNowUrlRequest tryNowRequest = new TryNowUrlRequest();
               tryNowRequest.setActivity(activity);
               tryNowRequest.enqueue();
            }
         }
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }

   public static void onPause(Activity activity) {
      try {
         GiftizLogger.logIfEnabled(activity, "onPauseMainActivity Called");
         // onResume compares this stamp against 300000 ms before greeting a known user again.
         lastPauseTime = System.currentTimeMillis();
         ToastBanner.clearToastShown();
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }

   public static void onMissionComplete(Activity activity) {
      try {
         GiftizLogger.logIfEnabled(activity, "missionComplete Called");
         boolean skip;
         // Any failed check skips the mission. The request-active flag defaults to true when the
         // server has never sent one.
         if(!DeviceIdentity.isDeviceIdMissing(activity)) {
            if(!DeviceVersion.isApiLevelAtLeast8()) {
               skip = true;
            } else if(!activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getBoolean("missionCompleteRequestActive", true)) {
               skip = true;
            } else if(!GiftizMetaData.hasUser(activity)) {
               skip = true;
            } else {
               // an already finished mission is only sent again for test partners
               skip = activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE).contains("hasFinishedMission")
                     && !GiftizMetaData.isTestPartner(activity);
            }
         } else {
            skip = true;
         }

         if(!skip) {
            // The click flag is removed and hasFinishedMission is set before the request is
            // enqueued. A second call from a non-test partner is therefore skipped, even while
            // this request is still pending or failing.
            SharedPreferences.Editor editor = activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE).edit();
            editor.remove("hasClickedGiftizLogoOnce");
            editor.putBoolean("hasFinishedMission", true);
            editor.commit();
            MissionCompleteRequest request = new MissionCompleteRequest();
            request.setActivity(activity);
            request.enqueue();
            ToastBanner.showMissionCompleteToast(activity);
         }
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }
}
