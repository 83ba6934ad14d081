/*
 * Static tests of whether a character belongs to small fixed tables: opening and closing
 * punctuation, dashes, and half- and full-width spaces. There are also range checks for ASCII
 * letters and digits, which charType folds into a small numeric code.
 */
package com.jb.reader.layout;

public class CharClasses {
	
	/**
	 * Holds both ASCII and full-width forms of most marks, so the same check serves Latin and CJK
	 * text.
	 */
	private static char[] endPunctuation = { ',', '，', '.', '。', ';', '；', ':',
			'：', '!', '！', '、', '\'', ',', '-', '?', '？', '”', '》', '>', ')', '}',
			'"', '】', '）', '」','』' };

    private static char[] dashChars = { '-', '\'' };

    private static char[] startPunctuation = { '《','“', '<', '(', '{', '[','（','‘','「','『'};

    /**
     * Unlike endPunctuation, this table adds the right single quote and omits the hyphen, the
     * ASCII apostrophe and double quote, and '】'.
     */
    private static char[] closePunctuation = { ',', '，', '.', '。', ';', '；', ':',
            '：', '!', '！', '、', ',', '?', '？', '”', '》', '>', ')', '}',
            '）', '’','」','』' };
    
    private static char[] spaceChars = {' ','　'};
    
    /**
     * Each table test is a linear scan that stops at the first match; a character found in no
     * table returns false.
     */
    public static boolean isEndPunctuation(char ch){
    	boolean ret=false;
    	for (char cend : endPunctuation) {
    		if(ch==cend){
    			ret=true;
    			break;
    		}
    	}
    	return ret;
    }
    
    public static boolean isStartPunctuation(char ch){
        boolean ret=false;
        for (char cstart : startPunctuation) {
            if(ch==cstart){
                ret=true;
                break;
            }
        }
        return ret;
    }
    
    public static boolean isClosePunctuation(char ch){
        boolean ret=false;
        for (char cend : closePunctuation) {
            if(ch==cend){
                ret=true;
                break;
            }
        }
        return ret;
    }

    public static boolean isDash(char ch){
    	boolean ret=false;
    	for (char cdash : dashChars) {
    		if(ch==cdash){
    			ret=true;
    			break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Only ASCII A–Z and a–z count, so accented and full-width letters return false; isDigit
     * likewise accepts only ASCII 0–9.
     */
    public static boolean isLatinLetter(char ch) {
        return (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z'));
    }
    
    public static boolean isSpace(char ch){
    	boolean ret=false;
    	for (char cspace : spaceChars) {
    		if(ch==cspace){
    			ret=true;
    			break;
    		}
    	}
    	return ret;
    }
    
    public static boolean isDigit(char ch) {
        return ('0' <= ch && ch <= '9');
    }
    
    /**
     * Returns 1 for an ASCII letter, 2 for an ASCII digit and 0 for anything else. For example,
     * 'k' gives 1, '7' gives 2 and '，' gives 0.
     */
    public static byte charType(char ch) {
    	byte ret=0;
    	if (isLatinLetter(ch))
    		ret=1;
    	else if(isDigit(ch))
    		ret=2;
    	return ret;
    }

}
