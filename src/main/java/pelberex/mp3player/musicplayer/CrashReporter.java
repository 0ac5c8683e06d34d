/*
 * Sends ACRA crash reports to a web endpoint through Volley. send builds a text log with
 * createCrashLog, wraps it in a JSON object along with the app name, country, date and version,
 * and posts that JSON as the form field "data". It then blocks until Volley reports success or
 * failure, and turns a failure or an interruption into a ReportSenderException.
 */
package pelberex.mp3player.musicplayer;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONException;
import org.json.JSONObject;

import pelberex.mp3player.musicplayer.service.VolleyOnResponseListener;
import pelberex.mp3player.musicplayer.service.VolleyWebService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

@SuppressWarnings("deprecation")
public class CrashReporter implements ReportSender {
    
    /**
     * member declaration
     */
    private Context mContext = null;
    private static String BASE_URL = "http://crashreports.example/report.php";

    public CrashReporter(Context context) {
        
        this.mContext = context;
    }
    
    /**
     * create crash log
     */
    @SuppressWarnings("static-access")
    private String createCrashLog(CrashReportData report) {

        // Each part ends in "\n<br>", so the log breaks into lines whether the receiver shows it
        // as plain text or as HTML.
        String packageName = "\n<br>Package: "
                + report.get(ReportField.PACKAGE_NAME) + "\n<br>";
        String androidversion = "Android: "
                + report.get(ReportField.ANDROID_VERSION) + "\n<br>";
        String manufacturer = "Manufacturer: "
                + Build.MANUFACTURER + "\n<br>";
        String phoneModel = "Model: " + report.get(ReportField.PHONE_MODEL)
                + "\n<br>";
        String applicationName = "\n<br>Application Name: Music player - Mp3 Player\n<br>";
        String stackTrace = report.get(ReportField.STACK_TRACE);

        return applicationName + packageName + androidversion + manufacturer
                + phoneModel + "\n<br>" + stackTrace;
    }
    
    @SuppressWarnings("static-access")
    @Override
    public void send(Context context, CrashReportData report)
            throws ReportSenderException {

        String errorContent = createCrashLog(report);
        final VolleyWebService mWebService = new VolleyWebService();

        // The country comes from the locale of the context given to the constructor, not the
        // context passed to send.
        String country = mContext.getResources().getConfiguration().locale
                .getCountry();

        JSONObject requestObj = new JSONObject();

        // A JSONException is only printed; the request still goes out with whatever fields were
        // put before the exception.
        try {

            requestObj.put("AppName", "Music player - Mp3 Player\n");
            requestObj.put("Country", country + "\n");
            requestObj.put("Date", new Date().toString() + "\n");
            requestObj.put("Version", report.get(ReportField.APP_VERSION_NAME) + "\n");
            requestObj.put("CrashLog", errorContent);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("data", requestObj.toString());

        // ACRA ends a crashed process once send returns, and keeps the report to send again only
        // if send throws, so send waits for the answer.
        final CountDownLatch answered = new CountDownLatch(1);
        // A one-element array lets the anonymous listener record the error, because captured
        // locals must be effectively final; a null value afterwards means success.
        final String[] failure = { null };
        mWebService.postWebService(Request.Method.POST, BASE_URL, params,
                mContext, new VolleyOnResponseListener() {

                    @SuppressWarnings("static-access")
                    @Override
                    public void onSuccess(String result) {

                        AudioPlayerUtils.v("Response : " + result);
                        answered.countDown();
                    }

                    @SuppressWarnings("static-access")
                    @Override
                    public void onFailure(String error) {

                        AudioPlayerUtils.v("Error : " + error);
                        failure[0] = error;
                        answered.countDown();
                    }
                });
        try {
            // Waits with no time limit, so send returns only after one of the two listener
            // callbacks has counted the latch down.
            answered.await();
        } catch (InterruptedException e) {
            throw new ReportSenderException("Interrupted while sending the report", e);
        }
        if (failure[0] != null) {
            throw new ReportSenderException(failure[0]);
        }
    }
}
