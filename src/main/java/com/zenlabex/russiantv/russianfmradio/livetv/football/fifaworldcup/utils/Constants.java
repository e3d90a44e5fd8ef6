package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils;

import android.content.Context;

public class Constants {

    /**
     * SplashScreen reads it from the "haveRadioData" preference at each start; APIManager sets it
     * and the preference after seeding radio rows into the database, so they are seeded once.
     */
    public static boolean RADIO_DATA_LOADED = false;
    public static int DATABASE_VERSION = 2;
    public static String RADIO_BASE_URL = "";
    public static String RADIO_IMAGE_BASE_URL = "";
    public static String BASE_URL = "";
    public static final String GOOGLE_AD_INTERSTITIAL_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static Context APP_CONTEXT;

}
