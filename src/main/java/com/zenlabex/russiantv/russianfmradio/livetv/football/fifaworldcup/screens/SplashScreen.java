package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.APIResponseLoader;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.webservices.APIManager;

/**
 * The launcher: refreshes the channel list, then opens the dashboard.
 */
public class SplashScreen extends AppCompatActivity implements APIResponseLoader {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        Constants.APP_CONTEXT = getApplicationContext();
        // The radio stations are seeded into the database once; the preference that APIManager
        // writes then keeps them from being seeded again in a later process.
        Constants.RADIO_DATA_LOADED = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                .getBoolean("haveRadioData", false);

        new APIManager(this).loadTVDataOnSplash();
    }

    @Override
    public void dataOnSuccess(Object dataArray) {
        startActivity(new Intent(this, DashboardScreen.class));
        finish();
    }
}
