package com.norrobex.util;

/**
 * 文件操作，同 FileUtil。
 */
public class FileHelper extends FileUtil {
}
