package pelberex.mp3player.musicplayer;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Application entry point. It starts crash reporting through CrashReporter and the image loader
 * the adapters use, and keeps whether the home screen is in front.
 */
@ReportsCrashes
public class MainApplication extends Application {

	private static boolean sActivityVisible = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
		ACRA.getErrorReporter().setReportSender(new CrashReporter(getApplicationContext()));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public static boolean isActivityVisible() {
		return sActivityVisible;
	}

	public static void activityResumed() {
		sActivityVisible = true;
	}

	public static void activityPaused() {
		sActivityVisible = false;
	}

	public static void activityDestroy() {
		sActivityVisible = false;
	}
}
