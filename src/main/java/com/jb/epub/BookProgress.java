/*
 * Subclass of ProgressBase that adds nothing of its own.
 */
package com.jb.epub;

import com.jb.reader.epub.store.ProgressBase;

public class BookProgress extends ProgressBase
{

}
