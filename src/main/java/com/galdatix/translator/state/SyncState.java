/*
 * Shared sync status, volatile so that a write made on one thread shows on the others.
 */
package com.galdatix.translator.state;

public class SyncState
{
	public static volatile int syncState = 0;
}
