/*
 * Lazily creates a single shared ConfigManager on the first getInstance call; that instance keeps
 * the BookDataManager instance obtained when it is constructed.
 */
package jb.activity.mbook.business.config;

import com.norrobex.database.BookDataManager;

public class ConfigManager {

    private static ConfigManager instance;
    private BookDataManager mDataManager = BookDataManager.getInstance();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

}
