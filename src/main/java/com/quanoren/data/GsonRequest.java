/*
 * A Volley request that sends form parameters and turns the JSON reply into an object of a given
 * class with Gson. The constructors store the target class, the listener and optional headers and
 * params. Volley reads getHeaders and getParams when it builds the request, calls
 * parseNetworkResponse on the bytes it receives, and passes a successful result to
 * deliverResponse.
 */
package com.quanoren.data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 请求：提交表单参数，用 Gson 把返回的 JSON 转成对象
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz,
			Listener<T> listener, ErrorListener errorListener) {
		// With no headers or params, Volley's default headers are used and getParams returns null,
		// so no form body is sent.
		this(method, url, clazz, listener, errorListener, null, null);
	}

	public GsonRequest(int method, String url, Class<T> clazz,
			Listener<T> listener, ErrorListener errorListener,
			Map<String, String> headers, Map<String, String> params) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.headers = headers;
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's defaults.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Bytes are decoded with the charset named in the Content-Type header, or Volley's
			// default when none is named, before Gson parses them.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Cache metadata comes from the response headers so Volley can cache the parsed
			// result.
			return Response.success(gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// A decoding or JSON failure becomes a ParseError and reaches the error listener, not
			// the success listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
