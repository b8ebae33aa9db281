/*
 * Collects report objects and posts them as a URL-encoded JSON array over HTTPS. The method a
 * either hands a copy to the two-thread executor for immediate sending or appends to the shared
 * pending list, which is capped at 200 entries. flush schedules a FlushTask that drains that list.
 * Sending builds the JSON, then the form body, then posts it; each stage logs and returns null or
 * false instead of throwing, so a failure just drops the batch.
 */
package com.tencent.mm.opensdk.a;

import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayReporter implements a {
	private final ExecutorService executor;
	/**
	 * Shared with FlushTask; every read and write locks on the list itself.
	 */
	final List<f> pending;
	public PayReporter() {
		this.pending = new ArrayList<>();
		this.executor = Executors.newFixedThreadPool(2, new c(this));
	}

	/**
	 * Reads to the end in 512-byte chunks, discarding the data, then closes the stream; a read
	 * error still closes it, and all errors are swallowed.
	 */
	private static void drainAndClose(InputStream stream) {
		if(stream == null) {
			return;
		}

		try {
			byte[] buffer = new byte[512];
			while(stream.read(buffer) != -1) {
			}
		}
		catch(Throwable readError) {
			try {
				stream.close();
			}
			catch(Throwable closeError) {
			}

			return;
		}

		try {
			stream.close();
		}
		catch(Throwable closeError) {
		}
	}

	/**
	 * Stops at the first stage that yields null, and the result of postReport is ignored, so a
	 * failed batch is not re-queued.
	 */
	static void sendReports(List<f> reports) {
		String json = PayReporter.buildEventsJson(reports);
		if(json == null) {
			return;
		}

		String body = PayReporter.buildBody(json);
		if(body == null) {
			return;
		}

		PayReporter.postReport(body);
	}

	private static String buildBody(String events) {
		try {
			return "keyid=" + URLEncoder.encode("YOUR_REPORT_KEY_ID", "UTF-8") + "&events=" + URLEncoder.encode(events, "UTF-8");
		}
		catch(Throwable error) {
			Log.w("MicroMsg.SDK.PayReport", "buildBody fail: " + error.getMessage());
			return null;
		}
	}

	/**
	 * For example, with [null, x] where x.b() returns null, nothing is added, so the method
	 * returns null and no request is sent.
	 */
	private static String buildEventsJson(List<f> reports) {
		try {
			JSONArray array = new JSONArray();
			for(int i = 0; i < reports.size(); ++i) {
				f report = reports.get(i);
				if(report != null) {
					JSONObject object = report.b();
					if(object != null) {
						array.put(object);
					}
				}
			}

			if(array.length() == 0) {
				return null;
			}

			return array.toString();
		}
		catch(Throwable error) {
			Log.w("MicroMsg.SDK.PayReport", "buildEventsJson fail: " + error.getMessage());
			return null;
		}
	}

	/**
	 * Returns true only for a 2xx status; any exception yields false.
	 */
	private static boolean postReport(String body) {
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL("https://log.wechatpay.cn/mmpayendpointreport/opensdkreport").openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length uses the UTF-8 byte count, which exceeds the character count for any
			// multi-byte character.
			byte[] bytes = body.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			output = connection.getOutputStream();
			output.write(bytes);
			output.flush();
			int responseCode = connection.getResponseCode();
			boolean success = responseCode >= 200 && responseCode < 300;
			// Non-2xx responses carry their body on the error stream.
			PayReporter.drainAndClose(success ? connection.getInputStream() : connection.getErrorStream());
			if(!success) {
				Log.w("MicroMsg.SDK.PayReport", "report http code=".concat(String.valueOf(responseCode)));
			}

			return success;
		}
		catch(IOException error) {
			Log.w("MicroMsg.SDK.PayReport", "report io ex: " + error.getMessage());
			return false;
		}
		catch(Throwable error) {
			Log.w("MicroMsg.SDK.PayReport", "report ex: " + error.getMessage());
			return false;
		}
		finally {
			// Runs after every return path above, including the exception ones.
			if(output != null) {
				try {
					output.close();
				}
				catch(Throwable closeError) {
				}
			}

			if(connection != null) {
				try {
					connection.disconnect();
				}
				catch(Throwable disconnectError) {
				}
			}
		}
	}

	@Override
	public final void a(List<f> reports, boolean immediate) {
		if(reports != null && !reports.isEmpty()) {
			try {
				if(immediate) {
					// The task gets a copy, so later changes the caller makes to its list don't
					// reach it.
					ArrayList<f> copy = new ArrayList<>(reports);
					this.executor.execute(new d(this, copy));
					return;
				}

				// For example, 150 pending plus 80 new gives 230, and the loop then removes 30
				// from the front.
				synchronized(this.pending) {
					this.pending.addAll(reports);
					// drop the oldest entries beyond 200
					while(this.pending.size() > 200) {
						this.pending.remove(0);
					}
				}
			}
			catch(Throwable error) {
				// Covers the executor refusing the task; those reports are then lost.
				Log.w("MicroMsg.SDK.PayReport", "report drop: " + error.getMessage());
			}
		}
	}

	@Override
	public final void flush() {
		try {
			this.executor.execute(new FlushTask(this));
		}
		catch(Throwable error) {
			Log.w("MicroMsg.SDK.PayReport", "flush drop: " + error.getMessage());
		}
	}
}
