/*
 * Hit rectangle for one character within a laid-out line, used to test pointer positions and to
 * order boxes for selection. isAfter and isBefore follow the line's flowMode: 0 means rows read
 * left to right and top to bottom; any other value means a column read top to bottom, with points
 * to its right counting as earlier.
 */
package com.jb.reader.layout;

import android.graphics.RectF;

public class CharBox {

	public    LineLayout line;
	public    int index;
	public    RectF bounds;

	public CharBox(LineLayout line, int index, float x, float top, float xx, float bottom) {
		this.line = line;
		this.index = index;
		this.bounds = new RectF(x, top, xx, bottom);
	}

	/**
	 * A point past the box on its own row or column counts as after. A point inside the box is
	 * neither after nor before.
	 */
	public boolean isAfter(float x, float y) {
        boolean af=false;
	    if(line.flowMode==0){
            if (y>bounds.bottom||(y>=bounds.top && y<bounds.bottom && x > bounds.right)) {
                af=true;
            }
	    }else{
            if (x<bounds.left||(x>=bounds.left && x<bounds.right&&y>bounds.bottom)) {
                af=true;
            }
	    }
		
		return af;
	}

	/**
	 * Falls back from box index, to line index, to the book's page index, and then to page height
	 * and width, so boxes on differently sized pages can still be compared.
	 */
	public boolean precedes(CharBox box) {
		if (this.line == box.line)
			return this.index < box.index;
		else if (this.line.page == box.line.page)
			return this.line.index < box.line.index;
		else if(this.line.page.pageWidth==box.line.page.pageWidth && this.line.page.pageHeight ==box.line.page.pageHeight)
			return this.line.page.book.pageIndex<box.line.page.book.pageIndex;
		else if (this.line.page.pageWidth == box.line.page.pageWidth)
			return this.line.page.pageHeight < box.line.page.pageHeight;
		else
			return this.line.page.pageWidth < box.line.page.pageWidth;
		
	}

	public boolean isBefore(float x, float y) {
	    boolean bf=false;
	    if(line.flowMode==0){
		    if (y<bounds.top||(y>=bounds.top&&y<bounds.bottom && x < bounds.left)) {
		        bf=true;
			}
		}else{
		    if (x > bounds.right || (x>=bounds.left&&x<bounds.right && y < bounds.top)) {
                bf=true;
            }
		}
		return bf;
	}
	
	/**
	 * Returns the single character this box covers, located by adding the box index to the line's
	 * start offset in the item's text.
	 */
	public String toString(){
		String str=line.info.item.getText().substring(line.info.start+index, line.info.start+index+1);
		return str;
	}
}
