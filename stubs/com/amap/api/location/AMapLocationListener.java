/*
 * Stand-in for the AMap location SDK: the listener gets the platform callbacks plus the fix as
 * an AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
