/*
 * Wraps StringRequest so that a caller can give the form parameters Volley encodes into the
 * request body. With a null map the request falls back to StringRequest's own parameter behaviour.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class StringVolleyRequest extends StringRequest {

    private Map<String, String> params;

    public StringVolleyRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // This overload uses StringRequest's default method, GET, which carries no body, so params
        // has effect only with the method-taking overload below.
        super(url, listener, errorListener);
        this.params = params;
    }

    public StringVolleyRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this only when it builds a body, for example for POST or PUT; a null map
        // defers to the base class.
        return params == null ? super.getParams() : params;
    }
}
