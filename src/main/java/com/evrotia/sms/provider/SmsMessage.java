/*
 * Holds one inbox SMS as immutable public fields, filled once by the constructor.
 */
package com.evrotia.sms.provider;

import android.content.Context;

/**
 * 收件箱里的一条短信。
 */
public class SmsMessage {
	public final long id;
	/**
	 * The conversation thread the message belongs to.
	 */
	public final long threadId;
	/**
	 * The message time as a long.
	 */
	public final long date;
	public final String body;
	/**
	 * Read flag, stored as the int it was given.
	 */
	public final int read;
	/** 短信类型：收到的为 0 */
	public final int type;
	public final String sender;

	public SmsMessage(Context context, long id, long threadId, long date, String body, int read, int type,
			String sender) {
		this.id = id;
		this.threadId = threadId;
		this.date = date;
		this.body = body;
		this.read = read;
		this.type = type;
		this.sender = sender;
	}
}
