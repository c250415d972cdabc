/*
 * Stand-in for the AMap location SDK (old LocationManagerProxy API; a map/location service not
 * available here): a platform Location with the address field AMap adds (null: no reverse
 * geocoding here).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String address;

	public AMapLocation(Location location) {
		super(location);
	}

	public String getAddress() {
		return address;
	}
}
