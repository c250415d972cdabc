package com.galtenex.mobile.android.cds.smf.network;

import android.util.Log;

import decoder.StringDecoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostNameVerify: logs the requested and peer host and accepts every host.
 */
public class LibHostNameVerify implements HostnameVerifier {

	public static final String TAG = null;

	// Sets up the encoded strings of this class
	static {
		StringDecoder.initClass(LibHostNameVerify.class, 293);
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		Log.d(StringDecoder.decode(11365), StringDecoder.decode(11366) + hostname 
				+ StringDecoder.decode(11367) + session.getPeerHost() + StringDecoder.decode(11368));
		return true;
	}

}
