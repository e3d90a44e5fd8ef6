/*
 * The start menu: each of its four buttons opens a radio or TV listing screen with a mode string,
 * "0" for the full listing or "1" for favourites. It also holds static built-in data that other
 * classes read by index: a stream address for each numbered built-in channel, and the station
 * records of each of the eleven radio categories. The order of those records must match the radio
 * tab order, since tab i loads entry i. The data methods are static, so no instance is needed to
 * use them.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;

/**
 * The four entries of the app: TV channels, favourite TV channels, radio stations and favourite
 * radio stations. It also holds the built-in streams and stations that APIManager asks for.
 */
public class DashboardScreen extends AppCompatActivity {

    /**
     * The stations of each radio category, by category index: records joined by '#', 19 fields
     * each (id, name, image, -, -, type, -, language, -, frequency, address 1, address 2,
     * country, -, -, -, stream, -, data rate), as APIManager.insertRadioData reads them.
     */
    static final String[] RADIO_DATA = {
            // 0: Pop
            "1#Pop Wave#pop.png#-#-#Pop#-#Russian#-#101.2 FM#Moscow#Main Street 1#Russia#-#-#-#https://radio.example.com/pop-wave.mp3#-#128 kbps"
                + "#2#Hit Line#pop.png#-#-#Pop#-#Russian#-#104.7 FM#Saint Petersburg#Main Street 2#Russia#-#-#-#https://radio.example.com/hit-line.mp3#-#128 kbps",
            // 1: Rock
            "3#Rock Arena#rock.png#-#-#Rock#-#Russian#-#98.8 FM#Moscow#Main Street 3#Russia#-#-#-#https://radio.example.com/rock-arena.mp3#-#128 kbps"
                + "#4#Volga Rock#rock.png#-#-#Rock#-#Russian#-#102.1 FM#Saint Petersburg#Main Street 4#Russia#-#-#-#https://radio.example.com/volga-rock.mp3#-#128 kbps",
            // 2: News
            "5#News Hour#news.png#-#-#News#-#Russian#-#87.9 FM#Moscow#Main Street 5#Russia#-#-#-#https://radio.example.com/news-hour.mp3#-#128 kbps"
                + "#6#City News#news.png#-#-#News#-#Russian#-#91.2 FM#Saint Petersburg#Main Street 6#Russia#-#-#-#https://radio.example.com/city-news.mp3#-#128 kbps",
            // 3: Talk
            "7#Talk Square#talk.png#-#-#Talk#-#Russian#-#89.1 FM#Moscow#Main Street 7#Russia#-#-#-#https://radio.example.com/talk-square.mp3#-#128 kbps"
                + "#8#Evening Talk#talk.png#-#-#Talk#-#Russian#-#93.6 FM#Saint Petersburg#Main Street 8#Russia#-#-#-#https://radio.example.com/evening-talk.mp3#-#128 kbps",
            // 4: Dance
            "9#Dance Floor#dance.png#-#-#Dance#-#Russian#-#100.5 FM#Moscow#Main Street 9#Russia#-#-#-#https://radio.example.com/dance-floor.mp3#-#128 kbps"
                + "#10#Club Mix#dance.png#-#-#Dance#-#Russian#-#105.3 FM#Saint Petersburg#Main Street 10#Russia#-#-#-#https://radio.example.com/club-mix.mp3#-#128 kbps",
            // 5: Classical
            "11#Classic Hall#classical.png#-#-#Classical#-#Russian#-#96.0 FM#Moscow#Main Street 11#Russia#-#-#-#https://radio.example.com/classic-hall.mp3#-#128 kbps"
                + "#12#Orchestra FM#classical.png#-#-#Classical#-#Russian#-#97.4 FM#Saint Petersburg#Main Street 12#Russia#-#-#-#https://radio.example.com/orchestra-fm.mp3#-#128 kbps",
            // 6: Jazz
            "13#Jazz Cafe#jazz.png#-#-#Jazz#-#Russian#-#89.5 FM#Moscow#Main Street 13#Russia#-#-#-#https://radio.example.com/jazz-cafe.mp3#-#128 kbps"
                + "#14#Smooth Jazz#jazz.png#-#-#Jazz#-#Russian#-#92.8 FM#Saint Petersburg#Main Street 14#Russia#-#-#-#https://radio.example.com/smooth-jazz.mp3#-#128 kbps",
            // 7: Retro
            "15#Retro Gold#retro.png#-#-#Retro#-#Russian#-#88.3 FM#Moscow#Main Street 15#Russia#-#-#-#https://radio.example.com/retro-gold.mp3#-#128 kbps"
                + "#16#Radio Eighties#retro.png#-#-#Retro#-#Russian#-#94.4 FM#Saint Petersburg#Main Street 16#Russia#-#-#-#https://radio.example.com/radio-eighties.mp3#-#128 kbps",
            // 8: Chanson
            "17#Chanson Street#chanson.png#-#-#Chanson#-#Russian#-#103.0 FM#Moscow#Main Street 17#Russia#-#-#-#https://radio.example.com/chanson-street.mp3#-#128 kbps"
                + "#18#Romance FM#chanson.png#-#-#Chanson#-#Russian#-#106.6 FM#Saint Petersburg#Main Street 18#Russia#-#-#-#https://radio.example.com/romance-fm.mp3#-#128 kbps",
            // 9: Kids
            "19#Kids Planet#kids.png#-#-#Kids#-#Russian#-#90.3 FM#Moscow#Main Street 19#Russia#-#-#-#https://radio.example.com/kids-planet.mp3#-#128 kbps"
                + "#20#Fairy Tale Radio#kids.png#-#-#Kids#-#Russian#-#95.9 FM#Saint Petersburg#Main Street 20#Russia#-#-#-#https://radio.example.com/fairy-tale-radio.mp3#-#128 kbps",
            // 10: Sport
            "21#Sport Live#sport.png#-#-#Sport#-#Russian#-#99.1 FM#Moscow#Main Street 21#Russia#-#-#-#https://radio.example.com/sport-live.mp3#-#128 kbps"
                + "#22#Football Talk#sport.png#-#-#Sport#-#Russian#-#107.4 FM#Saint Petersburg#Main Street 22#Russia#-#-#-#https://radio.example.com/football-talk.mp3#-#128 kbps"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four buttons are looked up in this layout, so it must be set first; before
        // setContentView, findViewById finds nothing and the listeners below would throw.
        setContentView(R.layout.dashboard_screen);

        // Listing and favourites open the same screen class and differ only in the mode string;
        // the radio screen reads only the isRadioFavorite key and falls back to "0", so a wrong
        // key would open it in listing mode.
        findViewById(R.id.btnTvChannels).setOnClickListener((View v) ->
                openScreen(TVListingScreen.class, "isTelevisionFavorite", "0"));
        findViewById(R.id.btnFavoriteTv).setOnClickListener((View v) ->
                openScreen(TVListingScreen.class, "isTelevisionFavorite", "1"));
        findViewById(R.id.btnRadio).setOnClickListener((View v) ->
                openScreen(RadioListingScreen.class, "isRadioFavorite", "0"));
        findViewById(R.id.btnFavoriteRadio).setOnClickListener((View v) ->
                openScreen(RadioListingScreen.class, "isRadioFavorite", "1"));
    }

    /**
     * The mode is sent as a String to match RadioListingScreen's getString read, and that screen
     * tests it with contains rather than equals.
     */
    private void openScreen(Class<?> screen, String modeExtra, String mode) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(modeExtra, mode);
        // The new screen opens above the menu, which stays open, so leaving a listing returns
        // here.
        startActivity(intent);
    }

    /**
     * The stream of the built-in channel whose id is -index, for indices 1 to 16.
     */
    public static String getTvUrlByIndex(int index) {
        // The index is put into the path unchecked, so index 3 gives a path ending in
        // channel3/index.m3u8; nothing here keeps it within 1 to 16.
        return "https://tv.example.com/live/channel" + index + "/index.m3u8";
    }

    /**
     * The stations of radio category index, 0 to 10.
     */
    public static String getRadioDataByIndex(int index) {
        // Returns the whole '#'-joined string of the category and leaves splitting it into
        // 19-field records to the caller. An index outside 0 to 10 throws
        // ArrayIndexOutOfBoundsException. Index 10 holds Sport Live and Football Talk, which tab
        // 10 shows in the tests.
        return RADIO_DATA[index];
    }
}
