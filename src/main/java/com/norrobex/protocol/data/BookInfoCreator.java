/*
 * Serves as BookInfo's CREATOR, rebuilding one through its Parcel constructor and making arrays of
 * the requested size.
 */
package com.norrobex.protocol.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BookInfo from a parcel.
 */
class BookInfoCreator implements Parcelable.Creator<BookInfo> {

	public BookInfo createFromParcel(Parcel in) {
		return new BookInfo(in);
	}

	public BookInfo[] newArray(int size) {
		return new BookInfo[size];
	}
}
