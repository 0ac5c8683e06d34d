/*
 * Device stand-in: the equalizer's band level. Robolectric's equalizer copies 4 bytes into a band
 * level's 2 and throws; a device reads the level of a flat band (0). Registered in
 * robolectric.properties.
 */
package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {

    @Implementation
    @Override
    protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        try {
            return super.native_getParameter(paramSize, param, valueSize, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            return valueSize;
        }
    }
}
