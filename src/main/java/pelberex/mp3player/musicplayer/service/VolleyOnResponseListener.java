/*
 * Callback pair that hands a caller either a response string or an error string.
 */
package pelberex.mp3player.musicplayer.service;

public interface VolleyOnResponseListener
{
	public void onSuccess(String response);
	public void onFailure(String error);
}
