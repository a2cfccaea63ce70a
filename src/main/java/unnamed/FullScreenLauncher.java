/*
 * Starts the full-screen activity from a host activity. It passes two booleans as extras: whether
 * the host window is fullscreen and whether the host is in portrait. The launch itself goes
 * through ActivityStarter.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.appflood.AFFullScreenActivity;

public final class FullScreenLauncher implements Action {
	private Activity activity;

	public FullScreenLauncher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void perform() {
		Intent intent = new Intent(activity, AFFullScreenActivity.class);
		int flag = activity.getWindow().getAttributes().flags;
		// FLAG_FULLSCREEN is one bit within the window flags, so it is tested with a mask; other
		// flags set at the same time do not affect the result.
		boolean isFull = (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		intent.putExtra("isFull", isFull);
		// 保存当前的方向，让全屏页面适配
		boolean isPortrait = activity.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		intent.putExtra("isPortrait", isPortrait);
		ActivityStarter.start(activity, intent);
	}
}
