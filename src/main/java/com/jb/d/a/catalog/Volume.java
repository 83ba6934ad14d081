/*
 * A named group of chapters inside a BookCatalog, starting with an empty chapter list.
 */
package com.jb.d.a.catalog;

import java.util.ArrayList;
import java.util.List;

public class Volume {

	final BookCatalog catalog;
	public String name;
	public List chapters;

	public Volume(BookCatalog catalog, String name) {
		super();
		this.catalog = catalog;
		this.name = "";
		this.chapters = new ArrayList();
		this.name = name;
	}

}
