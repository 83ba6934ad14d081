/*
 * Image URL plus the tag object that GalleryHeaderAdapter.getItem returns.
 */
package com.norrobex.view;

public class GalleryItem
{
    public String mUrl = "";

    public Object mTag = null;
}
