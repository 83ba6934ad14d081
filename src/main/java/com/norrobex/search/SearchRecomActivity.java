/*
 * Runs the search screen. The title bar turns into an input box, the hint words from
 * SearchActivityHelper fill a list, and a search hides that list behind a result page. Every
 * search ends in search(), whether it comes from the go button, the keyboard's search key, a
 * tapped hint or the starting intent. search() builds a fresh BookListAdapter and BookListLoadTask
 * for request 4024 with the chosen sort. The clear icon empties the box and brings the hint list
 * back.
 */
package com.norrobex.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.category.BookListAdapter;
import com.norrobex.category.BookListLoadTask;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.TopView;

import jb.activity.mbook.ui.ActivitySkinApplier;

/**
 * 搜索页：输入框与提示词，搜索（请求 4024）后列出书籍，点一本打开其简介。Started by the title
 * bar's search button, or with a word to search at once (extras search_key_word, search_st).
 */
public class SearchRecomActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * Extras read in onCreate: a word to search at once, and the sort type, which is 3 when
	 * absent.
	 */
	public static final String EXTRA_KEY_WORD = "search_key_word";
	public static final String EXTRA_SORT = "search_st";

	private TopView topView;
	private EditText input;
	private ListView wordList;
	private View resultPage;
	private ListViewExt resultList;
	private ListViewBottom bottomView;
	private int sortType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_search_recom);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(this, topView);
		topView.setActivity(this);
		topView.setSearchVisibility(View.GONE);
		topView.setSelectionVisibility(View.GONE);
		topView.setSearchLayoutVisibility(View.VISIBLE);
		input = topView.getInputView();
		// The keyboard shows a search key, which onEditorAction turns into searchInput.
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setOnEditorActionListener(this);
		topView.getClearIcon().setOnClickListener(this);
		findViewById(R.id.search_btn_go).setOnClickListener(this);

		wordList = (ListView) findViewById(R.id.search_lsv_words);
		wordList.setAdapter(new ArrayAdapter(this, R.layout.mb_search_word_item,
				SearchActivityHelper.getInstance().getKeyWords()));
		wordList.setOnItemClickListener(this);
		resultPage = findViewById(R.id.search_result_page);
		resultList = (ListViewExt) findViewById(R.id.listview);

		sortType = getIntent().getIntExtra(EXTRA_SORT, 3);
		String word = getIntent().getStringExtra(EXTRA_KEY_WORD);
		if (word != null && word.length() > 0) {
			input.setText(word);
			search(word);
		}
	}

	/** A new search gets a new adapter and loader, so pages of an earlier word never mix in. */
	private void search(String word) {
		KeyboardUtil.hideSoftInput(this);
		wordList.setVisibility(View.GONE);
		resultPage.setVisibility(View.VISIBLE);
		BookListAdapter adapter = new BookListAdapter(this);
		BookListLoadTask loader = new BookListLoadTask(topView, adapter, 0, "", 4024, 0, sortType, word);
		// Each search adds a new footer, so the previous one is removed first. Without this the
		// list would show one footer per search.
		if (bottomView != null) {
			resultList.removeFooterView(bottomView);
		}
		bottomView = new ListViewBottom(this);
		resultList.addFooterView(bottomView);
		resultList.setAdapter(adapter);
		// The adapter is also the click listener for result rows.
		resultList.setOnItemClickListener(adapter);
		loader.bindViews(findViewById(R.id.loading), bottomView, findViewById(R.id.netFailView),
				findViewById(R.id.notRecordView), resultList);
		loader.load();
	}

	private void searchInput() {
		// Trimmed, so a box holding only spaces searches nothing.
		String word = input.getText().toString().trim();
		if (word.length() > 0) {
			search(word);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == topView.getClearIcon()) {
			input.setText("");
			resultPage.setVisibility(View.GONE);
			wordList.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.search_btn_go) {
			searchInput();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The hint adapter holds the names read by getKeyWords, so each item is a String.
		String word = (String) parent.getItemAtPosition(position);
		input.setText(word);
		search(word);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchInput();
			// True tells the editor the search key was handled; other actions fall through.
			return true;
		}
		return false;
	}
}
