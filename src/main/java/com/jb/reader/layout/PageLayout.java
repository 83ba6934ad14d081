/*
 * Builds the hit-test and drawing geometry for one rendered page of a Book by gathering its lines
 * and turning each into a LineLayout of CharBox rectangles. findNeighbor and findPrevious map a
 * touch point to a character box, optionally relative to a reference box from an earlier hit.
 * drawBetween, drawLines and drawSegments paint a fill or an underline across a range of boxes.
 * Pages that share a PageInfo are ordered by the book's page index, and otherwise by width and
 * then height, so a selection anchor on another page can still be compared with this one.
 */
package com.jb.reader.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jb.reader.RenderMode;

import java.util.ArrayList;
import java.util.List;

public class PageLayout{

	public    Book book;
	public    int pageWidth;
	public    int pageHeight;
	public    LineLayout[] lines;
	
	public PageLayout(Book book) {
		this.book = book;
		PageInfo pi = book.getPageInfo();
		this.pageWidth=pi.size.getWidth();
		this.pageHeight=pi.size.getHeight();
		List<LineInfo> linfos = collectLines(book);
		int lsize = linfos.size();
		if(lsize<0) return;
		lines = new LineLayout[lsize];
		
		for (int i = 0; i < lsize; i++) 
			lines[i] = new LineLayout(this, i, linfos.get(i));
	}
	
	/**
	 * Tries each line from startIndex toward the end (findtonext) or toward the start using strict
	 * containment, and returns the first hit. A startIndex of -1, or one past the end, yields null
	 * without looping.
	 */
	private CharBox findInLines(int startIndex, float x, float y,boolean findtonext) {
		int len = lines.length;
		if(findtonext)
            for (int i = startIndex; i < len; i++) {
                LineLayout line = lines[i];
                CharBox box = line.findSegment(x, y);
                if (box != null)
                	return box;
            }
		else
			for (int i = startIndex; i >= 0; i--) {
                LineLayout line = lines[i];
                CharBox box = line.findSegment(x, y);
                if (box != null)
                    return box;
            }
		return null;
	}
	
	/**
	 * Like findInLines, but uses the nearest-box matching of findSegmentScan, so a point in a gap
	 * between characters or lines still resolves to a box. Scanning toward higher lines uses the
	 * backward mode of findSegmentScan.
	 */
	private CharBox findInLineRange(int startIndex, int endIndex, float x, float y,boolean findtonext) {
		if(findtonext)
			for (int i = startIndex; i <= endIndex; i++) {
                LineLayout line = lines[i];
                CharBox box = line.findSegmentScan(x, y,true);
                if (box != null)
                	return box;
            }
		else
			for (int i = endIndex; i >= startIndex; i--) {
                LineLayout line = lines[i];
                CharBox box = line.findSegmentScan(x, y,false);
                if (box != null)
                    return box;
            }
		return null;
	}
	
	/**
	 * Items with spec 3 or 8 contribute their lines directly, and spec 7 items are Paragraph
	 * containers whose nested spec 3 or 8 items contribute theirs. Lines of any other spec get no
	 * layout and cannot be hit.
	 */
	private List<LineInfo> collectLines(Book book) {
		List<LineInfo> list = new ArrayList<LineInfo>();
		List<LineInfo> lines = book.getLines();
		for (LineInfo line : lines) {
			byte spec = line.item.getSpec();
			if (spec == 3 || spec==8) {
				list.add(line);
			} else if (spec == 7) {
				// take the lines of the nested items
				Paragraph p = (Paragraph) line.item;
				List<LineItem> para = p.getItems();
				for (LineItem l : para) {
				    byte ispec = l.getSpec();
					if (ispec == 3||ispec==8) {
						list.addAll(l.getLines());
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Places the marker at the box's right edge, centred unitGap above its bottom, in row mode; in
	 * column mode it sits below the box, centred halfWidth left of it, matching drawBitmapAt. The
	 * marker is grown by half its size on each side for the test and shrunk back before returning,
	 * so a 40×40 bitmap accepts touches in an 80×80 area.
	 */
	public RectF bitmapHitRect(CharBox[] boxes, int index, Bitmap bitmap, float x, float y){
	    RectF r=boxes[index].bounds;
	    int fm=boxes[index].line.flowMode;
	    float bp=boxes[index].line.unitGap;
	    float hhw=boxes[index].line.halfWidth;
	    int bhw=bitmap.getWidth()/2;
	    int bhh = bitmap.getHeight() / 2;
	    RectF rf=new RectF();
	    if(fm==0){
            rf.left=r.right;
            rf.top =r.bottom-bp-bhh;
        }else{
            rf.left=r.left-hhw-bhw;
            rf.top=r.bottom;
        }
	    rf.right =rf.left+bhw+bhw;
        rf.bottom=rf.top+bhh+bhh;
        rf.inset(-bhw, -bhh);
	    if(rf.contains(x, y)){
	        rf.inset(bhw, bhh);
	        return rf;

        }
        return null;
	}
	
	/**
	 * With no reference box, or one from another book, the whole page is searched from the top.
	 * Otherwise the search starts next to the reference box in the direction of the point, first
	 * within its line and then through the following or preceding lines. A point inside the
	 * reference box returns that box unchanged.
	 */
	public CharBox findNeighbor(CharBox refbox,float x,float y){
        CharBox result=null;
        if(refbox==null||this.book!=refbox.line.page.book){
            result=findInLines(0, x, y,true);
        }else{
            //按参照锚进行findInlines，光标移动
            if(refbox.isAfter(x, y)){
                result=refbox.line.findSegmentInRange(refbox.index+1,x, y,true);
                if(result==null)
                    result=findInLines(refbox.line.index+1, x, y,true);
            }else if(refbox.isBefore(x, y)){
                result=refbox.line.findSegmentInRange(refbox.index-1,x, y,false);
                if(result==null)
                   result=findInLines(refbox.line.index-1, x, y,false);
            }else{
                result=refbox;
            }
        }
        return result;
    }
	
	public void drawLines(Canvas canvas, RenderMode mode, int lstart, int lend, Paint remarkPaint) {
		for(;lstart<=lend;lstart++){
			LineLayout l=lines[lstart];
			drawSegments(canvas, mode, l.boxes, 0, l.boxes.length-1, remarkPaint);
		}
	}

	/**
	 * A null box1 starts from the first line and a null box2 ends on the last, so passing both as
	 * null paints the whole page. When both boxes share a line index, only the boxes between them
	 * are painted. Otherwise the partial first and last lines are painted, and drawLines fills the
	 * whole lines in between.
	 */
	public void drawBetween(Canvas canvas, RenderMode mode, CharBox box1, CharBox box2, Paint remarkPaint) {
		int lindex=lines.length-1;
		int segindex=lines[lindex].boxes.length-1;
		if (box1 != null && box2 != null && box1.line.index==box2.line.index) {
			drawSegments(canvas, mode, box1.line.boxes, box1.index, box2.index, remarkPaint);
			return;
		}
		int lineSeg1=0;//第一行
		if (box1 != null) {
		     lineSeg1 = box1.line.index;
            drawSegments(canvas, mode, box1.line.boxes, box1.index, box1.line.boxes.length-1, remarkPaint);
            lineSeg1++;
		}
		if (box2 != null) {
	         lindex = box2.line.index;
		    drawSegments(canvas, mode, box2.line.boxes, 0, box2.index, remarkPaint);
	        lindex--;
		}
		drawLines(canvas, mode, lineSeg1, lindex, remarkPaint);
	}


	/**
	 * Remarking draws a 4-unit-thick underline centred unitGap above the row's bottom, or a
	 * vertical bar halfWidth left of a column. Any other mode fills from box i to box j, trimmed
	 * by unitWidth at the top and unitGap at the bottom. All geometry comes from box i's line.
	 */
	public void drawSegments(Canvas canvas, RenderMode mode, CharBox[] boxes, int i, int j, Paint remarkPaint) {
	    RectF left = boxes[i].bounds;
		RectF right= boxes[j].bounds;
		int fm=boxes[i].line.flowMode;
		float up=boxes[i].line.unitWidth;
		float bp=boxes[i].line.unitGap;
		float hhw=boxes[i].line.halfWidth;
		if (mode == RenderMode.remarking) {
            if(fm==0){
                canvas.drawRect(left.left, right.bottom-bp-2, 
                        right.right, right.bottom-bp+2, remarkPaint);
            }else{
                canvas.drawRect(left.left-hhw-2, left.top, 
                        left.left-hhw+2, right.bottom, remarkPaint);
            }
		}else{
		    canvas.drawRect(left.left, left.top+up, right.right, right.bottom-bp, remarkPaint);
		}
	}
	
	public void drawBitmapAt(Canvas canvas, CharBox[] boxes, int index, Bitmap bitmap)
	{
	    RectF r=boxes[index].bounds;
        int fm=boxes[index].line.flowMode;
        float bp=boxes[index].line.unitGap;
        float hhw=boxes[index].line.halfWidth;
        if(fm==0){
            canvas.drawBitmap(bitmap, r.right, r.bottom-bp-bitmap.getHeight()/2, null);
        }else{
            canvas.drawBitmap(bitmap, r.left-hhw-bitmap.getWidth()/2, r.bottom, null);
        }
	}
	
	/**
	 * Uses the same ordering rule as precedesPage, but against a Book that may have no PageLayout,
	 * reading its size from pageInfo; follows mirrors it.
	 */
	public boolean precedes(Book book) {
		if(this.book.pageInfo==book.pageInfo)
			return this.book.pageIndex<book.pageIndex;
		else
			if(this.pageWidth==book.pageInfo.size.getWidth())
				return this.pageHeight<book.pageInfo.size.getHeight();
			else
				return this.pageWidth<book.pageInfo.size.getWidth();
	}
	
	public boolean precedesPage(PageLayout page){
		if(this.book.pageInfo==page.book.pageInfo)
            return this.book.pageIndex<page.book.pageIndex;
		else
			if(this.pageWidth==page.pageWidth)
				return this.pageHeight<page.pageHeight;
			else
				return this.pageWidth<page.pageWidth;
	}
	
	public boolean follows(Book book){
	    if(this.book.pageInfo==book.pageInfo)
            return this.book.pageIndex>book.pageIndex;
        else
            if(this.pageWidth==book.pageInfo.size.getWidth())
                return this.pageHeight>book.pageInfo.size.getHeight();
            else
                return this.pageWidth>book.pageInfo.size.getWidth();
	}
	
	public boolean followsPage(PageLayout page){
        if(this.book.pageInfo==page.book.pageInfo)
            return this.book.pageIndex>page.book.pageIndex;
        else
            if(this.pageWidth==page.pageWidth)
                return this.pageHeight>page.pageHeight;
            else
                return this.pageWidth>page.pageWidth;
    }
	
	public CharBox findPrevious(CharBox refbox, float x, float y) {
	    CharBox result=null;
	    if(refbox==null){
	        
	    }else{
	        PageLayout oldPage=refbox.line.page;
	        if(this==oldPage){
	            if(refbox.isAfter(x, y)){
	                result=findInLineRange(refbox.line.index,lines.length-1, x, y,false);
	            }else if(refbox.isBefore(x, y)){
	                result=findInLineRange(0,refbox.line.index, x, y,true);
	            }else{
	                result=refbox;
	            }
	        }else{
	            if(oldPage.precedesPage(this)){
	                result=findInLineRange(0,lines.length-1, x, y,false);
	            }else if(oldPage.followsPage(this)){
	                result=findInLineRange(0,lines.length-1, x, y,true);
	            }else{
	                result=null;
	            }
	        }
	    }
	    return result;
	}
}
