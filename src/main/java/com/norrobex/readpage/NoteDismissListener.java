/*
 * When any dismissal of the note dialog occurs, calls the reader's onNoteDialogClosed, which
 * reloads the underline ranges from the stored notes.
 */
package com.norrobex.readpage;

import android.content.DialogInterface;

/**
 * After the note dialog the page shows the book's notes again.
 */
class NoteDismissListener implements DialogInterface.OnDismissListener
{
	final BookReadActivity activity;

	NoteDismissListener(BookReadActivity activity)
	{
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog)
	{
		activity.onNoteDialogClosed();
	}
}
