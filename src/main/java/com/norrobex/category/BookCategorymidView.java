/*
 * Renders one mid-category: a title bar with its name and optional new-item count, above a grid of
 * item cells, four per row. The style given to the constructor picks the backgrounds, the title
 * bar height and whether titleNoView shows. BookCategoryLargeView sets that style from the group's
 * position. bindItems fills the title from TypeList and attaches CategoryClickListener instances
 * to the bar and to each new cell. It creates rows and cells only where none exist yet. Cell width
 * is computed once at construction from the screen width and density.
 */
package com.norrobex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.CategoryItem;
import com.norrobex.protocol.response.TypeList;
import com.norrobex.util.ActivityUtil;

import java.util.List;

public class BookCategorymidView extends FrameLayout {
	ViewGroup contentView = null;
	private TextView titleView;// 标题
	private TextView newAddView;// 最新新增
	private ImageView newImageView;// 新图标
	private View newView;// 红底板
	private LinearLayout rowsContainer;
	private LinearLayout titleBar;
	private TextView nameView;
	private float cellWidth;
	static float sideMargin = 0;
	private float padding = 0f;

	private Context context;
	private int style = 0;
	
	private View titleNoView;

	public BookCategorymidView(Context context, AttributeSet attrs,int style) {
		super(context, attrs);
		this.context = context;
		this.style = style;
		initViews();
		computeCellWidth();
	}

	private void initViews() {
		contentView = (ViewGroup) inflate(context,
				R.layout.mb_book_category_midview, this);
		titleView = (TextView) contentView
				.findViewById(R.id.book_category_midview_title);
		newAddView = (TextView) contentView
				.findViewById(R.id.book_category_midview_newadd);
		newImageView = (ImageView) contentView
				.findViewById(R.id.book_category_midview_newimg);
		newView = contentView
				.findViewById(R.id.book_category_midview_newview);
		rowsContainer = (LinearLayout) contentView
				.findViewById(R.id.book_category_midview_ly);
		titleBar = (LinearLayout) contentView
				.findViewById(R.id.book_category_midview_title_ly);
		titleNoView = contentView.findViewById(R.id.book_category_midview_title_no);
		// Edited in place, then set back at the end so the new height takes effect.
		LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		// Styles 1 and 2 use the big title background, a taller bar and a visible titleNoView; 3
		// and any other value use the small background without it. Styles 1 and 3 also give the
		// rows container a background.
		if(style == 1){
			rowsContainer.setBackgroundResource(R.drawable.mb_book_categoy_midview_bg);
			titleBar.setBackgroundResource(R.drawable.mb_book_category_midview_titlebg_big_selector);

			titleNoView.setVisibility(View.VISIBLE);
			pp.height = (int) (context.getResources().getDimension(R.dimen.categroy_l_gone_size) +context.getResources().getDimension(R.dimen.categroy_tiltle_l_height));
		} else if (style == 2) {
			titleBar.setBackgroundResource(R.drawable.mb_book_category_midview_titlebg_big_selector);
			
			titleNoView.setVisibility(View.VISIBLE);
			pp.height = (int) (context.getResources().getDimension(R.dimen.categroy_l_gone_size) +context.getResources().getDimension(R.dimen.categroy_tiltle_l_height));
		} else if (style == 3) {
			rowsContainer.setBackgroundResource(R.drawable.mb_book_categoy_midview_bg);
			titleBar.setBackgroundResource(R.drawable.mb_book_category_midview_titlebg_min_selector);
			titleNoView.setVisibility(View.GONE);
			pp.height = (int) context.getResources().getDimension(R.dimen.categroy_tiltle_l_height);
		}else {
			titleBar.setBackgroundResource(R.drawable.mb_book_category_midview_titlebg_min_selector);
			titleNoView.setVisibility(View.GONE);
			pp.height = (int) context.getResources().getDimension(R.dimen.categroy_tiltle_l_height);
		}
		titleBar.setLayoutParams(pp);
	}
	/**
	 * Adds 0.5 so that truncating to int would round to nearest; computeCellWidth keeps the float,
	 * so 10 at scale 1.5 gives 15.5.
	 */
	public float scaleWithRounding(float size, float scale) {
		return size * scale + 0.5f;
	}

	public View bindItems(List bcigis, int bigCode, TypeList typeList) {
		if (bcigis == null || bcigis.size() < 1) {
			return null;
		}

		// bind left bar
		int midCode = ((CategoryItem) bcigis.get(0)).getMidCode();
		String midName = "";
		String adduom = "";
		// An unknown mid code leaves the name empty and the new-count views visible with empty
		// text.
		if (typeList.getMidItem(midCode) != null) {
			midName = typeList.getMidItem(midCode).getName();
			if(typeList.getMidItem(midCode).getNewCount() > 0){
				// The text is the first string resource, then the count, then the second string
				// resource.
				adduom = getResources().getString(R.string.bookcategorymidview_1) + typeList.getMidItem(midCode).getNewCount() +getResources().getString(R.string.bookcategorymidview_2);
			}else{
				newAddView.setVisibility(View.INVISIBLE);
				newImageView.setVisibility(View.INVISIBLE);
				newView.setVisibility(View.INVISIBLE);
			}
		}

		titleView.setText(midName);
		newAddView.setText(adduom);

		// A type 1 listener for the whole mid category, given the large and mid codes as strings
		// and an empty item id; cells below use type 2 with the item's own codes.
		CategoryClickListener clickListener = new CategoryClickListener(
				context, 1, midName, bigCode
						+ "", midCode + "", "", null);
		titleBar.setOnClickListener(clickListener);

		int size = bcigis.size();
		for (int i = 0; i < size; ++i) {
			CategoryItem item = (CategoryItem) bcigis.get(i);
			// Maps the index to a grid position: item 9 goes to row 2, column 1.
			int rows = i / 4;
			int cols = i % 4;
			LinearLayout row;// 整个行
			// Rows and cells are created only beyond the existing count, so a repeat call reuses
			// them; reused cells keep the click listener from their first creation.
			if (rows >= rowsContainer.getChildCount()) {
				row = new LinearLayout(this.getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				rowsContainer.addView(row);
			} else {
				row = (LinearLayout) rowsContainer.getChildAt(rows);
			}
			View cell;
			if (cols >= row.getChildCount()) {
				cell = inflate(this.getContext(),
						R.layout.mb_book_category_itemview, null);
				LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// This width overrides the MATCH_PARENT just given, so four cells share the padded
				// screen width.
				cellParam.width = (int) cellWidth;
				cell.setLayoutParams(cellParam);
				cell.setOnClickListener((new CategoryClickListener(context,
						2, item.getName(),
						item.getLargeCode() + "", item.getMidCode() + "", item.getId() + "", null)));
				row.addView(cell);
			} else {
				cell = row.getChildAt(cols);
			}
			nameView = (TextView)cell.findViewById(R.id.book_category_itemview_name);
			nameView.setText(item.getName());
			// The item's colour value is cast to int for setTextColor.
			nameView.setTextColor((int)item.getColor());
			// The last column hides one separator view, and every cell in the last row hides the
			// other. With 6 items, (6-1)/4 = 1, so items 4 and 5 are last-row cells.
			if(cols == 3){
				cell.findViewById(R.id.book_category_itemview_v).setVisibility(View.INVISIBLE);
			}
			if(rows == (size - 1) / 4){
				cell.findViewById(R.id.book_category_itemview_v1).setVisibility(View.INVISIBLE);
			}
		}

		return contentView;
	}

	/**
	 * Splits the screen width, less 10 scaled on each side, into four. At 1080 pixels and density
	 * 3, padding is 30.5 and each cell is 254.75 wide.
	 */
	protected void computeCellWidth() {
		float totalWidth;
		float scale;
		totalWidth = ActivityUtil.screenWidth;
		scale = ActivityUtil.density;

		padding = scaleWithRounding(10f, scale);
		cellWidth = (totalWidth - padding * 2) / 4f;
	}
}
