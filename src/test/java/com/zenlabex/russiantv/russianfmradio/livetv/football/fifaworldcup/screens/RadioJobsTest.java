/*
 * Drives RadioListingScreen end to end under Robolectric: category tabs and station images,
 * favourite hearts in both modes, row taps that start and stop playback through shadowed media
 * players, station record parsing, and one-time seeding across a simulated restart. Each test
 * starts from the fresh state AppTestBase sets up, opens the screen with a mode string, then polls
 * until the visible rows show the expected names.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.RadioObject;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer.RadioPlayer;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.views.RadioCategoryTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class RadioJobsTest extends AppTestBase {

    private RadioListingScreen screen;
    private RecyclerView list;

    /**
     * Each call starts a new screen and points screen and list at it; the earlier screen is left
     * as it was, and the database keeps what earlier steps wrote.
     */
    private void open(String favourites) throws InterruptedException {
        screen = start(RadioListingScreen.class, "isRadioFavorite", favourites);
        list = screen.findViewById(R.id.rlRadio);
    }

    /**
     * Compares only the rows laid out on screen, in order, so it waits until the load has arrived
     * and the adapter has redrawn.
     */
    private void waitForRows(List<String> names) throws InterruptedException {
        waitFor(() -> rows(list, R.id.txtRadioName).equals(names));
    }

    /**
     * The click reaches RadioListingScreen.onClick; clicking the tab that is already selected
     * loads nothing.
     */
    private void selectTab(int index) {
        ((LinearLayout) screen.findViewById(R.id.llTabIndicator)).getChildAt(index).performClick();
    }

    private static List<String> names(List<RadioObject> radios) {
        List<String> names = new ArrayList<>();
        for (RadioObject radio : radios)
            names.add(radio.getRadioName());
        return names;
    }

    @Test
    public void stationsAreListedByCategoryWithTheirImages() throws Exception {
        open("0");
        LinearLayout tabs = screen.findViewById(R.id.llTabIndicator);
        assertEquals(11, tabs.getChildCount());
        assertTrue(tabs.getParent() instanceof HorizontalScrollView);
        assertEquals("Pop", ((RadioCategoryTabView) tabs.getChildAt(0)).getTabTitle());
        waitForRows(asList("Pop Wave", "Hit Line"));
        ImageView image = list.getChildAt(0).findViewById(R.id.imgRadioImage);
        // The image is fetched from the loopback image host; waiting for a bitmap 32 pixels wide
        // shows that the served file arrived rather than some other drawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);

        selectTab(10);
        waitForRows(asList("Sport Live", "Football Talk"));
        selectTab(2);
        waitForRows(asList("News Hour", "City News"));
    }

    @Test
    public void aHeartMarksAndUnmarksAStation() throws Exception {
        open("0");
        waitForRows(asList("Pop Wave", "Hit Line"));
        // Row 1 is Hit Line; in listing mode the heart only flips the flag, so the row stays.
        list.getChildAt(1).findViewById(R.id.imgFavorites).performClick();
        selectTab(2);
        waitForRows(asList("News Hour", "City News"));
        list.getChildAt(0).findViewById(R.id.imgFavorites).performClick();
        assertEquals(asList("Hit Line", "News Hour"), names(AccessDataBase.getDataBaseAccess().getFavoritesRadios()));

        // Favourites mode lists the marked stations only.
        open("1");
        waitForRows(asList("Hit Line", "News Hour"));
        list.getChildAt(0).findViewById(R.id.imgFavorites).performClick();
        waitForRows(asList("News Hour"));
        assertEquals(asList("News Hour"), names(AccessDataBase.getDataBaseAccess().getFavoritesRadios()));
        // Removing the last favourite empties the list, and onItemClick finishes the screen within
        // the same call, so no wait is needed.
        list.getChildAt(0).findViewById(R.id.imgFavorites).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AccessDataBase.getDataBaseAccess().getFavoritesRadios().isEmpty());
    }

    @Test
    public void aRowTapPlaysTheStationAndTheNextTapStopsIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each playRadio builds a new MediaPlayer, so players holds one shadow for each tap that
        // started a station, in tap order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<DataSource> streams = new ArrayList<>();
        for (String station : asList("pop-wave", "hit-line")) {
            streams.add(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("https://radio.example.com/" + station + ".mp3")));
            // Registering both station streams with a 60000 ms duration lets the shadow player
            // prepare them; an unregistered source would not play.
            ShadowMediaPlayer.addMediaInfo(streams.get(streams.size() - 1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // startApp reset the singleton, so this is the same instance the screen gets on its first
        // tap.
        RadioPlayer radio = RadioPlayer.getRadioPlayer(RuntimeEnvironment.getApplication());
        open("0");
        waitForRows(asList("Pop Wave", "Hit Line"));

        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).performClick();
            // prepareAsync starts playback only in the prepared callback, which runs on the main
            // looper, so the test has to wait.
            waitFor(radio::radioPlaying);
            assertEquals(streams.get(row), players.get(row).getDataSource());
            list.getChildAt(row).performClick();
            // stopRadio releases the player at once, so this needs no wait; on row 1 the first tap
            // found nothing playing and created the second player.
            assertFalse(radio.radioPlaying());
        }
    }

    @Test
    public void eachRecordOfNineteenFieldsIsOneStationAndACutShortOneIsSkipped() throws Exception {
        String pop = DashboardScreen.RADIO_DATA[0];
        // Appends a record that stops after its seventh field; RADIO_DATA is static and shared by
        // every test in the run, so finally restores it.
        DashboardScreen.RADIO_DATA[0] = pop + "#99#Cut Short#pop.png#-#-#Pop";
        try {
            open("0");
            waitForRows(asList("Pop Wave", "Hit Line"));
        } finally {
            DashboardScreen.RADIO_DATA[0] = pop;
        }
        List<RadioObject> stations = AccessDataBase.getDataBaseAccess().getRadiosDataByCatId(0);
        // Two stations, not three: the cut-short record was skipped rather than stored half
        // filled.
        assertEquals(2, stations.size());
        RadioObject hitLine = stations.get(1);
        // Checks that each field of the second record reaches its own setter, with the '-' fields
        // skipped.
        assertEquals(asList("Hit Line", "pop.png", "Pop", "Russian", "104.7 FM", "Saint Petersburg",
                        "Main Street 2", "Russia", "https://radio.example.com/hit-line.mp3", "128 kbps"),
                asList(hitLine.getRadioName(), hitLine.getRadioImage(), hitLine.getRadioType(),
                        hitLine.getRadioLanguage(), hitLine.getRadioFrequency(), hitLine.getRadioAddress1(),
                        hitLine.getRadioAddress2(), hitLine.getRadioCountry(), hitLine.getRadioStream(),
                        hitLine.getRadioDataRate()));
    }

    @Test
    public void stationsAreSeededOnceAcrossARestart() throws Exception {
        open("0");
        waitForRows(asList("Pop Wave", "Hit Line"));

        // A new process starts with the flag false; the start reads it back from the preference.
        Constants.RADIO_DATA_LOADED = false;
        // SplashScreen reads the haveRadioData preference, written by the first seeding, back into
        // the flag before it opens the dashboard.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(splash::isFinishing);
        open("0");
        waitForRows(asList("Pop Wave", "Hit Line"));
        // The database persists for the whole test, so seeding twice would show four Pop stations
        // instead of two.
        assertEquals(2, AccessDataBase.getDataBaseAccess().getRadiosDataByCatId(0).size());
    }
}
