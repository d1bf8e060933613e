package com.galravo.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.fishcrush.PikachuActivity;
import com.galravo.screens.AbstractScreen;
import com.galravo.stages.CurrentSetting;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the phone around the app: Robolectric runs MyApplication and PikachuActivity, and
 * this drives the libGDX view as a GL thread with a surface would (frames in real time, about 60
 * a second), touches it, presses Back, closes and reopens the app, turns the network on and off and
 * sets the device's language.
 * Its main is the start: mvn -q test-compile exec:exec@start -Dsteps=FILE (standard input without
 * -Dsteps), steps one a line: wait S, tap X Y, drag X1 Y1 X2 Y2, hold X Y S, back, restart,
 * network on|off, language CODE, screen (X Y in stage coordinates). Tests take it as a rule (@Rule public Phone
 * phone = new Phone();), which closes the app after the test, and call start().
 */
@RunWith(RobolectricTestRunner.class)
public class Phone extends ExternalResource {
    private static final long FRAME = 1_000_000_000L / 60;
    private static final PrintStream OUT = System.out;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> !method.getName().equals("glGetString") ? null
                    : (int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "");

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final List<Intent> intents = new ArrayList<>();
    private ActivityController<PikachuActivity> controller;
    private long last;
    private int toasts;
    /** CurrentSetting's static state as a new process has it, put back on close (a reopened app is a new process). */
    private static final java.util.Map<Field, Object> FRESH = new java.util.HashMap<>();

    /** The start: runs the steps under Robolectric and exits with 0 when the app ran through them. */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void steps() throws Exception {
        String file = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        boolean opened = false;
        // Lines are read on their own thread: while the next one is awaited, the app keeps running.
        java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            lines.add("\u0004");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; !"\u0004".equals(line = lines.poll()); ) {
            if (line == null) {
                if (controller != null) frames(1); else Thread.sleep(10);
                continue;
            }
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            // The app opens at the first step that isn't network or language (again after Back closed it).
            if (controller == null && !w[0].matches("network|language")) opened = start() != null;
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "wait": waitSeconds(Float.parseFloat(w[1])); break;
                case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                case "hold": hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
                case "back": back(); break;
                case "restart": restart(); break;
                case "network": network(w[1].equals("on")); break;
                case "language": language(w[1]); break;
                case "screen": System.out.print(screen()); break;
                default: System.out.println("unknown step");
            }
        }
        if (!opened) start();
    }

    /** Opens the app and runs frames until the AssetManager has loaded what was queued. */
    public Phone start() {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                OUT.write(b);
                log.write(b);
            }
        }, true));
        try {
            if (FRESH.isEmpty()) for (Field f : CurrentSetting.class.getFields())
                if (!Modifier.isFinal(f.getModifiers())) FRESH.put(f, f.get(null));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // An hour long: Robolectric restarts a looping clip with two timers, doubling them at each end of the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(PikachuActivity.class).setup();
        DisplayMetrics display = activity().getResources().getDisplayMetrics();
        graphics().onSurfaceCreated(GL, null);
        graphics().onSurfaceChanged(GL, display.widthPixels, display.heightPixels);
        last = System.nanoTime();
        do frames(1); while (!GalraVoGame.assets.isFinished());
        return this;
    }

    /** Finishes the app as Back on the last screen does: pause, stop, destroy. */
    public void close() {
        activity().finish();
        withGlThread(() -> controller.pause().stop().destroy());
        controller = null;
        report();
        try {
            for (java.util.Map.Entry<Field, Object> f : FRESH.entrySet()) f.getKey().set(null, f.getValue());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a lifecycle step while a helper thread stands in for the GL thread: libGDX's pause and destroy wait for a frame. */
    private void withGlThread(Runnable step) {
        AndroidGraphics graphics = graphics();
        Thread main = Thread.currentThread();
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                try {
                    if (main.getState() == Thread.State.WAITING || main.getState() == Thread.State.TIMED_WAITING) graphics.onDrawFrame(GL);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                LockSupport.parkNanos(5_000_000);
            }
        });
        glThread.start();
        step.run();
        done.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the app (if open) and opens it again; stored data stays. */
    public Phone restart() {
        if (controller != null) close();
        return start();
    }

    @Override
    protected void after() {
        if (controller != null) close();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            LockSupport.parkNanos(last + FRAME - System.nanoTime());
            long now = System.nanoTime();
            shadowOf(activity().getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            graphics().onDrawFrame(GL);
            report();
        }
    }

    public void waitSeconds(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frames(1);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    public void hold(float x, float y, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitSeconds(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void back() {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!activity().isFinishing()) {
            frames(2);
        } else {
            close();
            System.out.println("app closed");
        }
    }

    /** What the connectivity service reports from now on; may come before start(). */
    public void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setDefaultNetworkActive(on);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The device's language (a code such as vi) from now on, restarts included; may come before start(). */
    public void language(String code) {
        RuntimeEnvironment.setQualifiers("+" + code);
    }

    public PikachuActivity activity() {
        return controller.get();
    }

    public GalraVoGame game() {
        return (GalraVoGame) activity().getApplicationListener();
    }

    public AndroidGraphics graphics() {
        return (AndroidGraphics) activity().getGraphics();
    }

    /** The current screen's stage. */
    public Stage stage() {
        try {
            Field stage = AbstractScreen.class.getDeclaredField("stage");
            stage.setAccessible(true);
            return (Stage) stage.get(game().getScreen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Intents the app started, in order. */
    public List<Intent> intents() {
        return intents;
    }

    /** Everything printed since start(): what the stand-ins logged, intents, toasts. */
    public String log() {
        return log.toString();
    }

    /** The current screen's class, then each visible actor of its stage, indented by depth. */
    public String screen() {
        Screen screen = game().getScreen();
        StringBuilder out = new StringBuilder(screen == null ? "no screen" : name(screen.getClass())).append('\n');
        if (screen != null) for (Actor actor : stage().getActors()) describe(actor, "  ", out);
        return out.toString();
    }

    private void touch(int action, float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        graphics().getView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void report() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(intent);
            System.out.println("intent: " + describe(intent));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) out.append(' ').append(intent.getComponent().getClassName());
        if (intent.getData() != null) out.append(' ').append(intent.getDataString());
        if (intent.getType() != null) out.append(" type=").append(intent.getType());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                out.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return out.toString();
    }

    private static void describe(Actor actor, String indent, StringBuilder out) {
        if (!actor.isVisible()) return;
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        out.append(indent).append(name(actor.getClass())).append(' ').append(Math.round(p.x)).append(',').append(Math.round(p.y))
                .append(' ').append(Math.round(actor.getWidth())).append('x').append(Math.round(actor.getHeight()));
        String what = actor instanceof Label ? '"' + ((Label) actor).getText().toString().replace("\n", "\\n") + '"' : region(actor);
        out.append(what == null ? "" : " " + what).append('\n');
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) describe(child, indent + "  ", out);
    }

    /** The atlas region (or texture file) an actor shows: an Image's drawable, else its first region field. */
    private static String region(Actor actor) {
        String name = actor instanceof Image ? region(((Image) actor).getDrawable()) : null;
        for (Class<?> c = actor.getClass(); name == null && c != Actor.class && c != Group.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (name == null && !Modifier.isStatic(field.getModifiers())
                        && (TextureRegion.class.isAssignableFrom(field.getType()) || Drawable.class.isAssignableFrom(field.getType()))) {
                    try {
                        field.setAccessible(true);
                        name = region(field.get(actor));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not readable: look further
                    }
                }
            }
        }
        return name;
    }

    private static String region(Object o) {
        if (o instanceof TextureRegionDrawable) o = ((TextureRegionDrawable) o).getRegion();
        if (o instanceof AtlasSprite) o = ((AtlasSprite) o).getAtlasRegion();
        if (o instanceof AtlasRegion) return ((AtlasRegion) o).name;
        if (!(o instanceof TextureRegion)) return null;
        TextureRegion r = (TextureRegion) o;
        // A copy of an atlas region (new TextureRegion(region), maybe flipped) is named by the area it shows.
        for (TextureAtlas atlas : GalraVoGame.assets.getAll(TextureAtlas.class, new Array<>())) {
            for (AtlasRegion a : atlas.getRegions()) {
                if (a.getTexture() == r.getTexture() && Math.min(a.getU(), a.getU2()) == Math.min(r.getU(), r.getU2())
                        && Math.min(a.getV(), a.getV2()) == Math.min(r.getV(), r.getV2())
                        && Math.abs(a.getU2() - a.getU()) == Math.abs(r.getU2() - r.getU())
                        && Math.abs(a.getV2() - a.getV()) == Math.abs(r.getV2() - r.getV())) return a.name;
            }
        }
        TextureData data = r.getTexture().getTextureData();
        return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : null;
    }

    private static String name(Class<?> c) {
        return c.getName().substring(c.getName().lastIndexOf('.') + 1);
    }

    /** The home button and back: the app goes to the background (pause, stop), then comes back (start, resume). */
    public void home() {
        withGlThread(() -> controller.pause().stop().restart().resume());
        last = System.nanoTime();
        frames(2);
    }
}
