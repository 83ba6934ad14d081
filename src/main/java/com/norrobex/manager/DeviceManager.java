/*
 * Process-wide singleton whose init must run first, because the other methods read
 * SharedPreferences through the stored application context. loadDeviceInfo copies the saved ID
 * into AppConfig, leaving it blank when nothing was saved. refreshImei makes a new ID and saves
 * it.
 */
package com.norrobex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.norrobex.AppConfig;

import java.util.UUID;

/**
 * 本机的标识。系统不再给出 IMEI、IMSI 和真实的 MAC，本机标识首次生成后保存，以后一直用它。
 */
public class DeviceManager {
	private static DeviceManager instance = null;
	private Context context = null;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("device", Context.MODE_PRIVATE);
	}

	/** 读出保存的本机标识 */
	public void loadDeviceInfo() {
		AppConfig.imei = prefs().getString("imei", "");
		// IMSI is always set blank, and macAddress mirrors mac.
		AppConfig.imsi = "";
		AppConfig.mac = prefs().getString("mac", "");
		AppConfig.macAddress = AppConfig.mac;
	}

	/** 生成并保存本机标识：用 ANDROID_ID，没有时用随机数 */
	public void refreshImei() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			// A random UUID with the dashes removed, giving 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
		}
		AppConfig.imei = id;
		prefs().edit().putString("imei", id).commit();
	}
}
