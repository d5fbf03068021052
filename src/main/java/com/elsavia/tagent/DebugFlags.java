/*
 * Global switch; when true, event handling also updates the monitor count files.
 */
package com.elsavia.tagent;

public final class DebugFlags {
	public static boolean enabled;
}
