/*
 * Holds a word's character span in the item's text, with start inclusive and end exclusive, plus a
 * ratio value.
 */
package com.jb.reader.layout;

public class Word
{
    public int start;
    public int end;
    public float ratio;
    
    public Word()
    {
        start=0;
        end=0;
        ratio=0.0f;
    }
    
    public String toString()
    {
        String strRet="Word:";
        strRet+="start:"+start+" end:"+end;
        strRet+="\n";
        return strRet;
    }
}
