/*
 * Writes a batch of hot-search entries into the HotSearch table through one reusable statement
 * cached on the owner. The statement is compiled on first use and then rebound and run once per
 * item.
 */
package com.norrobex.database;

import com.norrobex.search.HotSearchItem;

import java.util.Iterator;
import java.util.List;

class HotSearchInsertTask implements Runnable {
   private final List items;

   HotSearchInsertTask(BookDataManager dataManager, List list) {
      this.owner = dataManager;
      this.items = list;
   }

   @Override
   public void run() {
      // Compiled only once and kept on the owner, so later tasks reuse it. INSERT OR IGNORE skips
      // any row that would break a table constraint.
      if(this.owner.hotSearchInsert == null) {
         this.owner.hotSearchInsert = this.owner.database.compileStatement("INSERT OR IGNORE INTO HotSearch (name,type,hot,code,py) VALUES (?,?,?,?,?)");
      }

      Iterator iter = this.items.iterator();
      while(iter.hasNext()) {
         HotSearchItem item = (HotSearchItem)iter.next();
         // Every parameter is rebound for each item, so no values carry over from the previous
         // row. A null name or py is stored as NULL.
         DbBindHelper.bindStringOrNull(this.owner.hotSearchInsert, 1, item.getName());
         this.owner.hotSearchInsert.bindLong(2, (long)item.getType());
         this.owner.hotSearchInsert.bindLong(3, (long)item.getHot());
         this.owner.hotSearchInsert.bindLong(4, (long)item.getCode());
         DbBindHelper.bindStringOrNull(this.owner.hotSearchInsert, 5, item.getPy());
         this.owner.hotSearchInsert.executeInsert();
      }

   }

   final BookDataManager owner;
}
