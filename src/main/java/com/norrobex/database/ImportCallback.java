/*
 * Signals that a legacy import attempt has finished or been skipped.
 */
package com.norrobex.database;

public interface ImportCallback {
    void onImportComplete();
}
