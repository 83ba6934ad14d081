/*
 * Click handler for search word labels. It opens SearchRecomActivity with the tapped label's text
 * as the keyword and a fixed sort value.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrobex.search.SearchRecomActivity;
import com.norrobex.view.BookListLabelItemView;

/**
 * A search word label: opens the search page searching for the label's word.
 */
class SearchWordClickListener implements View.OnClickListener {

	private final Context context;

	SearchWordClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, SearchRecomActivity.class);
		// Casts the clicked view, so this listener must only be set on BookListLabelItemView
		// labels.
		intent.putExtra(SearchRecomActivity.EXTRA_KEY_WORD, ((BookListLabelItemView) v).getLabel());
		intent.putExtra(SearchRecomActivity.EXTRA_SORT, 3);
		context.startActivity(intent);
	}
}
