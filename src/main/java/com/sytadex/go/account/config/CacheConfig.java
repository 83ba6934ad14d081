/*
 * A single mutable static limit, initially 200, shared program-wide.
 */
package com.sytadex.go.account.config;

public class CacheConfig {
	public static int limit = 200;
}
