/*
 * Holds one range of chapter ids as two public int bounds.
 */
package com.norrobex.protocol.core.model;

/**
 * 索引区间: a range of chapter ids [start, end) of a book that may be downloaded.
 */
public class IndexItem {

	public int start;

	public int end;
}
