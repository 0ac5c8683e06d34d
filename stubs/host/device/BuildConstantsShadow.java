/*
 * Device stand-in: the crash reporter (ACRA) lists the constants of android.os.Build by reading
 * each public field with get(null). On a device they are all static; Robolectric adds an instance
 * field (__robo_data__) to Build, on which that read fails and the rest of the report (app
 * version, Android version, model...) is dropped. This reads the static fields only, as a device
 * has them. Registered in robolectric.properties.
 */
package device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.acra.collector.ReflectionCollector", isInAndroidSdk = false)
public class BuildConstantsShadow {

    @Implementation
    protected static String collectConstants(Class<?> cls, String prefix) {
        StringBuilder result = new StringBuilder();
        for (Field field : cls.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            if (prefix != null && !prefix.isEmpty()) result.append(prefix).append('.');
            result.append(field.getName()).append('=');
            try {
                Object value = field.get(null);
                result.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value != null ? value : "");
            } catch (IllegalAccessException e) {
                result.append("N/A");
            }
            result.append('\n');
        }
        return result.toString();
    }
}
