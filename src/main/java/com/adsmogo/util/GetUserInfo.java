package com.adsmogo.util;

import android.app.Activity;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's details that ad requests carry.
 */
public class GetUserInfo {
	/** The device's own non-loopback IPv4 address, or "" when it has none. */
	public static String getIpAddress() throws SocketException {
		// The first match in enumeration order wins, so with several networks the choice follows
		// the interface order.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				// IPv6 and loopback addresses are skipped.
				if (address instanceof Inet4Address && !address.isLoopbackAddress())
					return address.getHostAddress();
			}
		}
		return "";
	}

	public static String getLmMobUID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
