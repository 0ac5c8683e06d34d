package pelberex.mp3player.musicplayer.service;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends a request with Volley, the params as form fields, and hands the outcome to the listener.
 */
public class VolleyWebService {

	private static RequestQueue sRequestQueue = null;

	public void postWebService(int method, String url, final Map<String, String> params,
			Context context, final VolleyOnResponseListener listener) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFailure(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		sRequestQueue.add(request);
	}
}
