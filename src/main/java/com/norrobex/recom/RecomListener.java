/*
 * Lets the holder of a RecomFragment edit the list of blocks in place before the fragment takes
 * out the tab blocks and fills its rows.
 */
package com.norrobex.recom;

import java.util.List;

/**
 * The screen that holds a recommendation page: it sees the page's blocks before they are shown and
 * may take out the ones that are for itself (a "new content" mark, block type 123).
 */
public interface RecomListener {

	void interceptData(List items);
}
