/*
 * Applies one protocol response to the book introduction page. A comment list fills or extends the
 * list and may update the comment count; a book list feeds the detail view. The page number
 * decides between replacing and appending comments. The funid in a book list's href decides which
 * part of the detail view it fills.
 */
package com.norrobex.introduction;

import android.view.View;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.CommentList;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.util.ParamUtil;

import java.util.List;

// 处理结果
class IntroductionResponseTask implements Runnable {
    final BookIntroductionPageView owner;
    private final ProtocolResponse response;

    IntroductionResponseTask(BookIntroductionPageView p_Owner, ProtocolResponse response) {
        owner = p_Owner;
        this.response = response;
    }

    @Override
    public void run() {
        // No return follows, but a null response matches neither instanceof test below, so the
        // fail state is the only effect.
        if (response == null) {
            owner.detailView.showFailState();
        }
        if (response instanceof CommentList) {// 评论相关
            CommentList l_CommentList = (CommentList) response;
            // The total is taken only from page 1, so later pages don't change the shown count.
            if (1 == l_CommentList.getCurrentPage()) {
                int count = l_CommentList.getTotal();
                owner.detailView.updateCount(count);
            }
            // Page 0 or 1 counts as a fresh load: the data is replaced, loading is hidden and the
            // list is shown.
            if (l_CommentList.getCurrentPage() <= 1) {
                owner.listAdapter.setData(response);
                // 初始化页码或者下拉刷新时
                owner.listFrame.showLoading(false);
                owner.netFailView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
                // showContent runs only when more pages remain. When this first page is also the
                // last, the frame changes only if the adapter is empty, and then it shows its
                // empty state.
                if (l_CommentList.getCurrentPage() >= l_CommentList.getTotalPage()) {
                    if (owner.listAdapter.getCount() <= 0) {
                        owner.listFrame.showEmpty(true);
                    }
                } else {
                    owner.listFrame.showLoading(false);
                    owner.listFrame.showContent();
                }
            } else {// 加载更多时
                owner.listAdapter.appendData(response);
                // After appending, content is shown only when more pages remain; on the last page
                // the frame is left as it was.
                if (l_CommentList.getCurrentPage() < l_CommentList.getTotalPage()) {
                    owner.listFrame.showLoading(false);
                    owner.listFrame.showContent();
                }
            }
            owner.commentView.showComments();
        } else if (response instanceof BookList) {// 书籍相关
            BookList books = (BookList) response;
            // The funid parameter of the list's href identifies which request produced it.
            int funId = ParamUtil.getInt(books.getHref(), "funid");
            List<BookInfo> bookList = books.getBooks();
            bookList.size();
            if (funId == 4031) {
                for (int i = 0; i < bookList.size(); i++) {
                    BookInfo newBook = bookList.get(i);
                    // Every book whose id equals the page's bookId updates the count. With no
                    // match the count keeps its previous value.
                    if (owner.bookId == newBook.getBookId()) {
                        int count = newBook.getCommentCount();
                        owner.detailView.updateCount(count);
                    }
                }
                owner.detailView.setBooks(response);
                owner.detailView.setLoading(false);
                // dataLoaded records on the owner that a 4031 book list has arrived;
                // commentsLoaded below does the same for a 4015 list that was applied.
                owner.dataLoaded = true;
            }
            // A 4015 list is used only while the detail view's count is 0. For example, if a 4031
            // list already set the count to 5, a later 4015 list is ignored.
            boolean enable = owner.detailView.getCommentCount() == 0;
            if (enable && funId == 4015) {
                owner.detailView.setComments(response);
                owner.commentsLoaded = true;
            }
        }
    }
}
