/*
 * Feeds a list view with recommendation rows. Each ProtocolItem in items carries a kind:
 * getItemViewType turns that kind into a view type, and getView hands the type to bindView.
 * bindView reuses the recycled row when it is the right class, or builds a new one, and fills it
 * with the item through setData. While binding, rows of kinds 5 and 101 are recorded in
 * trackedViews, and isTouchOutside tests a screen point against those recorded views. setItems
 * swaps the whole list and forgets the recorded views, addItems appends to it, and nextId numbers
 * book-list rows as they bind.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.category.BookCategoryView;
import com.norrobex.free.BookFreeBannerView;
import com.norrobex.free.BookFreeBookView;
import com.norrobex.free.BookFreeLumpView;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookBlankHead;
import com.norrobex.recom.BookRecomBannerView;
import com.norrobex.recom.BookRecomFitSizeBannerView;
import com.norrobex.recom.BookRecomGuessLike;
import com.norrobex.recom.BookRecomHroScoll;
import com.norrobex.recom.BookRecomStart;
import com.norrobex.recom.BookRecomTabView;
import com.norrobex.recom.BookRecomTextLinkItem;
import com.norrobex.recom.BookRecomYiDianItem;
import com.norrobex.recom.BookRecomZaiKantem;
import com.norrobex.special.BookSpecialBookView;
import com.norrobex.util.Logger;
import com.norrobex.view.GalleryHeaderView;
import com.norrobex.view.GalleryItem;
import com.norrobex.view.OptionVoteView;
import com.norrobex.view.SupportVoteView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A BaseAdapter whose rows are built by hand in bindView rather than inflated from a layout. Every
 * row view is created with the host's activity.
 */
public class RecomViewAdapter extends BaseAdapter {

	/**
	 * Rows in display order; an adapter position is an index into this list. setItems stores the
	 * caller's list object itself and getItems returns it, so changes made through either
	 * reference show up here. getCount and getItem treat null as an empty list.
	 */
	private List items;
	/**
	 * Supplies the activity passed to the constructor of every new row view.
	 */
	private DialogHost host;
	/**
	 * Shared RecomViewTypes instance. It is used only to answer getViewTypeCount.
	 */
	private RecomViewTypes viewTypes;
	/**
	 * Views that isTouchOutside tests against. Only bindView adds to this list, when it builds or
	 * rebinds a row, and never twice. Only setItems empties it.
	 */
	private List trackedViews = new ArrayList();
	/**
	 * Starts with an empty list, so getCount is 0 until addItems or setItems supplies rows.
	 */
	public RecomViewAdapter(DialogHost host) {
		items = new ArrayList();
		this.host = host;
		viewTypes = RecomViewTypes.getInstance();
	}
	
	/**
	 * Records a row's horizontally scrolling part for isTouchOutside, based on the item's kind.
	 * Kinds other than 5 and 101 are ignored.
	 */
	private void trackView(ProtocolItem protocolItem , View view){
		if (protocolItem.getKind() == 5) {
			// For kind 5 the recorded view is the inner scroll child found by id, not the whole
			// row. A touch elsewhere in the row therefore still counts as outside.
			View scroll = view.findViewById(R.id.book_recom_grueelike_scroll);
			if (!trackedViews.contains(scroll))
				trackedViews.add(scroll);
		}else if(protocolItem.getKind() == 101){
			// Kind 101 is recorded only when the row is a GalleryHeaderView, which bindView builds
			// for view type 12.
			if(view instanceof GalleryHeaderView){
				// A gallery with one item or none is not tracked. The item count is read only
				// here, when the view is built or rebound.
				if(((GalleryHeaderView)view).getItemCount() > 1 && !trackedViews.contains(view))
					trackedViews.add(view);
			}
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports no rows, so the list view asks for no views.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is not range checked here; an index outside the list throws from the list's
		// get.
		return items == null ? null : (ProtocolItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever rows are inserted or the list is
		// replaced.
		return position;
	}

	/**
	 * Translates an item's kind into the view type that bindView switches on. Android requires the
	 * result to lie between 0 and getViewTypeCount() - 1. These cases go up to 38, so
	 * RecomViewTypes must report at least 39 types.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType;
		// For example, kind 124 gives view type 32 (coupon button group), and kind 101 gives 12
		// (gallery). Kinds 1 and 100 share type 11, and kinds 103 and 107 share type 14.
		int podType = ((ProtocolItem)items.get(position)).getKind();
		switch(podType){
			case 1:
			case 100:
				viewType = 11;
				break;
			case 4:
				viewType = 1;
				break;
			case 5:
				viewType = 2;
				break;
			case 6:
				viewType = 3;
				break;
			case 7:
				viewType = 4;
				break;
			case 8:
				viewType = 5;
				break;
			case 9:
				viewType = 9;
				break;
			case 10:
				viewType = 10;
				break;
			case 11:
				viewType = 6;
				break;
			case 12:
				viewType = 7;
				break;
			case 13:
				viewType = 8;
				break;
			case 101:
				viewType = 12;
				break;
			case 102:
				viewType = 13;
				break;
			case 103:
			case 107:
				viewType = 14;
				break;
			case 104:
				viewType = 15;
				break;
			case 105:
				viewType = 16;
				break;
			case 106:
				viewType = 17;
				break;
			case 108:
				viewType = 18;
				break;
			case 109:
				viewType = 19;
				break;
			case 110:
				viewType = 20;
				break;
			case 111:
				viewType = 21;
				break;
			case 112:
				viewType = 22;
				break;
			case 113:
				viewType = 23;
				break;
			case 114:
				viewType = 24;
				break;
			case 115:
				viewType = 25;
				break;
			case 116:
				viewType = 26;
				break;
			case 117:
				viewType = 27;
				break;
			case 119:
				viewType = 28;
				break;
			case 120:
				viewType = 29;
				break;
			case 121:
				viewType = 30;
				break;
			case 122:
				viewType = 31;
				break;
			case 124:
				viewType = 32;
				break;
			case 125:
				viewType = 33;
				break;
			case 126:
				viewType = 34;
				break;
			case 127:
				viewType = 35;
				break;
			case 128:
				viewType = 36;
				break;
			case 129:
				viewType = 37;
				break;
			case 130:
				viewType = 38;
				break;
			// Any kind not listed, such as 2 or 118, becomes type 0, a blank head row with no
			// data.
			default:
				viewType = 0;
				break;
		}
		return viewType;
	}

	
	/**
	 * Returns the row view for one position. If the recycled view already holds the right view
	 * class, it is refilled through setData; otherwise a new view of that class is built and
	 * filled. viewType and position must describe the same item, because every case reads
	 * items.get(position) for its data.
	 */
	public View bindView(View convertView, int viewType , int position) {
		switch(viewType){
		case 0:
			// Rows of this pattern store themselves as their tag. The tag's class is what decides
			// whether a recycled view can be reused for a given type.
			if (convertView == null || !(convertView.getTag() instanceof BookBlankHead)) {
				convertView = new BookBlankHead(host.getContextActivity(), null);
				convertView.setTag(convertView);
			}
			break;
		case 1://列表推荐
			if (convertView == null || !(convertView.getTag() instanceof BookRecomYiDianItem)) {
				convertView = new BookRecomYiDianItem(host.getContextActivity(), null);
				((BookRecomYiDianItem) convertView).setData((ProtocolItem) items.get(position));
				// Setting the view as its own tag is what lets the tag check reuse this view on a
				// later call.
				convertView.setTag(convertView);
			} else
				((BookRecomYiDianItem) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 2:
			// the "go" build shows a horizontal scroller instead of the guess-you-like list
			if(AppConfig.getChannel().equals("go")){
				if (convertView == null
						|| !(convertView.getTag() instanceof BookRecomHroScoll)) {
					convertView = new BookRecomHroScoll(host.getContextActivity(), null);
					((BookRecomHroScoll) convertView).setData((ProtocolItem) items.get(position));
					convertView.setTag(convertView);
					// Tracking happens when a view is built or rebound. trackView skips views
					// already in trackedViews.
					trackView((ProtocolItem) items.get(position), convertView);
				} else {((BookRecomHroScoll) convertView.getTag())
						.setData((ProtocolItem) items.get(position));
					trackView((ProtocolItem) items.get(position), convertView);
				}
				// Each channel branch ends with its own break, so case 2 never falls through into
				// case 3.
				break;
				
			}else{
				if (convertView == null
						|| !(convertView.getTag() instanceof BookRecomGuessLike)) {
					convertView = new BookRecomGuessLike(host.getContextActivity(), null);
					((BookRecomGuessLike) convertView).setData((ProtocolItem) items.get(position));
					convertView.setTag(convertView);
					// Recorded on both paths, so a recycled row that is rebound to a new kind 5
					// item is still tested in isTouchOutside.
					trackView((ProtocolItem) items.get(position), convertView);
				} else {
					((BookRecomGuessLike) convertView.getTag()).setData((ProtocolItem) items.get(position));
					trackView((ProtocolItem) items.get(position), convertView);
				}
				break;
			}
		// Type 3 is the only type that builds BookRecomZaiKantem; it is filled like the other
		// simple rows.
		case 3:
			if (convertView == null || !(convertView.getTag() instanceof BookRecomZaiKantem)) {
				convertView = new BookRecomZaiKantem(host.getContextActivity(), null);
				((BookRecomZaiKantem) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomZaiKantem) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 4://链接
			if (convertView == null
					|| !(convertView.getTag() instanceof BookRecomTextLinkItem)) {
				convertView = new BookRecomTextLinkItem(host.getContextActivity(), null);
				((BookRecomTextLinkItem) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomTextLinkItem) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 5:
			if (convertView == null || !(convertView.getTag() instanceof BookRecomStart)) {
				convertView = new BookRecomStart(host.getContextActivity(), null);
				((BookRecomStart) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomStart) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 6://免费书集合
			if (convertView == null || !(convertView.getTag() instanceof BookFreeLumpView)) {
				convertView = new BookFreeLumpView(host.getContextActivity(), null);
				((BookFreeLumpView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookFreeLumpView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 7://免费书item
			if (convertView == null || !(convertView.getTag() instanceof BookFreeBookView)) {
				convertView = new BookFreeBookView(host.getContextActivity(), null);
				((BookFreeBookView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookFreeBookView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 8://书单
			// Book-list rows get a fresh number from nextId on every bind, both when built and
			// when rebound. The number follows binding order, not the row's position: the first
			// bind gets 1, the next 2, and scrolling back to the first row gives it 3.
			if (convertView == null || !(convertView.getTag() instanceof BookSpecialBookView)) {
				convertView = new BookSpecialBookView(host.getContextActivity(), null);
				((BookSpecialBookView) convertView).setData((ProtocolItem) items.get(position));
				((BookSpecialBookView) convertView).setIndex(nextId());
				convertView.setTag(convertView);
			} else {
				((BookSpecialBookView) convertView.getTag()).setData((ProtocolItem) items.get(position));
				((BookSpecialBookView) convertView.getTag()).setIndex(nextId());
			}
			break;
		case 9://tab
			if (convertView == null || !(convertView.getTag() instanceof BookRecomTabView)) {
				convertView = new BookRecomTabView(host.getContextActivity());
				((BookRecomTabView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomTabView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 10://免费书banner
			if (convertView == null || !(convertView.getTag() instanceof BookFreeBannerView)) {
				convertView = new BookFreeBannerView(host.getContextActivity(), null);
				// Gives the free-book banner row a fixed id so it can be found by that id.
				convertView.setId(R.id.book_free_banner);
				((BookFreeBannerView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookFreeBannerView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 11://书籍推荐banner
			if (convertView == null || !(convertView.getTag() instanceof BookRecomBannerView)) {
				convertView = new BookRecomBannerView(host.getContextActivity());
				((BookRecomBannerView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomBannerView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 12:
			if(convertView == null || !(convertView.getTag() instanceof GalleryHeaderView)){
				convertView = new GalleryHeaderView(host.getContextActivity());
				// Builds one GalleryItem per RecInfo in the item's list, holding the RecInfo's
				// image URL and the RecInfo itself as its tag. For example, three RecInfos give a
				// three-image gallery in the same order.
				List urls = new ArrayList();
				
				for(int i = 0; i < ((ProtocolItem)items.get(position)).getRecInfoList().size(); i ++){
					GalleryItem item = new GalleryItem();
					item.mUrl = (((RecInfo)((ProtocolItem)items.get(position)).getRecInfoList().get(i)).getImageInfo().getUrl());
					item.mTag = ((RecInfo)((ProtocolItem)items.get(position)).getRecInfoList().get(i));
					urls.add(item);
				}
				
				((GalleryHeaderView)convertView).setItems(urls);
				convertView.setTag(convertView);
				// Whether the gallery is tracked depends on its item count when built or
				// rebound. A rebind with fewer items does not remove tracking.
				trackView((ProtocolItem) items.get(position), convertView);
			}else{
				// The rebind path rebuilds the gallery list in the same way. It also logs each
				// RecInfo's href at debug level under the tag HREF.
				List urls = new ArrayList();
				for(int i = 0; i < ((ProtocolItem)items.get(position)).getRecInfoList().size(); i ++){
					GalleryItem item = new GalleryItem();
					item.mUrl = (((RecInfo)((ProtocolItem)items.get(position)).getRecInfoList().get(i)).getImageInfo().getUrl());
					item.mTag = ((RecInfo)((ProtocolItem)items.get(position)).getRecInfoList().get(i));
					urls.add(item);
					Logger.debug("HREF", "GalleryHeaderView : "+((RecInfo)((ProtocolItem)items.get(position)).getRecInfoList().get(i)).getHref());
				}
				(((GalleryHeaderView)convertView.getTag())).setItems(urls);
				// trackView runs after setItems, so the count it checks is that of the list just
				// set.
				trackView((ProtocolItem) items.get(position), convertView);
			}			
			break;
		case 13:	
			if(convertView == null || !(convertView.getTag() instanceof NewBookRecomPuzzleView)){
				convertView = new NewBookRecomPuzzleView(host.getContextActivity(), null);
				((NewBookRecomPuzzleView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((NewBookRecomPuzzleView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}			
			break;
		case 14:
			if(convertView == null || !(convertView.getTag() instanceof LabelItemView)){
				convertView = new LabelItemView(host.getContextActivity(), null);
				((LabelItemView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((LabelItemView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 15:
			if(convertView == null || !(convertView.getTag() instanceof HorizontalFlagBookView)){
				convertView = new HorizontalFlagBookView(host.getContextActivity(), null);
				((HorizontalFlagBookView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((HorizontalFlagBookView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}		
			break;
		case 16:
			if(convertView == null || !(convertView.getTag() instanceof SimpleLableView)){
				convertView = new SimpleLableView(host.getContextActivity(), null);
				((SimpleLableView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((SimpleLableView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 17:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomTitleView)){
				convertView = new BookRecomTitleView(host.getContextActivity(), null);
				((BookRecomTitleView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomTitleView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}		
			break;
		case 18:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomTexkLink)){
				convertView = new BookRecomTexkLink(host.getContextActivity(), null);
				((BookRecomTexkLink)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomTexkLink)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 19:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomGapView)){
				convertView =  new BookRecomGapView(host.getContextActivity(), null);
				((BookRecomGapView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomGapView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 20:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomRefreshTableView)){
				convertView = new BookRecomRefreshTableView(host.getContextActivity(), null);
				((BookRecomRefreshTableView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomRefreshTableView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 21:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomCommentSingleView)){
				convertView = new BookRecomCommentSingleView(host.getContextActivity(), null);
				((BookRecomCommentSingleView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomCommentSingleView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 22:
			if(convertView == null || !(convertView.getTag() instanceof BookRecomCommentHeadView)){
				convertView = new BookRecomCommentHeadView(host.getContextActivity(), null);
				((BookRecomCommentHeadView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else{
				((BookRecomCommentHeadView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			}
			break;
		case 23:
			if (convertView == null || !(convertView.getTag() instanceof BookAnnouncementCRCountView)) {
				convertView = new BookAnnouncementCRCountView(host.getContextActivity(), null);
				((BookAnnouncementCRCountView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else 
				((BookAnnouncementCRCountView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 24:
			if (convertView == null || !(convertView.getTag() instanceof BookAnnouncementTableView)) {
				convertView = new BookAnnouncementTableView(host.getContextActivity(), null);
				((BookAnnouncementTableView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else 
				((BookAnnouncementTableView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 25:
			if (convertView == null || !(convertView.getTag() instanceof BookRecomGuessView)) {
				convertView = new BookRecomGuessView(host.getContextActivity(), null);
				((BookRecomGuessView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else 
				((BookRecomGuessView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 26://书籍推荐大图banner
			if (convertView == null || !(convertView.getTag() instanceof BookRecomLargeImageBanner)) {
				convertView = new BookRecomLargeImageBanner(host.getContextActivity(), null);
				((BookRecomLargeImageBanner) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomLargeImageBanner) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 27://分类TAB条目
			if (convertView == null || !(convertView.getTag() instanceof CategoryTabView)) {
				convertView = new CategoryTabView(host.getContextActivity(), null);
				((CategoryTabView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((CategoryTabView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 28://关键词
			if (convertView == null || !(convertView.getTag() instanceof BookRecomSearchKeyWordView)) {
				convertView = new BookRecomSearchKeyWordView(host.getContextActivity(), null);
				((BookRecomSearchKeyWordView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomSearchKeyWordView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 29://搜索列表
			if (convertView == null || !(convertView.getTag() instanceof BookRecomSearchBookListView)) {
				convertView = new BookRecomSearchBookListView(host.getContextActivity(), null);
				((BookRecomSearchBookListView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomSearchBookListView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 30://搜索
			if (convertView == null || !(convertView.getTag() instanceof BookRecomSearchSelectView)) {
				convertView = new BookRecomSearchSelectView(host.getContextActivity(), null);
				((BookRecomSearchSelectView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookRecomSearchSelectView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 31://分类
			if (convertView == null || !(convertView.getTag() instanceof BookCategoryView)) {
				convertView = new BookCategoryView(host.getContextActivity(), null);
				((BookCategoryView) convertView).setData((ProtocolItem) items.get(position));
				convertView.setTag(convertView);
			} else
				((BookCategoryView) convertView.getTag()).setData((ProtocolItem) items.get(position));
			break;
		case 32:
			if(convertView == null || !(convertView.getTag() instanceof BookCouponsBtnGroupView)){
				convertView = new BookCouponsBtnGroupView(host.getContextActivity(), null);
				((BookCouponsBtnGroupView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else
				((BookCouponsBtnGroupView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			break;
			
		case 33:
			if(convertView == null || !(convertView.getTag() instanceof BookHtmlTextView)){
				convertView = new BookHtmlTextView(host.getContextActivity(), null);
				((BookHtmlTextView)convertView).setData((ProtocolItem)items.get(position));
				convertView.setTag(convertView);
			}else
				((BookHtmlTextView)convertView.getTag()).setData((ProtocolItem)items.get(position));
			break;
		case 34:
			// From type 34 through 38, reuse is decided by the class of the recycled view itself,
			// and no tag is set. A view built here can still be reused later by these types,
			// because its own class is checked rather than its tag.
			if(convertView == null || !(convertView instanceof BookRecomFitSizeBannerView)){
				convertView = new BookRecomFitSizeBannerView(host.getContextActivity(), null);
				((BookRecomFitSizeBannerView)convertView).setData((ProtocolItem)items.get(position));
			}else
				((BookRecomFitSizeBannerView)convertView).setData((ProtocolItem)items.get(position));
			break;
		case 35:
			if(convertView == null || !(convertView instanceof BookTopicItemView)){
				convertView = new BookTopicItemView(host.getContextActivity(), null);
				((BookTopicItemView)convertView).setData((ProtocolItem)items.get(position));
			}else
				((BookTopicItemView)convertView).setData((ProtocolItem)items.get(position));
			break;
		case 36:
			if(convertView == null || !(convertView instanceof OptionVoteView)){
				convertView = new OptionVoteView(host.getContextActivity());
				((OptionVoteView)convertView).setData((ProtocolItem)items.get(position));
			}else
				((OptionVoteView)convertView).setData((ProtocolItem)items.get(position));
			break;
		case 37: //支持
			if(convertView == null || !(convertView instanceof SupportVoteView)){
				convertView = new SupportVoteView(host.getContextActivity());
				((SupportVoteView)convertView).setData((ProtocolItem)items.get(position));
			}else
				((SupportVoteView)convertView).setData((ProtocolItem)items.get(position));
			break;
		case 38:
			if(convertView == null || !(convertView instanceof BookTopicEntranceView)){
				convertView = new BookTopicEntranceView(host.getContextActivity());
				((BookTopicEntranceView)convertView).setData((ProtocolItem)items.get(position));
			}else
				((BookTopicEntranceView)convertView).setData((ProtocolItem)items.get(position));
			break;
		// Any type above 38, or a negative one, also gets a blank head row.
		default:
			if (convertView == null || !(convertView.getTag() instanceof BookBlankHead)) {
				convertView = new BookBlankHead(host.getContextActivity(), null);
				convertView.setTag(convertView);
			}
			break;
		}
		// Either the refilled recycled view or the new one; every case leaves a non-null view.
		return convertView;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is recomputed from the item at each call, so the switch in bindView always
		// follows the current kind at this position.
		int viewType = getItemViewType(position);
		return bindView(convertView,viewType,position);
	}

	@Override
	public int getViewTypeCount() {
		// The list view keeps this many pools of recycled views, one per view type.
		return viewTypes.getTypeCount();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Appends the given rows after the existing ones. The list view shows them only after
	 * notifyDataSetChanged is called, since this method does not call it.
	 */
	public void addItems(List adds) {
		items.addAll(adds);
	}
	
	// returns false when the point lies inside one of the tracked horizontally scrolling views
	public boolean isTouchOutside(float x , float y,int l,int t){
		if(t == 1)
			return true;
		Iterator<View> iter = trackedViews.iterator();
		while(iter.hasNext()){
			View view = iter.next();
			// getLocationOnScreen fills only the first two slots with the view's left and top. The
			// next two lines turn the other two slots into right and bottom.
			int[] bounds = new int[4];
			view.getLocationOnScreen(bounds);
			bounds[2] = bounds[0]+view.getWidth();
			bounds[3] = bounds[1]+view.getHeight(); 
			// A view with zero width or height is skipped, since it has no area to touch.
			if(bounds[2]>bounds[0] && bounds[3] > bounds[1]){
				// Edges count as inside. For example, a view at (0, 300) sized 720 by 200 spans
				// 0–720 and 300–500, so the point (720, 500) returns false.
				if(x >= bounds[0] && x <= bounds[2] && y >= bounds[1] && y <= bounds[3]){
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Starts at 1 and is never reset, not even by setItems.
	 */
	private int idCounter = 1;
	/**
	 * Returns the current value and then increments it, so the first call returns 1.
	 */
	public int nextId(){
		return idCounter++;
	}

	/**
	 * Replaces the rows with the caller's list. Recorded views are dropped first, so rows from the
	 * old list no longer count in isTouchOutside; views bound afterwards are recorded again.
	 */
	public void setItems(List items) {
		trackedViews.clear();
		this.items = items;
	}
}
