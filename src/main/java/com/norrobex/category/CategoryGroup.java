/*
 * Collects the square category items that share one category id, while CategoryLayout groups items
 * into sections.
 */
package com.norrobex.category;

import java.util.ArrayList;
import java.util.List;

class CategoryGroup
{
	final CategoryLayout owner;
	int categoryId=0;						// 分类Id
	List items;

	public CategoryGroup(CategoryLayout owner, int categoryId)
	{
		this.owner = owner;
		this.categoryId = categoryId;
		items = new ArrayList();
	}
}
