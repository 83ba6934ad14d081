package com.norrobex;

//Activity生存期
public enum ActivityState {
	/**
	 * The BaseActivity lifecycle callback entered most recently.
	 */
	CREATE,//onCreate调用到结束就是一个状态
	START,
	RESTART,//从Stop状态恢复时进入
	RESUME,
	PAUSE,
	STOP,
	DESTROY,
	}
