package com.cmread.sdk.model;

import java.io.Serializable;

/**
 * Stand-in for the CMRead SDK's information about one book: here only its id; no charge
 * description is known (getChargeDesc() is null).
 */
public class ContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String contentId;
	private String chargeDesc;

	public ContentInfo(String contentId) {
		this.contentId = contentId;
	}

	public String getChargeDesc() {
		return chargeDesc;
	}
}
