/*
 * Orders BookItem lists by the pinyin of the first character of each book name, caching that
 * pinyin on the item. Mode 0 builds a new list by binary insertion: findInsertIndex places each
 * item using compareStrings, and then the head element is reinserted. Modes 1 and 2 sort the given
 * list in place with the comparator classes. A single shared instance comes from getInstance.
 */
package jb.activity.mbook.business.bookimport.until;

import java.util.ArrayList;
import java.util.Collections;

import jb.activity.mbook.business.bookimport.BookItem;

public class PinyinSorter {
	private static PinyinSorter pineinsorter;
	
	/**
	 * 搜索要插入的位置。
	 * @param arrayList 当前有序数组
	 * @param target 要插入数据的拼音
	 */
	private int findInsertIndex(ArrayList arrayList,String target){
		// k is the low bound and l the exclusive high bound, with j probing the midpoint. Lists of
		// one or two items are answered explicitly before the loop.
		int i = arrayList.size();
		int j = (0+i)/2;
		int k = 0;
		int l = i;
		
		if(((BookItem)arrayList.get(0)).pinyin==null){
			((BookItem)arrayList.get(0)).pinyin = PinyinConverter.getInstance().toPinyin(((BookItem)arrayList.get(0)).getName().substring(0, 1));
		}
		
		if(i==1){
			int  r = compareStrings(((BookItem)arrayList.get(0)).pinyin.toCharArray(),target.toCharArray());
			if(r==0)
				return 1;
			else if(r==2)
				return 0;
			else if(r==1)
				return 1;
				
		}
		
		if(i==2){
			if(compareStrings(((BookItem)arrayList.get(0)).pinyin.toCharArray(),target.toCharArray())==2)
				return 0;
			
	         if(((BookItem)arrayList.get(1)).pinyin==null){
	         	((BookItem)arrayList.get(1)).pinyin = PinyinConverter.getInstance().toPinyin(((BookItem)arrayList.get(1)).getName().substring(0, 1));
			}
	        
			int  r = compareStrings(((BookItem)arrayList.get(1)).pinyin.toCharArray(),target.toCharArray());
			if(r==0)
				return 2;
			else if(r==2)
				return 1;
			else if(r==1)
				return 1;
		}

        while(true){
            // 查找区间收缩到边界时释放拼音资源
            if(j==k || j==l){
                if(PinyinConverter.dictionary!=null){
                    PinyinConverter.dictionary.release();
                    PinyinConverter.dictionary= null;
                }
                j++;
                break;
            }
            if(((BookItem)arrayList.get(j)).pinyin==null){
				((BookItem)arrayList.get(j)).pinyin = PinyinConverter.getInstance().toPinyin(((BookItem)arrayList.get(j)).getName().substring(0, 1));
			}
            int result = compareStrings(((BookItem)arrayList.get(j)).pinyin.toCharArray(),target.toCharArray());
            // Result 0 means the probe sorts before the target, so the search moves right, and 2
            // moves it left. Equal (1) inserts just after the probe. Example with pinyins [a, c,
            // e] and target d: 'c'<'d' gives k=1, j=2, then 'e'>'d' gives l=2, j=1. Now j==k, so
            // the loop returns 2, giving [a, c, d, e].
            if(result==0){
                k = j;
                j=(k+l)/2;
                continue;
            }else if(result == 2){
                l = j;
                j=(k+l)/2;
                continue;
            }else if(result == 1){
                j++;
                break;
            }
        }
        return j;
	}
	
	/**
	 * 进行比较
	 * @param a 
	 * @param b
	 * @return 0：A比B小；  1：相等；  2：A比B大
	 */
	private int compareStrings(char[] a,char[] b){
		// Lowercases only the first character of each copied array, for ASCII A-Z, then compares
		// at most six characters. A shorter string that is a prefix of the other sorts first, and
		// strings that differ only after six characters count as equal.
		int result=1;
		if(a[0]>64 && a[0]<91){
			a[0]+=32;
		}
		if(b[0]>64 && b[0]<91){
			b[0]+=32;
		}
        for(int i=0;i<6;i++){
            if(i == a.length &&i==b.length){
               break;
            }
            if(i == a.length){
                result = 0;
                break;
            }
            
            if(i == b.length){
                result = 2;
                break;
            }
            
            if(a[i]>b[i]){
                result = 2;
                break;
            }else if(a[i]<b[i]){
                result = 0;
                break;
            }
        }
        return result;
	}
	
	
	public static PinyinSorter getInstance() {
		if (pineinsorter == null) {
			pineinsorter = new PinyinSorter();
		}
		return pineinsorter;
	}
	
	/**
	 * 向已经排序好的数组中插入要的数据
	 * @param arrayList 已经排序好的数组
	 * @param bookitem 要插入的元素
	 */
    private void insertSorted(ArrayList arrayList,BookItem bookitem){
        if(arrayList.size() == 0){
           arrayList.add(bookitem);
        }else{
        	if(bookitem.pinyin==null){
        		bookitem.pinyin = PinyinConverter.getInstance().toPinyin(bookitem.getName().substring(0, 1));
        	}
            // The pinyin is cached on the item before searching, because findInsertIndex compares
            // against the string alone.
            int i = findInsertIndex(arrayList,bookitem.pinyin);
            arrayList.add(i, bookitem);
        }
    }
    
    /**
     * 将一个无序数组排成有序的 （如何在数组中后插入的话可采用此方法）
     * @param arrayList 无须数组
     * @return 有序数组
     */
	private  ArrayList insertionSort(ArrayList arrayList) {
		ArrayList larray = new ArrayList(arrayList.size());
		for (int i = 0; i < arrayList.size(); i++) {
			BookItem bookItem = (BookItem) arrayList.get(i);
			insertSorted(larray, bookItem);
		}
		// The input list is left in its order; the result is a new list.
		return insertFirstSorted(larray);
	}
	
	/**
	 * 在已经排好序的数组中 调正最前面的元素（ 大小写的排序）
	 * @param arrayList 
	 * @return 排序好的数据
	 */
	private  ArrayList insertFirstSorted(ArrayList arrayList) {
		if (arrayList.size() == 0)
			return arrayList;

		Object first = arrayList.get(0);
		arrayList.remove(0);

		// Reinserts the old head before the first item whose pinyin is equal or greater, or last
		// if there is none. For example, head 'b' with the rest [a, c]: 'a' is smaller, 'c' is
		// greater, so the result is [a, b, c].
		for (int i = 0; i < arrayList.size(); i++) {
			if (compareStrings(((BookItem) arrayList.get(i)).pinyin.toCharArray(),
					((BookItem) first).pinyin.toCharArray()) >= 1) {
				arrayList.add(i, first);
				return arrayList;
			}
		}
		arrayList.add(first);
		return arrayList;
	}
	
	/**
	 * 将拼音数组进行升叙或者降序排
	 * @param mode
	 * @param arrayList
	 */
	public ArrayList sortBy(int mode, ArrayList arrayList) {
		// Only mode 0 returns a different list, so callers must use the return value. Modes 1 and
		// 2 reorder the argument in place, and any other mode returns it unchanged.
		switch (mode) {
		case 0:
			arrayList = insertionSort(arrayList);
			break;
		case 1:
			sortDescending(arrayList);
			break;
		case 2:
			sortAscending(arrayList);
			break;
		default:
			break;
		}
		return arrayList;

	}

	/**
	 * 将拼音按照升序进行排
	 * @param arrayList
	 */
	public  void sortAscending(ArrayList arrayList) {
		Collections.sort(arrayList, new AscendingComparator(this));
	}
	/**
	 * 将拼音按照降序进行排
	 * @param arrayList
	 */
	public  void sortDescending(ArrayList arrayList) {
		Collections.sort(arrayList, new DescendingComparator(this));
	}	
}
