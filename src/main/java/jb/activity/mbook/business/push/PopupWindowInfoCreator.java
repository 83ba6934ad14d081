/*
 * Rebuilds PopupWindowInfo from a Parcel; the raw Parcelable.Creator methods delegate to the typed
 * parseFromParcel and createArray.
 */
package jb.activity.mbook.business.push;

import android.os.Parcel;
import android.os.Parcelable;

class PopupWindowInfoCreator implements Parcelable.Creator {

	public PopupWindowInfo parseFromParcel(Parcel source) {
		PopupWindowInfo windowInfo = new PopupWindowInfo();
		// Reads in exactly the order PopupWindowInfo.writeToParcel writes, setting the
		// package-private fields directly.
		windowInfo.popupId = source.readInt();
		windowInfo.displayMode = source.readInt();
		windowInfo.leftButtonText = source.readString();
		windowInfo.leftButtonAction = source.readString();
		windowInfo.rightButtonText = source.readString();
		windowInfo.rightButtonAction = source.readString();
		windowInfo.imageUrl = source.readString();
		windowInfo.imageAction = source.readString();
		windowInfo.type = source.readInt();
		return windowInfo;
	}

	public PopupWindowInfo[] createArray(int size) {
		return new PopupWindowInfo[size];
	}

	/**
	 * Reached when InformActivity.onCreate reads the popup extra with getParcelable.
	 */
	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

}
