/*
 * Runs one API call on AsyncTask's background thread and reports it through NetCallBack.
 * doInBackground either takes the mock body or posts the form and unwraps the JSON envelope, then
 * passes the body text to the API's parser. Every outcome sets mType and is returned as a
 * NetResponse, so no exception leaves the task. onPreExecute and onPostExecute run on the main
 * thread around it, and mType carries the outcome from one to the other.
 */
package com.fwrestnet;

import android.content.Context;
import android.os.AsyncTask;

import com.galnevan.framework.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One call of an API. execute() posts the request's parameters as a UTF-8 form to api.getPath();
 * the server answers {"status":1,"statusDesc":"...","body":...}. onNetStart runs before the
 * request, onNetEnd on the main thread after it. After cancel(true) no callback runs.
 * <p>
 * In demo mode (api.isDemo()) the network is not used: getMockBody() is taken as a success body.
 */
public class RestSyncTask extends AsyncTask<Void, Void, NetResponse> {

	/**
	 * Milliseconds: 15 s to connect, 30 s to read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Used for strings here and by subclasses for dialogs and the mock source.
	 */
	protected Context mContext;
	protected NetApi mApi;
	private NetRequest mRequest;
	private String mTaskTag;
	/**
	 * May be null; every place that calls it checks first.
	 */
	private NetCallBack mCallBack;
	/** Set in doInBackground, read in onPostExecute. */
	private int mType;

	public RestSyncTask(Context context, NetApi api, NetRequest request, String taskTag, NetCallBack callBack) {
		mContext = context;
		mApi = api;
		mRequest = request;
		mTaskTag = taskTag;
		mCallBack = callBack;
	}

	/**
	 * The body text used in demo mode, null for a success without body.
	 */
	protected String getMockBody() {
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallBack != null) {
			mCallBack.onNetStart(mTaskTag);
		}
	}

	@Override
	protected NetResponse doInBackground(Void... params) {
		NetResponse response = new NetResponse();
		String body;
		// Checked on the background thread for each call.
		if (mApi.isDemo()) {
			body = getMockBody();
			if (body == null) {
				// No mock file: success without a body (a parser such as readHeartRate's cannot
				// read null).
				mType = 1;
				// response.statusDesc also stays null on this path.
				return response;
			}
		} else {
			String text;
			try {
				// A non-200 status also arrives here as an IOException and becomes type 3.
				text = post();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				mType = 3;
				response.statusDesc = mContext.getString(R.string.fm_net_call_timeout);
				return response;
			} catch (IOException e) {
				e.printStackTrace();
				mType = 3;
				response.statusDesc = mContext.getString(R.string.fm_net_error);
				return response;
			}
			try {
				JSONObject envelope = new JSONObject(text);
				// The null fallback keeps a missing statusDesc null, so a default text can be
				// chosen below.
				response.statusDesc = envelope.optString("statusDesc", null);
				// A missing or non-numeric status counts as 0, i.e. refused: {"statusDesc":"x"}
				// gives type 2 with "x".
				if (envelope.optInt("status", 0) != 1) {
					mType = 2;
					if (response.statusDesc == null) {
						response.statusDesc = mContext.getString(R.string.fm_net_call_error);
					}
					return response;
				}
				Object b = envelope.opt("body");
				// A JSON null body counts as missing; an object or array is passed on as its JSON
				// text, such as {"a":1}, and a string body without its quotes.
				body = (b == null || b == JSONObject.NULL) ? null : b.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				mType = 4;
				response.statusDesc = mContext.getString(R.string.fm_net_call_error);
				return response;
			}
		}
		try {
			// Reached for a mock body and for a real success body, so parsers see the same kind of
			// text in both modes.
			response.body = mApi.parseBody(body);
			mType = 1;
		} catch (Exception e) {
			// A JSONException, or a parser that fails on a body it does not expect.
			e.printStackTrace();
			mType = 4;
			response.statusDesc = mContext.getString(R.string.fm_net_call_error);
		}
		return response;
	}

	@Override
	protected void onPostExecute(NetResponse result) {
		super.onPostExecute(result);
		if (mCallBack != null) {
			mCallBack.onNetEnd(mTaskTag, mType, result);
		}
	}

	/**
	 * Posts the form and returns the text of an HTTP 200 answer.
	 */
	private String post() throws IOException {
		// Encoded before the connection opens so the exact byte length can be declared.
		byte[] data = formBody().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(mApi.getPath()).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering it in the connection.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				// Closing the output finishes the request before the status is read.
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Thrown as IOException so doInBackground reports a network error; the error
				// answer's body is not read.
				throw new IOException("HTTP " + code + " from " + mApi.getPath());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				// The whole answer is held in memory and decoded as UTF-8, whatever charset the
				// server declares.
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// In finally, so the connection is released on every path, including the non-200
			// throw.
			conn.disconnect();
		}
	}

	/**
	 * Builds key=value pairs joined by '&' in insertion order: a="x y" and b=null give a=x+y&b=.
	 */
	private String formBody() throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null request posts an empty body.
		if (mRequest != null) {
			for (Map.Entry<String, String> e : mRequest.mHttpParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}
