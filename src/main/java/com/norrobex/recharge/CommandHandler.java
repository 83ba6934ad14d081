/*
 * Abstract base with one entry point, do_command, which takes a raw command string.
 */
package com.norrobex.recharge;

public abstract class CommandHandler {

	public CommandHandler() {
	}

	public abstract void do_command(String cmd);
	
}
