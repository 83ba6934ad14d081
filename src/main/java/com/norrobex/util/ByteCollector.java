package com.norrobex.util;

import java.io.ByteArrayOutputStream;

/**
 * 在内存中收集字节。
 */
public class ByteCollector extends ByteArrayOutputStream {
}
