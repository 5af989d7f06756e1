/*
 * Sends a GET request and turns the response body into a JSONObject for the listener, with a queue
 * priority set per request. Before decoding, the parse step copies a lowercase "content-type"
 * header to the "Content-Type" key, which is where HttpHeaderParser.parseCharset looks, and then
 * decodes the bytes with the charset it finds. A charset or JSON failure becomes a ParseError
 * instead of a thrown exception.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonVolleyRequest extends JsonObjectRequest {

    /**
     * Volley reads this through getPriority when it orders the request queue; the constructor
     * always replaces the NORMAL default with the caller's value.
     */
    private Priority priority = Priority.NORMAL;

    public JsonVolleyRequest(String url, Priority priority, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSONObject means the GET request sends no body.
        super(Method.GET, url, (JSONObject) null, listener, errorListener);
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // If the header map is case-sensitive, a server that sends only the lowercase name
            // would leave parseCharset on its default charset and could garble non-ASCII text.
            if (response.headers.containsKey("content-type"))
                response.headers.put("Content-Type", response.headers.get("content-type"));
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry comes from the response's caching headers, so Volley can serve later
            // identical requests from its cache.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
