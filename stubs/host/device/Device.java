/*
 * Device stand-in: what a device and its system do for the app and Robolectric leaves undone. It
 * holds a MediaStore of a music folder, gives MediaPlayer each file's real duration, runs the
 * app's AsyncTasks, starts the activities and services the app starts (a started service is listed
 * as running at once, and created on the main looper), and starts the app in a new process (the
 * receivers that its components registered go with the old one). The
 * tests and the start command (StartApp) share it.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

public final class Device {

    private static final String APP_PACKAGE = "pelberex.mp3player.musicplayer";

    /** The app's static fields as a new process has them, taken once per class loader. */
    private static Map<Field, Object> sNewProcess;
    private static final List<ActivityController<? extends Activity>> sActivities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> sServices = new LinkedHashMap<>();
    private static final List<String> sRunning = new ArrayList<>();
    private static int sStartId;
    private static MediaStoreProvider sMediaStore;

    private Device() {
    }

    /** Boots the device with the audio files of musicDir and a new process for the app. */
    public static void boot(File musicDir) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        sMediaStore = provider;
        for (Map<String, Object> row : provider.scan(musicDir)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) row.get(MediaStore.Audio.Media.DATA)),
                    new ShadowMediaPlayer.MediaInfo(((Long) row.get(MediaStore.Audio.Media.DURATION)).intValue(), 0));
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        newProcess();
    }

    /** Ends the app's process: its activities, services and threads go, its statics start anew. */
    public static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.context != app.getBaseContext()) app.unregisterReceiver(receiver.broadcastReceiver);
        }
        sActivities.clear();
        sServices.clear();
        sRunning.clear();
        listRunning();
        try {
            if (sNewProcess == null) {
                sNewProcess = new HashMap<>();
                for (Class<?> cls : appClasses()) {
                    for (Field field : cls.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        sNewProcess.put(field, field.get(null));
                    }
                }
            }
            for (Map.Entry<Field, Object> entry : sNewProcess.entrySet()) {
                Object now = entry.getKey().get(null);
                if (now instanceof Timer) ((Timer) now).cancel();
                Object value = entry.getValue();
                if (value instanceof Collection || value instanceof Map) {
                    value = value.getClass().getDeclaredConstructor().newInstance();
                }
                entry.getKey().set(null, value);
            }
        } catch (ReflectiveOperationException | URISyntaxException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> appClasses() throws URISyntaxException, java.io.IOException, ClassNotFoundException {
        ClassLoader loader = Device.class.getClassLoader();
        Path root = Paths.get(loader.getResource(APP_PACKAGE.replace('.', '/') + "/R.class").toURI()).getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class")) continue;
                name = APP_PACKAGE + "." + name.substring(0, name.length() - 6).replace(File.separatorChar, '.');
                classes.add(Class.forName(name, true, loader));
            }
        }
        return classes;
    }

    /** Starts the app as the home screen does, and runs until it is idle; returns the top activity. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(APP_PACKAGE);
        return launch(intent);
    }

    /** Sends an intent to the system as another app would, and runs until idle. */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        idle();
        return top();
    }

    /** Runs the main looper until nothing is left to do, closing finished activities. */
    public static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (closeFinished());
    }

    /**
     * How many album art descriptors the MediaStore gave are still open, once the image loader's
     * threads have closed theirs (it waits up to 5 s for that, running the main looper).
     */
    public static int openAlbumArt() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; sMediaStore.openArt() > 0 && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            idle();
        }
        return sMediaStore.openArt();
    }

    /** The activity in front, or null. */
    public static Activity top() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1).get();
    }

    /** The running instance of a service, or null. */
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = sServices.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /** The user removes the app's task from the recent apps. */
    public static void removeTask() {
        for (ServiceController<? extends Service> controller : new ArrayList<>(sServices.values())) {
            controller.get().onTaskRemoved(top() != null ? top().getIntent() : null);
        }
    }

    static void startActivity(Intent intent) {
        Class<? extends Activity> cls = appClass(intent);
        if (cls == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            ActivityController<? extends Activity> previous = sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
            if (previous != null && !previous.get().isFinishing()) previous.pause();
            ActivityController<? extends Activity> next = null;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                for (ActivityController<? extends Activity> c : sActivities) if (c.get().getClass() == cls) next = c;
            }
            if (next != null && next != previous) {
                sActivities.remove(next);
                sActivities.add(next);
                next.restart().resume();
            } else if (next == null) {
                next = Robolectric.buildActivity(cls, intent);
                sActivities.add(next);
                next.setup();
            }
            if (previous != null && previous != next) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                    sActivities.remove(previous);
                }
            }
        });
    }

    private static boolean closeFinished() {
        Activity top = top();
        if (top == null || !top.isFinishing()) return false;
        ActivityController<? extends Activity> finished = sActivities.remove(sActivities.size() - 1);
        finished.pause().stop().destroy();
        if (!sActivities.isEmpty()) sActivities.get(sActivities.size() - 1).restart().resume();
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> appClass(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) return null;
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!component.getPackageName().equals(APP_PACKAGE)) return null;
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!sRunning.contains(name)) {
            sRunning.add(name);
            listRunning();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceController<? extends Service> controller = sServices.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                sServices.put(name, controller);
            }
            controller.startCommand(0, ++sStartId);
        });
    }

    static boolean stopService(Intent intent) {
        String name = intent.getComponent().getClassName();
        boolean running = sRunning.remove(name);
        listRunning();
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceController<? extends Service> controller = sServices.remove(name);
            if (controller != null) controller.destroy();
        });
        return running;
    }

    private static void listRunning() {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : sRunning) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(APP_PACKAGE, name);
            info.started = true;
            infos.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
