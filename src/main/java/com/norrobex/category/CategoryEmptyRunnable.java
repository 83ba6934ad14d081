/*
 * Marks the category load failed when posted to the handler after an empty result.
 */
package com.norrobex.category;

class CategoryEmptyRunnable implements Runnable
{
	final CategoryLoadTask owner;

	CategoryEmptyRunnable(CategoryLoadTask task)
	{
		owner = task;
	}

	public void run()
	{
		owner.loadFailed();
	}
}
