package com.velvabex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** What the Android host and the user do around the app, for the tests and the start. */
public final class AppHarness {
    /** The stand-in game server (stubs/server) in its own JVM, with the lines it logged. */
    public static final class Server implements AutoCloseable {
        public final List<String> log = new CopyOnWriteArrayList<>();
        private final Process process;

        public Server() throws IOException {
            // Runs the server source file directly with the java launcher of the JDK running the
            // tests.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java")
                    .redirectErrorStream(true).start();
            // Stops the server even if the test JVM exits without close.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8));
            String line;
            // Blocks until the ready line. Earlier lines are echoed but not kept, so log holds
            // only what follows startup.
            while (!"GameServer ready".equals(line = out.readLine())) {
                // A null line means the output ended before the ready line, so the server died
                // during startup.
                if (line == null) {
                    throw new IOException("the stand-in game server did not start");
                }
                System.out.println("[server] " + line);
            }
            // Keeps draining the output so the server never blocks on a full pipe. As a daemon it
            // does not keep the JVM alive.
            Thread reader = new Thread(() -> out.lines().forEach(l -> {
                System.out.println("[server] " + l);
                log.add(l);
            }));
            reader.setDaemon(true);
            reader.start();
        }

        @Override
        public void close() throws InterruptedException {
            process.destroy();
            // Waits so the process has ended by the time close returns.
            process.waitFor();
        }
    }

    /** Runs the main looper, in real time for the network, until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, about 1000 rounds. The real sleeps let network threads
        // progress between idles.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The intent targets the activity with MAIN and LAUNCHER. If there is none, getComponent
        // fails here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The open dialog that waits for the user (not a waiting dialog), or null. */
    public static AlertDialog userDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is an AlertDialog too, so it is excluded explicitly.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a button of the dialog that waits for the user. */
    public static void click(int button) {
        userDialog().getButton(button).performClick();
        // Runs the work posted by the click before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the game, accepts the agreement and answers the permission request. */
    public static Activity startGame() throws Exception {
        Activity activity = launch();
        idleUntil(() -> userDialog() != null);
        click(AlertDialog.BUTTON_POSITIVE);
        answerPermissions(activity);
        return activity;
    }

    /** Android's answer to the last permission request; then the ads are created and loaded. */
    public static void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
        // granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Advances the looper clock 2 s so that tasks delayed within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static List<String> logs(String tag) {
        // Messages that Robolectric captured from android.util.Log under this tag.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The scripts that reached the JS engine stand-in. */
    public static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /** The messages that reached the Unity stand-in. */
    public static List<String> unityMessages() {
        return logs("UnityPlayer");
    }
}
