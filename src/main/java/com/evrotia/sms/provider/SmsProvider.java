/*
 * Static queries against the SMS inbox content provider. getLatestSmsId finds the highest _id, and
 * getInboxMessages loads the inbox row with a given _id as SmsMessage objects. SmsInboxHandler
 * calls the first to detect a new arrival and the second to fetch it. Both close their cursor in
 * finally and catch query exceptions instead of throwing.
 */
package com.evrotia.sms.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class SmsProvider
{
	public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
	
    public static long getLatestSmsId(Context context)
    {
        // -1 is returned for an empty inbox, a null cursor, or a query that threw.
        long smsId = -1;
        Cursor c = null;
        try {
            // The limit clause appended to the descending sort order makes the provider return
            // only the row with the largest id.
            c = context.getContentResolver().query(INBOX_URI,
                new String[]{Columns._ID},
                null,
                null,
                Columns._ID + " desc limit 1");
            if (c == null || !c.moveToFirst()) {
                return -1;
            }
            smsId = c.getLong(0);
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return smsId;
    }

    public static List getInboxMessages(Context context, long lastSmsId)
    {
        List list = new ArrayList();
        // Ids of 0 or below, including the -1 from getLatestSmsId, skip the query and give an
        // empty list.
        if(lastSmsId > 0)
        {
            String columns[] = {
                Columns._ID,
                Columns.THREAD_ID,
                Columns.DATE,
                Columns.BODY,
                Columns.READ,
                Columns.ADDRESS,
            };
            // Selects only rows of the inbox type with exactly this id; the ascending date order
            // applies only if several rows match.
            String selection = Columns.TYPE + " = ? AND " + Columns._ID + " = ? ";
            String selectionArgs[] = {Integer.toString(Columns.MESSAGE_TYPE_INBOX), lastSmsId + ""};
            
            Cursor cursor = null;
            try
            {
                cursor = context.getContentResolver().query(INBOX_URI, columns,
                	selection, selectionArgs, Columns.DATE + " asc");
                if(cursor != null)
                {
                    while(cursor.moveToNext())
                    {
                        // Column indexes follow the columns array order: 0 _id, 1 thread_id, 2
                        // date, 3 body, 4 read, 5 address.
                        long id = cursor.getLong(0);
                        long threadId = cursor.getLong(1);
                        long date = cursor.getLong(2);
                        String text = cursor.getString(3);
                        int read = cursor.getInt(4);
                        String sender = cursor.getString(5);
                        list.add(new SmsMessage(context, id, threadId, date, text, read, 0, sender));
                    }
                }                
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return list;
    }
    
    static interface Columns extends BaseColumns
    {
        public static final String THREAD_ID = "thread_id";
        public static final String ADDRESS = "address";
        public static final String TYPE = "type";
        public static final String DATE = "date";
        public static final String BODY = "body";
        public static final String READ = "read";

        /**
         * Value of the type column for received messages in the platform SMS provider.
         */
        public static final int MESSAGE_TYPE_INBOX = 1;
    }
}
