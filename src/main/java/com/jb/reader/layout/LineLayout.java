/*
 * Turns one typeset line into an array of CharBox rectangles in page coordinates and answers which
 * box a point falls in. The constructor builds the boxes at once, so the page and its book must
 * already be able to map y. Items with spec 8 become a single column of square boxes with flowMode
 * 1. Every other item becomes a row built word by word. The unitWidth, unitGap and halfWidth
 * fields are later read by PageLayout to place highlights and markers.
 */
package com.jb.reader.layout;

import android.graphics.RectF;

import com.jb.config.ReadConfigProvider;

import java.util.List;

public class LineLayout {

	public PageLayout page;
	public CharBox[] boxes;
	public LineInfo info;
	public int index;
	
	public int unitWidth;
	public int unitGap;
	public int halfWidth;
	public int flowMode;
	
	public LineLayout(PageLayout page, int index, LineInfo info) {
		this.unitWidth=0;
        this.unitGap=0;
        this.halfWidth=0;
        this.flowMode=0;
        this.page = page;
		this.info = info;
		this.index = index;
		layoutSegments();
	}
	
	private void layoutSegments(){
		int len = info.end - info.start;
		// A negative span leaves boxes null, and the finders and toString treat null as a line
		// with no boxes.
		if(len<0) return;
		
		float[] widths = info.item.charWidths;
		float rx = info.x;
		float ry = page.book.mapY(info.y);

		// vertical flow: boxes stacked in one column
		if(info.item.getSpec()==8){
			float rrx = rx+info.charSize;
			halfWidth=(int)info.width/2;
			boxes = new CharBox[len];
			float nry=ry+info.charSize;
			// Each box begins where the previous one ended. For example, charSize 20 starting at
			// ry 100 gives boxes spanning 100–120, then 120–140.
			for (int i = 0; i < len; i++, ry=nry, nry=ry+info.charSize) {
				boxes[i] = new CharBox(this, i, rx, ry, rrx, nry);
			}
			flowMode=1;
			return;
		}

		float rd = info.wordSpacing;
		List<Word> ws = info.words;
        int wlen = ws.size();
		
		// Box bottoms include the line spacing, so drawing later trims unitWidth from the top and
		// unitGap, half the spacing, from the bottom.
		unitWidth=(int)ReadConfigProvider.getInstance().getCharWidth(info.textSize)/4;//TODO:do not use magic number
		unitGap=(int)(info.lineSpacing/2);
		float nry=ry+info.textSize+info.lineSpacing;
		
		// The array is sized by summing word lengths rather than the line span, because boxes are
		// made only for characters inside words.
		int bcnt=0;
	    for (int i = 0; i < wlen; i++) {
	        Word w = ws.get(i);
	        bcnt+=(w.end-w.start);
	    }
	    boxes = new CharBox[bcnt];
		
		int d=0;
		for (int i = 0; i < wlen; i++) {
			Word w = ws.get(i);
			// Word offsets are absolute within the item, while charWidths is indexed from the
			// item's startOffset, hence the subtraction.
			int bi = w.start-info.item.startOffset;
			int bj = w.end-info.item.startOffset;
			for (; bi < bj; bi++) {
				float rrx = rx + widths[bi];
				boxes[d] = new CharBox(this, d, rx, ry, rrx, nry);
				d++;
				rx=rrx;
			}
			// Word spacing is added only after each word, so that gap belongs to no box and
			// containment tests there find nothing.
			rx += rd;
		}
	}

	public CharBox findSegment(float x, float y) {
		return findSegmentInRange(0, x, y, true);
	}
	
	/**
	 * Matches by order rather than containment. Backward returns the first box the point is not
	 * after; forward returns the last box it is not before. The result is null when the point lies
	 * wholly past the last box, or wholly before the first.
	 */
	public CharBox findSegmentScan(float x, float y, boolean backward) {
		CharBox result = null;
		
		if(boxes==null||boxes.length==0){
			return result;
		}
		
		//判断所在范围
		int len = boxes.length;
		if(backward){
			if(boxes[len-1].isAfter(x, y))
				return result;
		}else{
			if(boxes[0].isBefore(x, y))
				return result;
		}
		
        //返回
		if(backward){
			for (int i=0; i<len;i++) {
				if(!boxes[i].isAfter(x, y)){
					return boxes[i];
				}
			}
		}else{
			for (int i=len-1; i>=0;i--) {
				if(!boxes[i].isBefore(x, y)){
					return boxes[i];
				}
			}
		}
		
		return result;
	}

	public CharBox findSegmentInRange(int refindex, float x, float y,
			boolean backward) {
		CharBox result = null;
		
		if(boxes==null||boxes.length==0||refindex>=boxes.length||refindex<0){
			return result;
		}
		
        //判断所在范围
		int len = boxes.length-1;
		int start=0,end=len;
		if(backward){
			start=refindex;
		}else{
			end=refindex;
		}
		RectF sr = boxes[start].bounds;
		RectF er = boxes[end].bounds;
        if (x<sr.left||y<sr.top||
        	x>er.right||y>er.bottom){
        	return result;
        }
		
        //返回
		if(backward){
			for (int i=start; i<=end;i++) {
				if(boxes[i].bounds.contains(x, y)){
					return boxes[i];
				}
			}
		}else{
			for (int i=end; i>=start;i--) {
				if(boxes[i].bounds.contains(x, y)){
					return boxes[i];
				}
			}
		}
		return result;
	}

	public String toString() {
		String result = null;
		if (boxes == null||boxes.length==0) {
			return result;
		}
		int len = boxes.length;
		RectF left = boxes[0].bounds;
		RectF right= boxes[len-1].bounds;
		result = "[" + left.left + "," + left.top + "," + right.right + ","
				+ right.bottom + "]" + this.info.toString();
		return result;
	}
	
}
