/*
 * Takes a snapshot of the reporter's pending list under its lock and clears it, then sends the
 * snapshot outside the lock so callers queuing new reports aren't blocked by the network call.
 */
package com.tencent.mm.opensdk.a;

import java.util.ArrayList;
import java.util.List;

final class FlushTask implements Runnable {
	final PayReporter reporter;

	FlushTask(PayReporter reporter) {
		super();
		this.reporter = reporter;
	}

	@Override
	public final void run() {
		List<f> reports;
		synchronized(this.reporter.pending) {
			if(this.reporter.pending.isEmpty()) {
				return;
			}

			reports = new ArrayList<>(this.reporter.pending);
			this.reporter.pending.clear();
		}

		PayReporter.sendReports(reports);
	}
}
