/*
 * Device stand-in: the system's part of startActivity, which Robolectric only records. Registered
 * in robolectric.properties.
 */
package device;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(Instrumentation.class)
public class SystemInstrumentationShadow extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread,
            IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        Instrumentation.ActivityResult result = super.execStartActivity(who, contextThread, token,
                target, intent, requestCode, options);
        // Beyond Robolectric's record, Device also gets the intent, while the returned result is
        // still Robolectric's.
        Device.startActivity(intent);
        return result;
    }
}
