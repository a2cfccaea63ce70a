/*
 * Background service that polls on a Timer: each tick runs a ServiceTask, first after 3 seconds
 * and then every 10 seconds, and switchInterval can move it to a two-hour period and back. On
 * creation it refills Constants from Prefs when needed, then attaches to the ServiceController
 * singleton, whose enabled state decides whether the service stays alive. The timer belongs to the
 * instance and is cancelled in onDestroy, which also stops the controller.
 */
package com.appflood;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import unnamed.AdSdk;
import unnamed.Constants;
import unnamed.Prefs;
import unnamed.ServiceController;
import unnamed.ServiceTask;
import unnamed.Utils;

public class AFNotificationService extends Service {
	public static int SHORT_INTERVAL = 1000 * 10;
	
	/**
	 * Static initializers run in textual order, so this 30 second value is replaced by the static
	 * block below.
	 */
	private static int LONG_INTERVAL = SHORT_INTERVAL * 3;

	public static int INITIAL_DELAY = 3000;
	private Timer timer;

	static {
		// two hours
		LONG_INTERVAL = 7200000;
	}

	/**
	 * Reschedules only when a timer already exists, and the new schedule's first run waits a full
	 * interval rather than INITIAL_DELAY. Asking for the current mode does nothing.
	 */
	public static void switchInterval(AFNotificationService service, boolean isLong) {
		if (service.useLongInterval != isLong) {
			service.useLongInterval = isLong;
			if (service.timer != null) {
				service.timer.cancel();
				service.timer = null;
				service.timer = new Timer();

				if (isLong) {
					service.timer.schedule(new ServiceTask(service, (byte) 0), LONG_INTERVAL, LONG_INTERVAL);
				} else {
					service.timer.schedule(new ServiceTask(service, (byte) 0), SHORT_INTERVAL, SHORT_INTERVAL);
				}
			}
		}
	}

	private boolean useLongInterval = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Settings are read from Prefs only when the SDK is uninitialized and no notification URL
		// is held in memory.
		if (!AdSdk.isInitialized()){
			if (Utils.isEmpty(Constants.notificationUrl)) {
				Constants.token = Prefs.getString(this, "token");
				Constants.staticUrl = Prefs.getString(this, "static_url");
				Constants.notificationUrl = Prefs.getString(this, "get_notification");
				String notiType = Prefs.getString(this, "noti_type");
				ServiceController.getInstance().setNotificationType(Utils.parseInt(notiType, AdSdk.notificationDefaults));
			}
		}
		ServiceController.getInstance().attach(this);
		if (ServiceController.getInstance().isEnabled()) {
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new ServiceTask(this, (byte) 0), INITIAL_DELAY, SHORT_INTERVAL);
			}
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ServiceController.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after killing it, which runs onCreate again.
		return START_STICKY;
	}

}
