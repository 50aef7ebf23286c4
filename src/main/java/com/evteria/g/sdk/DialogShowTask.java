package com.evteria.g.sdk;

import android.app.AlertDialog;

/**
 * Wraps show() as a Runnable so it can be posted to a thread with a Looper, such as the UI thread.
 */
class DialogShowTask implements Runnable {

		final WaCommplatform platform;

		final AlertDialog.Builder dialogBuilder;

		DialogShowTask(final WaCommplatform paramPlatform,
				final AlertDialog.Builder paramDialogBuilder) {
			this.platform = paramPlatform;
			this.dialogBuilder = paramDialogBuilder;
		}

		public void run() {
			this.dialogBuilder.show();
		}
	}
