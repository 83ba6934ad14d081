/*
 * Lets Android unmarshal RecInfo: createFromParcel defers to RecInfo's package-private Parcel
 * constructor, and newArray allocates typed arrays.
 */
package com.norrobex.protocol.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecInfo from a parcel.
 */
class RecInfoCreator implements Parcelable.Creator<RecInfo> {

	public RecInfo createFromParcel(Parcel in) {
		return new RecInfo(in);
	}

	/**
	 * Returns an array of the given size holding only nulls; the caller fills it.
	 */
	public RecInfo[] newArray(int size) {
		return new RecInfo[size];
	}
}
