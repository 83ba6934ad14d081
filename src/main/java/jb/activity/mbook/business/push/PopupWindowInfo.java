/*
 * Holds one popup's image, up to two buttons with their actions, a type and a display mode, built
 * from a server JSON entry or rebuilt from a Parcel by PopupWindowInfoCreator.
 */
package jb.activity.mbook.business.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

public class PopupWindowInfo implements Parcelable {
	int type = 0;
	int popupId;

	String leftButtonText;
	String leftButtonAction;
	String rightButtonText;
	String rightButtonAction;

	String imageUrl;
	String imageAction;

	private String extraInfo = null;

	/**
	 * Stays 0 until InformActivity sets it to 1 when the popup is shown.
	 */
	int displayMode = 0;

	public PopupWindowInfo() {
	}

	public PopupWindowInfo(JSONObject json) {
		this.popupId = JsonUtil.getInt("popUpWinId", json);

		// buttonText is split at the first '#': "OK#Later" gives left OK and right Later, "A#B#C"
		// gives A and B#C, and text with no '#' fills only the left button, leaving the right one
		// null.
		String orgButtonText = JsonUtil.getString("buttonText", json);
		int textIndex = orgButtonText.indexOf("#");
		if (textIndex == -1) {
			leftButtonText = orgButtonText;
		} else {
			leftButtonText = orgButtonText.substring(0, textIndex);
			rightButtonText = orgButtonText.substring(textIndex + 1);
		}
		String orgButtonAction = JsonUtil.getString("buttonAction", json);
		// buttonAction is split the same way, so actions pair with button texts by position.
		int actionIndex = orgButtonAction.indexOf("#");
		if (actionIndex == -1) {
			leftButtonAction = orgButtonAction;
		} else {
			leftButtonAction = orgButtonAction.substring(0, actionIndex);
			rightButtonAction = orgButtonAction.substring(actionIndex + 1);
		}
		imageUrl = JsonUtil.getString("image", json);
		imageAction = JsonUtil.getString("imageAction", json);
		this.type = JsonUtil.getInt("type", json);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setPopupId(int popupId) {
		this.popupId = popupId;
	}

	public void setImageAction(String imageAction) {
		this.imageAction = imageAction;
	}

	public String getImageAction() {
		return imageAction;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDisplayMode(int displayStatus) {
		this.displayMode = displayStatus;
	}

	public int getPopupId() {
		return popupId;
	}

	public void setLeftButtonText(String leftButtonText) {
		this.leftButtonText = leftButtonText;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setRightButtonText(String rightButtonText) {
		this.rightButtonText = rightButtonText;
	}

	public String getLeftButtonText() {
		return leftButtonText;
	}

	public void setLeftButtonAction(String leftButtonAction) {
		this.leftButtonAction = leftButtonAction;
	}

	public String getRightButtonText() {
		return rightButtonText;
	}

	public void setRightButtonAction(String rightButtonAction) {
		this.rightButtonAction = rightButtonAction;
	}

	public String getLeftButtonAction() {
		return leftButtonAction;
	}

	public String getRightButtonAction() {
		return rightButtonAction;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * No file descriptors are written, hence 0.
	 */
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "id:" + popupId + "|" + displayMode + "|type:"+type+"|leftButtonText:" + leftButtonText
				+ "|rightButtonText:" + rightButtonText + "|leftButtonAction:" + leftButtonAction
				+ "|rightButtonAction:" + rightButtonAction + "|imageSrc:"
				+ imageUrl;
	}

	/**
	 * Write order must match PopupWindowInfoCreator.parseFromParcel field for field; changing one
	 * without the other shifts every later value.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(popupId);
		out.writeInt(displayMode);
		out.writeString(leftButtonText);
		out.writeString(leftButtonAction);
		out.writeString(rightButtonText);
		out.writeString(rightButtonAction);
		out.writeString(imageUrl);
		out.writeString(imageAction);
		out.writeInt(type);
	}

	/**
	 * Android finds the creator through this field name when unparceling, as for the intent extra
	 * InformActivity reads.
	 */
	public static final Parcelable.Creator CREATOR = new PopupWindowInfoCreator();
}
