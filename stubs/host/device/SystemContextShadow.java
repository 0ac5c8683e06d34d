/*
 * Device stand-in: the system's part of startService and stopService, which Robolectric only
 * records. Registered in robolectric.properties.
 */
package device;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class SystemContextShadow extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        Device.startService(service);
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        super.stopService(service);
        // Robolectric's answer is dropped; the result comes from Device alone.
        return Device.stopService(service);
    }
}
