/*
 * Opens CommentReplyActivity for a tapped list row, passing the comment and book id, and starts it
 * for a result.
 */
package com.norrobex.introduction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norrobex.protocol.data.Comment;

class CommentItemClickListener implements OnItemClickListener {
	final CommentPanel panel;
	
	CommentItemClickListener(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the adapter count belong to the footer view that CommentPanel adds,
		// so those taps are ignored.
		if(position < panel.adapter.getCount()) {
			Comment comment = (Comment) panel.adapter.getItem(position);
			// A commend key of 0 means there is no reply target; CommentViewHolder2 also makes
			// both buttons unclickable for such rows.
			if (comment.getCommendKey() != 0) {
				Intent it = new Intent(panel.activity,
						CommentReplyActivity.class);
				it.putExtra("comment", comment);
				it.putExtra("bookid", panel.bookId);
				panel.activity.startActivityForResult(it, 0);
			}
		}
	}
}
