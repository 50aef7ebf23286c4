/*
 * Runnable that calls show() on a prepared AlertDialog builder, so a dialog can be handed to
 * whichever thread executes it.
 */
package com.evteria.g.sdk;

import android.app.AlertDialog;

class DialogShowTask implements Runnable {

		final WaCommplatform platform;

		final AlertDialog.Builder dialogBuilder;

		DialogShowTask(final WaCommplatform platform,
				final AlertDialog.Builder dialogBuilder) {
			this.platform = platform;
			this.dialogBuilder = dialogBuilder;
		}

		public void run() {
			this.dialogBuilder.show();
		}
	}
