/*
 * Plain record of a book's name, reading position, page count and selection.
 */
package com.norrobex.bookdir;

public class ReadRecord {
    public String name;           /**书名 */
    public int readPosition;     /**章节在目录中的位置*/
    public int pageCount;         /** 页数*/
    /**
     * Defaults to -1 until a last page is assigned.
     */
    public int lastPage = -1;
    public boolean selected = false;
}
