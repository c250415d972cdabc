package com.galtenex.mobile.android.cds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Start harness (not a test; its name keeps it out of the default "mvn test" run). Run it with
 *
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It starts the backend stand-in and saves its address, puts the device on Wi-Fi, launches the
 * activity the manifest declares for MAIN/LAUNCHER, lets the splash screen run for ten seconds,
 * then starts each screen the app asked for, as Android would, and prints which activity is
 * showing and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = TestBackend.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The device is on Wi-Fi, which the app asks for before any load.
			TestBackend.wifi(true);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
			launch.setClassName(app, launcher.activityInfo.name);
			Activity showing = launchAndRun(launch, 10);
			for (int i = 0; i < 5 && showing != null; i++) {
				Intent next = nextAppActivity(app);
				if (next == null) {
					break;
				}
				System.out.println("  " + showing.getClass().getSimpleName() + " started "
						+ next.getComponent().getShortClassName()
						+ (showing.isFinishing() ? " and finished" : ""));
				showing = launchAndRun(next, 2);
			}
			System.out.println("Backend stand-in received " + server.requests().size() + " request(s):");
			for (BackendServer.Request request : server.requests()) {
				System.out.println("  " + request.method + " " + request.path);
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the activity, runs the main looper for the given seconds and prints its screen. */
	private static Activity launchAndRun(Intent intent, int seconds) {
		Activity activity;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(type, intent).setup().get();
		} catch (Throwable e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			System.out.println("Showing: nothing; " + intent.getComponent().getClassName()
					+ " stopped while starting: " + cause);
			return null;
		}
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("Showing: " + activity.getClass().getName());
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		for (String text : texts) {
			System.out.println("  text: " + text);
		}
		return activity;
	}

	/** The last screen of this app that the app asked to start, if any. */
	private static Intent nextAppActivity(Application app) {
		Intent found = null;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				found = next;
			}
		}
		return found;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
