/*
 * Holds the views of one avatar cell, the DataItem shown in it and its position, all filled and
 * read elsewhere.
 */
package com.norrobex.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.protocol.data.DataItem;

/**
 * 头像格子：头像、名字、使用中标记和购买/使用按钮，以及它显示的头像
 */
class PayController {
    DataItem item;
    ImageView icon;
    View selectedMark;
    TextView titleView;
    TextView actionView;
    int position;
}
