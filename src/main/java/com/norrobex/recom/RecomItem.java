/*
 * Declares a row's calls with defaults, so each implementer overrides only the name it was written
 * against. getType, setData, refresh and recycle forward to getViewType, bindData, refreshImages
 * and reset, never the other way, so no default call loops.
 */
package com.norrobex.recom;

import com.norrobex.protocol.response.ProtocolItem;

/**
 * One row of a recommendation page, filled from one block (ProtocolItem). The rows were written
 * against several names for the same calls (setData/bindData, refreshImages/refresh,
 * getType/getViewType, reset/recycle); each row writes one of them and the others lead to it. A row
 * that shows no data (a blank strip) writes none.
 */
public interface RecomItem {

	/** The block style the row shows (ProtocolItem.getStyle()), 0 when it shows any. */
	default int getType() {
		// With neither method overridden, the row reports 0.
		return getViewType();
	}

	default int getViewType() {
		return 0;
	}

	/** Fills the row from the block. */
	default void setData(ProtocolItem item) {
		bindData(item);
	}

	default void bindData(ProtocolItem item) {
	}

	/** Shows again the images that had not come when the row was filled. */
	default void refreshImages() {
	}

	default void refresh() {
		refreshImages();
	}

	/** How many entries the row's block has. */
	default int getCount() {
		return 0;
	}

	/** Lets go of what the row holds before it is reused. */
	default void reset() {
	}

	default void recycle() {
		reset();
	}
}
