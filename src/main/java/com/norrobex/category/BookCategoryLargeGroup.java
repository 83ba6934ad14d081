/*
 * Holds one category id and an initially empty raw item list, tied to the BookCategoryLargeView
 * passed in.
 */
package com.norrobex.category;

import java.util.ArrayList;
import java.util.List;

class BookCategoryLargeGroup
{
	final BookCategoryLargeView view;
	int categoryId = 0;						// 分类Id
	List items;

	public BookCategoryLargeGroup(BookCategoryLargeView view, int categoryId)
	{
		this.view = view;
		this.categoryId = categoryId;
		items = new ArrayList();
	}
}
