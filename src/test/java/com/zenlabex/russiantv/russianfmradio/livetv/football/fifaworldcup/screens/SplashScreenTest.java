/*
 * Runs SplashScreen under Robolectric until it finishes, then checks which activity it started and
 * what channel rows it stored. runSplash is the shared way to start the splash. storedIds reads
 * the database file through its own read-only connection, so the stored order is checked without
 * the app's query methods. The second test deletes the database and points Constants.BASE_URL at a
 * smaller channel file between its two runs.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.DatabaseHelper;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: README's start command runs this class. */
public class SplashScreenTest extends AppTestBase {

    /**
     * setup() drives the activity through its start, but its work finishes later, so waitFor polls
     * until the activity is finishing before any result is read.
     */
    private SplashScreen runSplash() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void startRefreshesTheChannelsAndOpensTheDashboard() throws Exception {
        SplashScreen splash = runSplash();

        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity takes the first one recorded.
        String next = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        assertEquals(DashboardScreen.class.getName(), next);
        List<String> names = new ArrayList<>();
        for (Television television : AccessDataBase.getDataBaseAccess().getTVData(0))
            names.add(television.getName());
        // Category 0 of the stored data holds these four channels in this order.
        assertEquals(asList("Volga 24", "Ural Kino", "Capital TV", "Neva Channel"), names);
        System.out.println("Started: channels " + names + " stored, now on " + next);
    }

    @Test
    public void fetchedChannelsAreSortedByIdWithTheBuiltInOnesAtThreeOrFirst() throws Exception {
        // The built-in ids are negative and are stored as one block in exactly this order.
        List<Integer> builtIn = asList(-2, -1, -10, -9, -8, -6, -5, -4, -3, -16, -15, -14, -13, -12, -11);
        // With more than five fetched channels, the fetched ids sorted ascending come in two
        // parts: the first three (3, 7, 12), then the built-in block, then the rest (40 to 723).
        List<Integer> expected = new ArrayList<>(asList(3, 7, 12));
        expected.addAll(builtIn);
        expected.addAll(asList(40, 481, 577, 705, 723));
        runSplash();
        assertEquals(expected, storedIds());

        // Five fetched channels or fewer: the built-in ones come first.
        DatabaseHelper.deleteDatabase();
        Constants.BASE_URL = server.url("few-channels.json");
        runSplash();
        // Only two channels (3 and 40) are fetched here, so the built-in block leads.
        expected = new ArrayList<>(builtIn);
        expected.addAll(asList(3, 40));
        assertEquals(expected, storedIds());
    }

    private static List<Integer> storedIds() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("russiantv.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> ids = new ArrayList<>();
        // Ordering by indexId reads back the stored position, not the id order.
        Cursor c = db.rawQuery("SELECT id FROM Television ORDER BY indexId", null);
        while (c.moveToNext())
            ids.add(c.getInt(0));
        c.close();
        db.close();
        return ids;
    }
}
