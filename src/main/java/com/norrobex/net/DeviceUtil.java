/*
 * Static helpers for the network state, the channel type and the device's IPv4 address; none of
 * them keeps state.
 */
package com.norrobex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrobex.AppConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备网络信息.
 */
public class DeviceUtil {

	/**
	 * -1: no network, 1: mobile, 2: wifi.
	 */
	public static int getNetworkType(Context context) {
		if (context == null) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected type other than wifi, such as ethernet, counts as 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	/** The channel's kind, as the app's settings give it. */
	public static int getChannelType(Context context) {
		// The context is not used; the value comes straight from AppConfig.
		return AppConfig.channelType;
	}

	/** This device's first non-loopback IPv4 address, "" when it has none. */
	public static String getIpAddress() {
		try {
			Enumeration nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration addrs = ((NetworkInterface) nis.nextElement()).getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = (InetAddress) addrs.nextElement();
					// A four-byte address is IPv4, so IPv6 addresses are skipped; the first match
					// in interface order wins.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A failure to list the interfaces falls through to the empty result.
			e.printStackTrace();
		}
		return "";
	}
}
