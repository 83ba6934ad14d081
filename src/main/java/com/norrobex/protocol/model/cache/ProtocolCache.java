/*
 * Holds the fixed list of rank types, which is built on the first request and shared after that.
 */
package com.norrobex.protocol.model.cache;

import com.norrobex.protocol.data.RankType;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol data the client keeps for itself.
 */
public class ProtocolCache {

	private static List rankTypes;

	/**
	 * The rank lists the server offers (request 4002, parameter pty = the type).
	 */
	public static synchronized List getRankTypes() {
		// synchronized keeps two first callers from building two lists; the returned list is the
		// shared instance, so any change made to it is seen by every later caller.
		if (rankTypes == null) {
			rankTypes = new ArrayList();
			rankTypes.add(new RankType(1, "畅销榜"));
			rankTypes.add(new RankType(2, "点击榜"));
			rankTypes.add(new RankType(3, "新书榜"));
			rankTypes.add(new RankType(4, "完结榜"));
		}
		return rankTypes;
	}
}
