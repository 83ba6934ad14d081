/*
 * Declares one parameterless action that a caller can run later.
 */
package com.norrobex.introduction;

public interface Callback {
	/**执行*/
	public void execute();
}
