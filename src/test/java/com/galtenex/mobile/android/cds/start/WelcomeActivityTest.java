package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * The launcher asks for the permissions it lacks (request 2), runs its label animation and
	 * then hands over to the home screen and closes itself.
	 */
	@Test
	public void asksForPermissionsThenHandsOverToHome() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertEquals(activity.permissions.length, request.requestedPermissions.length);
		// the user grants them while the label animation still runs
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[request.requestedPermissions.length]);

		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(V2HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// the home screen is opened once, not again when the animation ends: the start before it
		// is the permission request
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
