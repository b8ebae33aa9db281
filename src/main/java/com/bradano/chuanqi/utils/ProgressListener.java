/*
 * Callback reporting progress against a total, with a flag set when finished.
 */
package com.bradano.chuanqi.utils;

public interface ProgressListener {
	void onProgress(long progress, long total, boolean done);
}
