/*
 * Coordinates background chapter downloads. downloadBook sends one index request per book unless
 * one is already outstanding. handleData expands the returned index ranges into chapter rows in
 * ChapterDatabase and wakes a ChapterWorker on a low-priority HandlerThread, which downloads the
 * pending rows. Three lock objects guard shared state: requestLock for requestingBooks, pageLock
 * for the map of claimed chapters, and chapterLock for the book-state check with its inserts and
 * for the worker's clear. init must run first because context, database and handler are only set
 * there.
 */
package com.jb.chapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.core.model.IndexItem;
import com.norrobex.protocol.response.IndexList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节管理器：负责章节的后台下载与状态管理。
 */
public class ChapterManager implements RequestListener {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ChapterManager instance=null;
	
	Context context=null;
	
	ChapterDatabase database=null;
	
	byte chapterLock[]=new byte[0];
	
	/**
	 * Maps bookid to the chapter ids currently claimed by the worker. The inner values are always
	 * 1, so each inner map acts as a set.
	 */
	HashMap<Integer,HashMap<Integer, Integer>> downloadedChapters=new HashMap<Integer, HashMap<Integer,Integer>>();
	
	private byte pageLock[]=new byte[0];
	
	/**
	 * Holds books with an outstanding index request or an unfinished download. Only the keys
	 * matter; every value is 1.
	 */
	HashMap<Integer, Integer> requestingBooks=new HashMap<Integer,Integer>();
	
	private byte requestLock[]=new byte[0];
	
	private Handler handler=null;
	
	HandlerThread thread=null;
	ChapterWorker worker=null;
	
	/**
	 * Set by stopDownload and checked by the worker loop; the worker resets it after clearing.
	 */
	boolean stopped=false;
	
	/**
	 * The worker stores the current time in milliseconds here each time it starts a book.
	 */
	long lastUpdateTime=0l;
	
	/**
	 * Untyped list of ChapterListener; the notify methods skip null entries.
	 */
	private List listeners=new ArrayList();
	
	private ChapterManager()
	{
		
	}
	
	public static ChapterManager getInstance()
	{
		if(instance==null)
			instance=new ChapterManager();
		return instance;
	}
	
	void postStatus(String status) {
		// handler is null until init runs, so no status can be posted before then.
		Message msg = handler.obtainMessage();
		msg.obj = status;
		handler.sendMessage(msg);
	}
	
	final void notifyProgress(int bookid,int chapterid){
		for(int i=0;i<listeners.size();i++){
			ChapterListener listener=(ChapterListener) listeners.get(i);
			if(listener!=null)
				listener.onDownloadProgress(bookid, chapterid);
		}
	}
	
	/**
	 * The thread and worker are created once; later calls reuse them. MIN_PRIORITY keeps downloads
	 * behind other work.
	 */
	private void ensureWorker() {
		if(worker==null){
			thread=new HandlerThread("ChapterManager");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			worker=new ChapterWorker(this,thread.getLooper());
		}
	}
	
	final void notifyBookComplete(int bookid){
		for(int i=0;i<listeners.size();i++){
			ChapterListener listener=(ChapterListener) listeners.get(i);
			if(listener!=null)
				listener.onBookDownloaded(bookid);
		}
	}
	
	final void notifyBookFailed(int bookid){
		for(int i=0;i<listeners.size();i++){
			ChapterListener listener=(ChapterListener) listeners.get(i);
			if(listener!=null)
				listener.onDownloadFailed(bookid);
		}
	}
	
	public void downloadBook(int bookid){
		// An empty name suppresses the already-started status message in the duplicate branch.
		downloadBook(bookid, "");
	}
	
	public void downloadBook(int bookid,String bookname){
		synchronized(requestLock){
			// Allows only one index request per book at a time. A repeat call posts a status and
			// wakes the worker instead of sending again.
			if(!requestingBooks.containsKey(bookid)){
				NetRequest2 request=new NetRequest2(4522);
				request.addParam("bookid", bookid);
				request.setListener(this);
				request.send();
				// The entry is removed by onRequestFinished on error or when there is nothing to
				// fetch, or by clearRequest when the worker finishes the book.
				requestingBooks.put(bookid,1);
			}else{
				if(bookname!=null && bookname.length()>0){
					postStatus(context.getString(R.string.chaptermanager_3)+bookname+context.getString(R.string.chaptermanager_2)+context.getString(R.string.book_chapter_download_started));
				}
				scheduleDownload();
			}
		}
	}
	
	public void init(Context context){
		// A second init is ignored. The application context is kept instead of the caller's
		// context.
		if(this.context!=null)
			return;
		this.context=context.getApplicationContext();
		this.database=new ChapterDatabase(this.context);
		handler=new StatusHandler(this);
		// The worker is started at init only if pending chapters remain from an earlier run.
		if(this.database.nextPendingChapter()==null)
			return;
		ensureWorker();
		worker.sendEmptyMessage(1);
	}
	
	@Override
	public void error(NetRequest2 request) {
		this.postStatus(context.getString(R.string.get_bookinfo_fail));
		onRequestFinished(request);
	}
	
	protected void onRequestFinished(NetRequest2 request) {
		synchronized(this.requestLock){
			// The bookid parameter is read back and converted to the Integer key used in put.
			this.requestingBooks.remove(Integer.valueOf(request.getParam("bookid")));
		}
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		if(response instanceof IndexList){
			IndexList indexList=(IndexList)response;
			// When isDown is false, the book is released with the chaptermanager_4 status.
			if(indexList.isDown()){
				postStatus(context.getString(R.string.chaptermanager_3)+indexList.getBookName()+context.getString(R.string.chaptermanager_2)+context.getString(R.string.book_chapter_download_starting));
				int bookid=indexList.getBookId();
				String bookname=indexList.getBookName();
				List chapters=new ArrayList();
				for(int j=0;j<indexList.getIndexes().size();j++){
					IndexItem ii=(IndexItem) indexList.getIndexes().get(j);
					// Ranges exclude the end. For example, start 3 and end 6 yields chapters 3, 4
					// and 5; an end at or below start yields none.
					for(int k=ii.start;k<ii.end;k++){
						ChapterItem item=new ChapterItem();
						item.setBookId(bookid);
						item.setChapterId(k);
						chapters.add(item);
					}
				}
				if(chapters.size()>0){
					// Holding chapterLock makes the state read and the writes one step with
					// respect to the worker's clearAll.
					synchronized(chapterLock){
						int state=database.getBookState(bookid);
						// State 1 is a finished book: its chapters are rewritten as pending and
						// the book is reopened with its count zeroed. State -1 means there is no
						// row yet, so the book is created first. State 0 only adds chapters.
						if(state==1){
							database.insertPendingChapters(chapters);
							database.setBookState(bookid, 0);
						}else{
							if(state==-1)
								database.saveBook(bookid,bookname);
							database.saveChapters(chapters);
						}
					}
					ensureWorker();
					worker.sendEmptyMessage(1);
				}else{
					// Releasing the book here lets a later downloadBook send a new request.
					onRequestFinished(request);
				}
			}else{
				postStatus(context.getString(R.string.chaptermanager_4));
				onRequestFinished(request);
			}
		}else{
			// Non-index responses and index responses with nothing to fetch release the book here.
			// For an index with chapters, the worker releases it once every chapter is done.
			onRequestFinished(request);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		this.postStatus(context.getString(R.string.net_state_no_well));
		onRequestFinished(request);
	}
	
	public void addListener(ChapterListener listener){
		// Adding the same listener twice has no effect.
		if(!listeners.contains(listener))
			listeners.add(listener);
	}
	
	/** 标记章节为处理中，若此前未被标记则返回true。 */
	public boolean markChapterIfNew(int bookid,int chapterid){
		// result becomes true only if the chapter is already claimed.
		boolean result=false;
		synchronized(pageLock){
			if(downloadedChapters.containsKey(bookid)){
				result=downloadedChapters.get(bookid).containsKey(chapterid);
			}else{
				// The first claim for a book creates its inner map.
				downloadedChapters.put(bookid, new HashMap<Integer, Integer>());
			}
			if(!result)
				downloadedChapters.get(bookid).put(chapterid, 1);
		}
		// For example, markChapterIfNew(3, 7) returns true, a second call returns false, and after
		// unmarkChapter(3, 7) it returns true again.
		return !result;
	}
	
	public void scheduleDownload(){
		ensureWorker();
		worker.sendEmptyMessage(1);
	}
	
	protected void clearRequest(int bookid) {
		synchronized(requestLock){
			// Called by the worker once a book completes.
			requestingBooks.remove(bookid);
		}
	}
	
	public void unmarkChapter(int bookid,int chapterid){
		synchronized(pageLock){
			if(downloadedChapters.containsKey(bookid)){
				downloadedChapters.get(bookid).remove(chapterid);
			}
		}
	}
	
	public void removeListener(ChapterListener listener){
		if(listener==null)
			return;
		if(listeners.contains(listener))
			listeners.remove(listener);
	}
	
	public void stopDownload(){
		ensureWorker();
		// The flag is set before message 2 is queued, so a running loop exits at its next check.
		// The clear itself runs on the worker thread after the current message.
		stopped=true;
		worker.sendEmptyMessage(2);
	}
	public boolean isDownloading(int bookid)
	{
		// True only while bookid has an entry; the size check just short-circuits.
		return requestingBooks!=null&&requestingBooks.size()>0&&requestingBooks.get(bookid)!=null;
	}
}
