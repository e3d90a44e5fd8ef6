package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer.RadioPlayer;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.LoopbackFileServer;

/**
 * Runs the app as it runs on a device: each test starts in a new process state (fresh database,
 * no singletons) with the channel server and image host served from stubs/files on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static LoopbackFileServer server;

    @Before
    public void startApp() throws Exception {
        if (server == null)
            server = new LoopbackFileServer(new File("stubs/files"));
        Constants.BASE_URL = server.url("channels.json");
        Constants.RADIO_IMAGE_BASE_URL = server.url("radio/");
        Constants.RADIO_DATA_LOADED = false;
        Constants.APP_CONTEXT = RuntimeEnvironment.getApplication();
        // A new process has none of the singletons that an earlier test made.
        for (Class<?> singleton : new Class<?>[]{AccessDataBase.class, RadioPlayer.class}) {
            for (java.lang.reflect.Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Robolectric creates no manifest providers; a device creates this one at start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main thread, and lets the background loads finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    static <T extends Activity> T start(Class<T> screen, String extra, String value) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)).setup();
        waitFor(() -> true);
        return controller.get();
    }

    /** The texts of the rows on screen. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) throws InterruptedException {
        latestDialog().getButton(button).performClick();
        waitFor(() -> true);
    }
}
