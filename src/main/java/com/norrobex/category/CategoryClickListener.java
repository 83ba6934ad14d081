/*
 * Opens the category book list screen when a category view is clicked, for types 1 and 2 only, and
 * records a statistics event when a stat id is given. Any other type ignores the click.
 */
package com.norrobex.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrobex.statistics.StatisticsManager;

import java.util.ArrayList;

public class CategoryClickListener implements View.OnClickListener
{
	private Context context;
	private int type;
	private String title;
	private String categoryId;
	private String rank;
	private String sortValue;
	private String statId;

	public CategoryClickListener(Context context, int type, String title,
			String categoryId, String rank, String sortValue, String statId)
	{
		this.context = context;
		this.type = type;
		this.title = title;
		this.categoryId = categoryId;
		this.rank = rank;
		this.sortValue = sortValue;
		this.statId = statId;
	}

	@Override
	public void onClick(View v)
	{
		if (type == 1 || type == 2) {
			Intent intent = new Intent(context, BookCategoryBookListActivity.class);
			// The values go under the "data" extra in a fixed order: type, title, category id,
			// rank, sort value. A reader must use the same positions, 0 to 4.
			ArrayList<String> data = new ArrayList<String>();
			data.add(type + "");
			data.add(title);
			data.add(categoryId + "");
			data.add(rank + "");
			data.add(sortValue + "");
			intent.putStringArrayListExtra("data", data);
			context.startActivity(intent);
			// A null or empty stat id skips recording. Otherwise the event is recorded after the
			// activity start is requested.
			if (statId != null && !statId.equals("")) {
				StatisticsManager.record(statId);
			}
		}
	}

}
