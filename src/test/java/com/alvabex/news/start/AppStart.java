/*
 * Drives the whole app under Robolectric, starting at the launcher activity the package manager
 * reports, against the NewsApiServer backend. `start` works in ticks. Each tick advances the
 * paused main looper by 100 ms and lets AppDriver handle any services the app started. It then
 * launches at most one activity the app asked for, through `launch`. After the last tick `print`
 * lists the final screen's visible texts, and `save` renders its view tree to a PNG.
 */
package com.alvabex.news.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/**
 * The program's start (not a test of it): starts the backend replacement, launches the manifest's
 * MAIN/LAUNCHER activity under Robolectric with the app's own Application, and lets the app run on
 * its own, starting each activity it asks for and running each service it starts as the system would. It prints every screen it reaches
 * (activity and visible texts) and saves a picture of the last one as target/screens/last.png.
 * Run: mvn test -Dtest=AppStart (README). Surefire's default run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        NewsApiServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = launch(launcher);
        // The run length comes from the start.seconds system property, in seconds, with a default
        // of 12. Each second is ten ticks of 100 ms of looper time, so the default gives 120
        // ticks.
        long seconds = Long.getLong("start.seconds", 12);
        for (int tick = 0; tick < seconds * 10; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only advances the paused main looper's clock. The short real sleep gives
            // work on other threads real time to progress between ticks.
            Thread.sleep(20);
            AppDriver.handleStartedServices();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Robolectric records a start on the context that called startActivity. Intents
            // started from the current activity are therefore checked when the application itself
            // recorded none.
            if (next == null && current != null) next = shadowOf(current).getNextStartedActivity();
            // Intents without an explicit component are dropped, because `launch` needs a class
            // name.
            if (next != null && next.getComponent() != null) {
                current = launch(next);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        print(current);
        save(current, new File("target/screens/last.png"));
    }

    /**
     * Loads the activity class named by the intent's component and runs it through the full setup
     * lifecycle with that intent. The controllers of earlier activities are not kept, so those
     * activities are never paused or destroyed here.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) System.out.println("  | " + text);
    }

    /**
     * Walks the tree depth-first. It stops at any view that is not VISIBLE, so a GONE or INVISIBLE
     * parent hides all of its children's texts. Newlines are flattened so each text prints on one
     * line.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 x 1280 px matches the configured 360 x 640 dp screen at xhdpi, where the density is
        // 2: 360 x 2 = 720 and 640 x 2 = 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens under the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
