/*
 * Performs one blocking HTTP exchange per call: it sets the JSON and authentication headers from
 * Constants, writes the UTF-8 body only for POST, reads the whole answer into memory and parses
 * it. Every failure, from I/O to a malformed answer, is logged with the URL and becomes null, so
 * callers must check for null. Android forbids network access on the main thread, so this belongs
 * in background work.
 */
package com.lorvevex.bizwiz_owners.data;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends JSON requests to the sync server with the headers of Constants and parses its JSON
 * answers.
 */
public class ServiceHelper
{
	public ServiceHelper(Context context)
	{
	}

	/**
	 * Returns the parsed answer, or null when the request or the parsing fails.
	 */
	public JSONObject jsonSendHTTPRequest(String body, String url, String method)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty(Constants.KEY_CONTENT_TYPE, Constants.VALUE_CONTENT_TYPE);
			connection.setRequestProperty(Constants.KEY_ACCEPT, Constants.VALUE_CONTENT_TYPE);
			connection.setRequestProperty(Constants.KEY_AUTHENTICATION, Constants.VALUE_ENCODING_AUTHENTICATION);
			if (Constants.REQUEST_TYPE_POST.equals(method))
			{
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// HttpURLConnection throws here for error status codes, so a 4xx or 5xx answer also
			// ends in the null return.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				answer.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e)
		{
			Log.e("ServiceHelper", url, e);
			return null;
		}
	}
}
