package pelberex.mp3player.musicplayer.service;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Sends a request with Volley, the params as form fields, and hands the outcome to the listener on
 * a thread of its own, which still runs when a crash has stopped the main thread.
 */
public class VolleyWebService {

	private static RequestQueue sRequestQueue = null;

	public void postWebService(int method, String url, final Map<String, String> params,
			Context context, final VolleyOnResponseListener listener) {
		if (sRequestQueue == null) {
			sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4,
					new ExecutorDelivery(Executors.newSingleThreadExecutor()));
			sRequestQueue.start();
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
