/*
 * Hides the downloading icon after a download ends. It walks the adapter's books and, for every
 * cloud book whose id matches, updates the holder at the grid child with the same index.
 */
package com.norrobex.bookshelf;

import android.view.View;

import java.util.List;

class ItemRefreshTask implements Runnable {
        ItemRefreshTask(BookShelfAdapter adapter,int id){
            this.adapter = adapter;
            this.bookId = id;
        }
        final BookShelfAdapter adapter;
        private final int bookId;
        @Override
        public void run(){
            int index = 0;
            List books = adapter.books;
            for (Object element : books){
                BookItem bookItem = (BookItem)element;
                // The loop does not stop at a match, so duplicate entries are all updated; a
                // missing child holder is skipped.
                if (bookItem.isCloudBook() && bookItem.getBookId() == bookId){
                    BookshelfItemHolder holder = this.adapter.getHolderAt(index);
                    if (holder != null){
                        holder.downloadingIcon.setVisibility(View.GONE);
                    }
                }
                index++;
            }
        }
    }
