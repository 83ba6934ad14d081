/*
 * Keeps one registry per process that maps each open activity to its DialogManager. The map is a
 * WeakHashMap, so an activity that nothing else references drops out by itself. getDialogManager
 * creates a manager the first time an activity asks, add records an activity without one, and
 * getActivities lists those still open. Every method is synchronized on the registry.
 */
package com.norrobex;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 记下打开着的界面，并为每个界面配一个 DialogManager。
 */
public class ActivityRegistry {
	private static ActivityRegistry instance = null;

	private final WeakHashMap<Activity, DialogManager> managers = new WeakHashMap<Activity, DialogManager>();

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	/** 界面创建时调用：登记界面，返回它的 DialogManager */
	public synchronized DialogManager getDialogManager(DialogHost host) {
		Activity activity = host.getContextActivity();
		DialogManager manager = managers.get(activity);
		if (manager == null) {
			manager = new DialogManager(host);
			managers.put(activity, manager);
		}
		return manager;
	}

	/** 登记一个界面（可在后台线程调用） */
	public synchronized void add(Activity activity) {
		// Only a missing key is added, so an activity that already has a manager keeps it; the
		// null placeholder makes a later getDialogManager call build one.
		if (!managers.containsKey(activity)) {
			managers.put(activity, null);
		}
	}

	/** 还没关闭的界面 */
	public synchronized List<Activity> getActivities() {
		List<Activity> list = new ArrayList<Activity>();
		Iterator<Activity> it = managers.keySet().iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a != null && !a.isFinishing()) {
				list.add(a);
			}
		}
		return list;
	}
}
