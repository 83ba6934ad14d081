/*
 * Declares a response that holds counted items, each reached by index as an ImageElement under
 * either of two method names.
 */
package com.norrobex.protocol.core;

import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * A response that holds a list of items, each with an image.
 */
public interface ListProtocolResponse extends ProtocolResponse {

	int getCount();

	/**
	 * The image of item index. Lists implement this or getImage; each one answers through the other.
	 */
	default ImageElement getItem(int index) {
		return getImage(index);
	}

	default ImageElement getImage(int index) {
		return getItem(index);
	}
}
