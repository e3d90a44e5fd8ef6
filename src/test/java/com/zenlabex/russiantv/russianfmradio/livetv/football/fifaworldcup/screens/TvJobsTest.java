/*
 * Drives the TV screens under Robolectric against the sample channel files: dashboard navigation,
 * category tabs, search, favourites, the player, error dialogs and the database's
 * update-or-insert. open starts TVListingScreen with the isTelevisionFavorite extra ("0" for all
 * channels, "1" for favourites) and keeps the screen and its RecyclerView in fields for the
 * helpers. Channels load asynchronously, so each check polls with the inherited waitFor instead of
 * asserting at once. Dialogs are answered through the inherited answer helper.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer.RadioPlayer;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class TvJobsTest extends AppTestBase {

    /**
     * The first tab's rows, in the same order as the category-0 data stored by the splash.
     */
    private static final List<String> TV_CHANNELS = asList("Volga 24", "Ural Kino", "Capital TV", "Neva Channel");

    /**
     * Both fields are set by open, so a test must call open before using the row helpers.
     */
    private TVListingScreen screen;
    private RecyclerView list;

    private void open(String favourites) throws InterruptedException {
        screen = start(TVListingScreen.class, "isTelevisionFavorite", favourites);
        list = screen.findViewById(R.id.rlTelevision);
    }

    /**
     * Polls until the names of the attached rows equal the list exactly, which also waits out the
     * channel fetch.
     */
    private void waitForRows(List<String> names) throws InterruptedException {
        waitFor(() -> rows(list, R.id.txtTvName).equals(names));
    }

    /**
     * row is a child position among the RecyclerView's attached views, not an adapter position.
     * The heart asks for confirmation, and the positive button confirms it.
     */
    private void tapHeartAndAnswerYes(int row) throws InterruptedException {
        list.getChildAt(row).findViewById(R.id.imgFavorites).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Drawables cannot be compared directly, so the resource id each one was created from is
     * compared instead.
     */
    private static int drawableOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardOpensEachListInItsMode() {
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        int[] entries = {R.id.btnTvChannels, R.id.btnFavoriteTv, R.id.btnRadio, R.id.btnFavoriteRadio};
        Class<?>[] screens = {TVListingScreen.class, TVListingScreen.class, RadioListingScreen.class,
                RadioListingScreen.class};
        String[] extras = {"isTelevisionFavorite", "isTelevisionFavorite", "isRadioFavorite", "isRadioFavorite"};
        // Each click records one intent, which is taken at once. Even indices (all TV, all radio)
        // expect the extra "0" and odd ones (the favourite lists) expect "1".
        for (int i = 0; i < entries.length; i++) {
            dashboard.findViewById(entries[i]).performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i % 2 == 0 ? "0" : "1", next.getStringExtra(extras[i]));
        }
    }

    @Test
    public void categoriesAreFetchedOnceAndListedByTab() throws Exception {
        open("0");
        waitForRows(TV_CHANNELS);
        LinearLayout tabs = screen.findViewById(R.id.llTabIndicator);
        // The sample data yields three categories, so three tabs.
        assertEquals(3, tabs.getChildCount());

        // Ids 577, 705 and 723 are filed under Sports and 481 under Cartoon, whatever the server says.
        tabs.getChildAt(1).performClick();
        // Only the first four rows are compared, because a category may list more.
        waitFor(() -> rows(list, R.id.txtTvName).subList(0, 4)
                .equals(asList("Goal TV", "Match Plus", "Arena Sport", "Sony Ten 1")));
        tabs.getChildAt(2).performClick();
        waitFor(() -> rows(list, R.id.txtTvName).subList(0, 4).equals(asList("Toon Time", "Мама", "Мульт", "TiJi")));
    }

    @Test
    public void searchFiltersTheListByName() throws Exception {
        open("0");
        waitForRows(TV_CHANNELS);
        screen.findViewById(R.id.rlSearch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlSearchHeader).getVisibility());
        EditText search = screen.findViewById(R.id.edtSearch);

        // "ural" finds "Ural Kino", so matching ignores case.
        search.setText("ural");
        waitForRows(asList("Ural Kino"));
        // " tv " still finds "Capital TV", whose name has no space after "TV", so the query is
        // trimmed before it is matched.
        search.setText(" tv ");
        waitForRows(asList("Capital TV"));
        // Closing the search restores the full list and hides the search header.
        screen.findViewById(R.id.rlSearchClose).performClick();
        waitForRows(TV_CHANNELS);
        assertEquals(View.GONE, screen.findViewById(R.id.rlSearchHeader).getVisibility());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        // No favourites are stored yet, so the favourites list shows a dialog instead of rows, and
        // confirming it closes the screen.
        open("1");
        waitFor(() -> latestDialog() != null);
        assertEquals(screen.getString(R.string.no_favorite_television), shadowOf(latestDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        open("0");
        waitForRows(TV_CHANNELS);
        // Row 1 is "Ural Kino", and confirming the dialog turns its heart to the selected icon.
        tapHeartAndAnswerYes(1);
        waitFor(() -> drawableOf(list.getChildAt(1).findViewById(R.id.imgFavorites)) == R.drawable.favorite_icon_sel);
        ((LinearLayout) screen.findViewById(R.id.llTabIndicator)).getChildAt(1).performClick();
        waitFor(() -> rows(list, R.id.txtTvName).get(0).equals("Goal TV"));
        tapHeartAndAnswerYes(0);

        // "1" lists the favourites of every category, and only those.
        open("1");
        assertEquals(screen.getString(R.string.favorite_tv_str), ((TextView) screen.findViewById(R.id.textView)).getText());
        // The favourites from both categories appear together, in this order.
        waitForRows(asList("Ural Kino", "Goal TV"));
        // Removed while a search shows it alone: the screen stays for the other favourite, and
        // clearing the search does not bring the removed one back.
        screen.findViewById(R.id.rlSearch).performClick();
        EditText search = screen.findViewById(R.id.edtSearch);
        search.setText("goal");
        waitForRows(asList("Goal TV"));
        // Removing the only row the search shows does not close the screen, because another
        // favourite is still stored.
        tapHeartAndAnswerYes(0);
        assertFalse(screen.isFinishing());
        search.setText("");
        waitForRows(asList("Ural Kino"));
        // The database agrees with the list: one favourite left.
        assertEquals(1, AccessDataBase.getDataBaseAccess().getFavoritesTelevisions().size());
        // Removing the last favourite closes the screen and leaves the favourites table empty.
        tapHeartAndAnswerYes(0);
        assertTrue(screen.isFinishing());
        assertTrue(AccessDataBase.getDataBaseAccess().getFavoritesTelevisions().isEmpty());
    }

    @Test
    public void aRowPlaysItsChannel() throws Exception {
        String radioStream = "https://radio.example.com/pop-wave.mp3";
        // ShadowMediaPlayer only prepares data sources it has been told about, so the radio stream
        // is registered with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(radioStream)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Radio is playing first so the test can check that opening the TV player stops it.
        RadioPlayer.getRadioPlayer(RuntimeEnvironment.getApplication()).playRadio(radioStream);
        waitFor(() -> RadioPlayer.getRadioPlayer(RuntimeEnvironment.getApplication()).radioPlaying());
        open("0");
        waitForRows(TV_CHANNELS);
        // Row 2 is "Capital TV". Its click records the player intent, which is then started by
        // hand.
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        TVPlayerScreen player = Robolectric.buildActivity(TVPlayerScreen.class, intent).setup().get();
        assertFalse(RadioPlayer.getRadioPlayer(player).radioPlaying());

        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("https://tv.example.com/live/capital/index.m3u8", shadowOf(video).getVideoURIString());
        assertEquals("Capital TV", ((TextView) player.findViewById(R.id.txtTvName)).getText());
        // A loading dialog stays up until the video is prepared. The prepared callback is fired
        // manually with a null player.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        View header = player.findViewById(R.id.relativeHeader);
        // Each ACTION_UP toggles the header. The first collapses it to height 0 and the second
        // restores 56 dp, converted with dpToPx. The resize is animated, hence the polling.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> header.getLayoutParams().height == 0);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> header.getLayoutParams().height == player.dpToPx(56));

        // The player's own favourite button stores the channel after confirmation and switches its
        // icon to the selected one.
        player.findViewById(R.id.rlFavorite).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.drawable.favorite_icon_sel, drawableOf(player.findViewById(R.id.imgFavorite)));
        assertEquals("Capital TV", AccessDataBase.getDataBaseAccess().getFavoritesTelevisions().get(0).getName());

        // Going back stops the video before the player finishes.
        player.findViewById(R.id.rlBackArrow).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aStreamErrorSaysNotAvailableAndCloses() throws Exception {
        // The channel is built by hand and passed as the "television" extra, so no list or fetch
        // is needed.
        Television television = new Television();
        television.setName("Volga 24");
        television.setStream("https://tv.example.com/live/volga-24/index.m3u8");
        TVPlayerScreen player = Robolectric.buildActivity(TVPlayerScreen.class,
                new Intent().putExtra("television", television)).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        // The error callback is fired directly, standing for a stream that fails to play.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals(player.getString(R.string.tv_not_available_str), shadowOf(latestDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFailedFetchShowsTheNetworkErrorAndCloses() throws Exception {
        // The server has no such file and answers 404, so the fetch fails.
        Constants.BASE_URL = server.url("missing.json");
        open("0");
        // The loading ProgressDialog appears first, so the wait is for the next dialog that is not
        // one.
        waitFor(() -> latestDialog() != null && !(latestDialog() instanceof android.app.ProgressDialog));
        assertEquals(screen.getString(R.string.network_error), shadowOf(latestDialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChannelIsUpdatedWhenStoredAndInsertedOtherwise() {
        AccessDataBase db = AccessDataBase.getDataBaseAccess();
        Television arena = new Television();
        arena.setId(577);
        arena.setName("Arena Sport");
        arena.setStream("https://tv.example.com/live/arena-1/index.m3u8");
        // The first call inserts id 577, because no row with that id is stored yet.
        db.insertOrUpdateTelevision(arena, true);
        arena.setIsFavorite(1);
        // Marking it favourite through updateTelevision sets the stored flag that the second
        // insert must keep.
        db.updateTelevision(arena, false);
        Television refreshed = new Television();
        refreshed.setId(577);
        refreshed.setName("Arena Sport");
        refreshed.setStream("https://tv.example.com/live/arena-2/index.m3u8");
        // Same id, new stream: this call must update the existing row, not add a second one.
        db.insertOrUpdateTelevision(refreshed, true);

        // Category 1 holds id 577 as sports. One row with the new stream and the kept favourite
        // flag shows that the row was updated in place.
        List<Television> sports = db.getTVData(1);
        assertEquals(1, sports.size());
        assertEquals("https://tv.example.com/live/arena-2/index.m3u8", sports.get(0).getStream());
        assertEquals(1, sports.get(0).getIsFavorite());
    }
}
