/*
 * Lets the note list use BaseDataLoader's view-state handling even though the data is local: the
 * network callbacks do nothing. getDataCount reports the adapter's count to the base class.
 * refresh reloads the adapter, writes the book name and note count into the header, then calls
 * updateViewState.
 */
package com.norrobex.notes;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;

public class NoteListLoader extends BaseDataLoader {

	private NoteAdapter adapter;
	private NoteBookInfoView infoView;

	public NoteListLoader(NoteBookInfoView infoView, NoteAdapter adapter) {
		this.adapter = adapter;
		this.infoView = infoView;
	}

	@Override
	public void requestData() {

	}

	@Override
	public int getDataCount() {
		return adapter.getCount();
	}

	@Override
	public void error(NetRequest2 netRequest2) {

	}

	@Override
	public void finish(NetRequest2 netRequest2) {

	}

	/**
	 * reloadNotes must run first so the header and view state see the new count.
	 */
	public void refresh() {
		adapter.reloadNotes();
		infoView.setBookInfo(adapter.getBook(), adapter.getCount());
		updateViewState();
	}

	@Override
	public void handleData(NetRequest2 netRequest2,
			ProtocolResponse response) {

	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 netRequest2) {

	}

}
