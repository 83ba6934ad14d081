package com.norrobex.protocol.response;

/**
 * Holds one sign record's title, time and content, all starting empty, plus the response that
 * created it.
 */
public class SignRecordItem {

    public String title;

    public String time;

    public String content;

    final SignRecordResponse owner;

    public SignRecordItem(SignRecordResponse response) {
        owner = response;
        time = "";
        title = "";
        content = "";
    }
}
