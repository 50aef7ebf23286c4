/*
 * Dialog click listener that kills the current process by its own pid, whichever button triggered
 * the click.
 */
package com.evteria.g.sdk;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener 
{
	final WaCommplatform platform;

	ExitClickListener(final WaCommplatform platform) {
		this.platform = platform;
	}

	public void onClick(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
	};
	
	
}
