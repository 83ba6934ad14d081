package com.cmread.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CMRead SDK's volume of a book's catalogue: its name and chapters. The stand-in
 * SDK's catalogues are empty, so none is ever made.
 */
public class VolumeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String volumeName;
	private List chapterList = new ArrayList();

	public String getVolumeName() {
		return volumeName;
	}

	public List getChapterList() {
		return chapterList;
	}
}
