/*
 * Manager modes: NATURE is idle, AUTO is ticking, and PAUSE is halted with a level that can be
 * resumed.
 */
package com.jb.autoread;

public enum AutoReadState {
	NATURE,
	AUTO,
	PAUSE,
	WAITING
}
