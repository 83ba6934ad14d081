/*
 * Runs typesetting commands on the Looper it is given, changing the owning Typesetter's state and
 * notifying its view. Code 1 restarts typesetting from an item and a file offset. Codes 4 and 5
 * ask the view, at most once each, for the page after the last or before the first known page.
 * Code 7 retypesets, code 8 clears everything and quits the looper, and code 9 relayouts every
 * book. Codes 11 and 12 relayout or update the blur of one Book, code 10 runs rapidTypeset, and
 * code 13 refreshes all books.
 */
package com.jb.reader.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jb.reader.TypesetContext;

class TypesetHandler extends Handler
{
	final Typesetter owner;
	public TypesetHandler(Typesetter typesetter, Looper looper) {
		super(looper);
		owner=typesetter;
	}
	@Override
	public void handleMessage(Message msg) {
		// typeset from the item in obj at the offset in arg1
		if(msg.what==1)
		{
		    // state is 2 while a full typeset runs and 3 once it is done. Pending code-10 messages
		    // are removed first, so a queued rapidTypeset does not run after the reset.
		    owner.state=2;
			owner.handler.removeMessages(10);
			LineItem item=(LineItem)msg.obj;
			int fileOffset=msg.arg1;
			owner.bookList.reset();
			TypesetContext.getInstance().begin();
			
			owner.startItem=item;
			owner.startOffset=fileOffset;
			owner.cachedPage=null;
			owner.typeset();
			owner.state=3;
			if(owner.view!=null) owner.view.onTypesetFinished();
		}else
		// continue after the last page, once
		if((msg.what==4)&&(!owner.forwardRequested))
		{
			if((owner.view!=null)&&(owner.pages.size()>0))
			{
				owner.forwardRequested=true;
				owner.view.requestNextPage((PageInfo)owner.pages.get(owner.pages.size()-1));
			}
		}else
		// continue before the first page, once
		if((msg.what==5)&&(!owner.backwardRequested))
		{
			if((owner.view!=null)&&(owner.pages.size()>0))
			{
				owner.backwardRequested=true;
				owner.view.requestPreviousPage((PageInfo)owner.pages.get(0));
			}
		}else
		if(msg.what==7)
		{
			owner.typeset();
			if(owner.view!=null)
				owner.view.onLayoutChanged();
		}else
		// shut down the typesetting thread
		if(msg.what==8)
		{
			owner.cachedPage=null;
			owner.pages.clear();
			owner.bookList.clear();
			TypesetContext.getInstance().release();
			// Once the looper has quit, later messages sent to this handler are not delivered.
			owner.handler.getLooper().quit();
		}else
		if(msg.what==9)
		{
			for(int i=0;i<owner.bookList.size();i++)
			{
				owner.bookList.get(i).setCacheEnabled(false);
				owner.bookList.get(i).relayout();
				owner.bookList.get(i).setCacheEnabled(true);
			}
			if(owner.view!=null)
				owner.view.onTypesetFinished();
		}else
		if(msg.what==11)
		{
			((Book)msg.obj).relayout();
			if(owner.view!=null)
				owner.view.postInvalidate();
		}else
		if(msg.what==10)
		{
			owner.rapidTypeset();
		}else
		if(msg.what==12)
		{
			((Book)msg.obj).updateBlur();
			if(owner.view!=null)
				owner.view.postInvalidate();
		}else
		if(msg.what==13)
		{
            for(int i=0;i<owner.bookList.size();i++)
            {
                owner.bookList.get(i).refresh();
            }
            if(owner.view!=null)
                owner.view.postInvalidate();
        }
	}
}
