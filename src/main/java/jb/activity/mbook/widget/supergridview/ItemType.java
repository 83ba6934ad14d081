package jb.activity.mbook.widget.supergridview;

/**
 * Kind of a cell of a HeaderFooterGridView: an adapter item, a header or footer cell, or a header
 * or footer that spans the row.
 */
public enum ItemType {
    NORMAL, HEADERITEM, FOOTERITEM, HEADERVIEW, FOOTERVIEW
}
