/*
 * A row view inflated from mb_user_avatar_row. build fills its cells layout with avatar cells and
 * keeps one PayController per cell for the caller to bind.
 */
package com.norrobex.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像列表的一行：每行三个头像格子，下面一条分隔线
 */
class AvatarRow extends LinearLayout {
    List holders;
    View divider;
    private final LinearLayout cells;
    private final LayoutInflater inflater;

    AvatarRow(UserAvatarActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.mb_user_avatar_row, this);
        cells = (LinearLayout) findViewById(R.id.avatar_cells);
        divider = findViewById(R.id.avatar_divider);
    }

    /** 建 lines 行、每行三个空格子，放进 holders */
    void build(int lines) {
        // Each call makes a new list. Cells already in the layout stay there, and only this call's
        // cells get holders.
        holders = new ArrayList();
        // Example: build(2) makes six cells and six holders.
        for (int i = 0; i < lines * 3; i++) {
            View cell = inflater.inflate(R.layout.mb_user_avatar_item, cells, false);
            // A width of 0 with weight 1 gives every cell an equal share of the layout.
            cells.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            PayController holder = new PayController();
            holder.icon = (ImageView) cell.findViewById(R.id.avatar_icon);
            holder.selectedMark = cell.findViewById(R.id.avatar_selected);
            holder.titleView = (TextView) cell.findViewById(R.id.avatar_name);
            holder.actionView = (TextView) cell.findViewById(R.id.avatar_action);
            holders.add(holder);
        }
    }
}
