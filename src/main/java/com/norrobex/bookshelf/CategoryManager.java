/*
 * Reads a book's shelf category from ConfigManager through a single instance created on first use.
 */
package com.norrobex.bookshelf;

import com.norrobex.config.ConfigManager;

/**
 * 书架分类：每本网络书所属的分类名，保存在 ConfigManager 中（键 book_category_<bookId>）。
 */
public class CategoryManager {

    private static CategoryManager instance;

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    /** 未分类时返回空串 */
    public String getCategory(String bookId) {
        // E.g. bookId "77" reads the key book_category_77, and a missing key gives an empty
        // string.
        return ConfigManager.getInstance().getString("book_category_" + bookId, "");
    }
}
