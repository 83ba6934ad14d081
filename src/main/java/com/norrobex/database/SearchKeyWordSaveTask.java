/*
 * Upserts search keywords by name. For each keyword it counts existing rows with that name and
 * then runs an UPDATE if any exist or an INSERT OR IGNORE if none do. Both statements are compiled
 * on first use and cached on the owner, so later runs reuse them. The name and py values go
 * through bindString, which rejects null, so both must be non-null.
 */
package com.norrobex.database;

import com.norrobex.search.SearchKeyWord;

import java.util.Iterator;
import java.util.List;

class SearchKeyWordSaveTask implements Runnable {
   private final List items;

   SearchKeyWordSaveTask(BookDataManager dataManager, List list) {
      this.owner = dataManager;
      this.items = list;
   }

   @Override
   public void run() {
      Iterator iter = this.items.iterator();
      while(iter.hasNext()) {
         SearchKeyWord keyword = (SearchKeyWord)iter.next();
         // A count above 0 updates every row with this name. A count of exactly 0 inserts. Any
         // other count writes nothing.
         int updCount = this.owner.countKeyWord(keyword.getName());
         if(updCount > 0) {
            if(this.owner.keyWordUpdate == null) {
               this.owner.keyWordUpdate = this.owner.database.compileStatement("UPDATE SearchKeyWord SET flag =?,weight=?,code=?,py=? WHERE name = ?");
            }

            this.owner.keyWordUpdate.bindLong(1, (long)keyword.getFlag());
            this.owner.keyWordUpdate.bindLong(2, (long)keyword.getWeight());
            this.owner.keyWordUpdate.bindLong(3, (long)keyword.getCode());
            this.owner.keyWordUpdate.bindString(4, keyword.getPy());
            // The name is bound last because it fills the WHERE clause, which is the fifth
            // placeholder.
            this.owner.keyWordUpdate.bindString(5, keyword.getName());
            this.owner.keyWordUpdate.executeInsert();
         } else if(updCount == 0) {
            if(this.owner.keyWordInsert == null) {
               this.owner.keyWordInsert = this.owner.database.compileStatement("INSERT OR IGNORE INTO SearchKeyWord (name,flag,weight,code,py) VALUES (?,?,?,?,?)");
            }

            this.owner.keyWordInsert.bindString(1, keyword.getName());
            this.owner.keyWordInsert.bindLong(2, (long)keyword.getFlag());
            this.owner.keyWordInsert.bindLong(3, (long)keyword.getWeight());
            this.owner.keyWordInsert.bindLong(4, (long)keyword.getCode());
            this.owner.keyWordInsert.bindString(5, keyword.getPy());
            this.owner.keyWordInsert.executeInsert();
         }
      }

   }

   final BookDataManager owner;
}
