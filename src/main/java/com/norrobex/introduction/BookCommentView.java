/*
 * A comment-entry panel that inflates its own layout into itself and exposes a text field, a send
 * button, a clear button and a box for child views that callers add. On send, the text has its
 * spaces and line breaks stripped. If anything is left, the panel hides the keyboard, sends the
 * URL-encoded text with the book id through ProtocolHelper, runs the optional callback and clears
 * the field. Otherwise it shows a short toast. The hosting Context must be an Activity that also
 * implements DialogHost, because onClick casts getContext() to both.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.DialogHost;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.util.KeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookCommentView  extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {
	Context context;
	private Button reportButton;
	Button deleteButton;
	EditText editText;
	/**
	 * Only the (Context, int) constructor assigns this, so a panel built from XML posts with book
	 * id 0.
	 */
	private int bookId;
	LinearLayout commentsLayout;
	LayoutInflater inflater;
	private FrameLayout boxLayout;
	
	private Callback callback;

	public BookCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

	public BookCommentView(Context context, int bid) {
		super(context);
		this.context = context;
		this.bookId = bid;
		initViews();
	}

	private void initViews()
	{
		inflater = LayoutInflater.from(context);
		// With this view passed as root, inflate attaches the layout's children to this panel and
		// returns the panel itself, so mylayout and this are the same object.
		LinearLayout mylayout = (LinearLayout) inflater.inflate(R.layout.mb_book_comments_layout, this);
		editText = (EditText) mylayout.findViewById(R.id.edit);
		reportButton = (Button) mylayout.findViewById(R.id.report);
		deleteButton = (Button) mylayout.findViewById(R.id.delete_com);
		boxLayout = (FrameLayout) mylayout.findViewById(R.id.box);
		reportButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		commentsLayout = (LinearLayout)mylayout.findViewById(R.id.editcomments);
		commentsLayout.setVisibility(View.VISIBLE);
		// The clear button starts hidden. Nothing in this class shows it again, so that is left to
		// the text watcher added below.
		deleteButton.setVisibility(View.GONE);
		editText.addTextChangedListener(new CommentTextWatcher(this));
	}
	
	public void hideComments()
	{
		commentsLayout.setVisibility(View.GONE);
	}
	
	public void addCommentView(View v)
	{
		// If the inflated layout has no view with R.id.box, the passed view is silently not added.
		if(boxLayout != null) boxLayout.addView(v);
	}
	
	public void setCallback(Callback c)
	{
		callback = c;
	}
	
	public void showComments()
	{
		commentsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		{
			if(v.getId() == R.id.delete_com)
			{
				editText.setText("");
				editText.setCursorVisible(true);
			}
			else if(v.getId() == R.id.report)
			{
				String str = editText.getText().toString();
				// replaceAll takes a regex, but " " and "\n" match only literal spaces and
				// newlines. For example "a b\nc" becomes "abc", while tabs and other whitespace
				// stay. The stripped string is also what gets sent, not just what gets tested.
				str = str.replaceAll(" ", "");
				str = str.replaceAll("\n", "");
				
				if(!str.equals(""))
				{
					// Throws ClassCastException if the panel was created with a non-Activity
					// Context.
					KeyboardUtil.hideSoftInput((Activity)getContext());
					NetRequest2 netRequest = new NetRequest2(4019);
					netRequest.putInt("bookid", bookId);
					try {
						// "utf-8" is a charset every Java platform must support, so the catch
						// branch is not expected to run.
						netRequest.putString("cont", URLEncoder.encode(str, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ProtocolHelper.sendRequest((DialogHost)getContext(), null, netRequest.getUrl(), 0);
					// The callback runs as soon as sendRequest returns and receives no result from
					// the request.
					if(callback!=null) callback.execute();
					editText.setText("");
				}
				else
				{
					// Nothing is sent for blank input. The cursor is re-shown so the user can keep
					// typing.
					editText.setCursorVisible(true);
					Toast.makeText(context, context.getString(R.string.bookcommentview_1), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Both scroll callbacks are empty, so registering this view as a scroll listener has no
	 * effect.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
