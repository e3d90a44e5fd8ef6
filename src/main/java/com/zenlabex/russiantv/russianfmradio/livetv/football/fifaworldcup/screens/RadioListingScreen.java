package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.adapters.AdapterForRadio;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.APIResponseLoader;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.OnListItemClick;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.RadioObject;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer.RadioPlayer;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Library;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.views.RadioCategoryTabView;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.webservices.APIManager;

import java.util.ArrayList;

/**
 * Lists radio stations in one of two modes, set by the "isRadioFavorite" extra. In listing mode
 * ("0") eleven category tabs pick what is loaded. In favorites mode the screen shows saved
 * stations and closes once none are left. A row tap plays the station, or stops the one playing.
 */
public class RadioListingScreen extends AppCompatActivity implements View.OnClickListener, APIResponseLoader,
        OnListItemClick {

    private Library library;
    private RecyclerView rlRadio;
    private LinearLayout llTabIndicator;
    private TextView txtScreenTitle;

    private APIManager apiManager;
    /**
     * The adapter is built on this exact instance, so it is only cleared and refilled.
     */
    private ArrayList<RadioObject> radioArray = new ArrayList<>();
    private String isRadioFavorite = "0";
    /**
     * Index of the selected tab and of its child in llTabIndicator.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiolisting_screen);

        apiManager = new APIManager(this);
        library = new Library(this);
        rlRadio = findViewById(R.id.rlRadio);
        llTabIndicator = findViewById(R.id.llTabIndicator);
        txtScreenTitle = findViewById(R.id.textView);
        findViewById(R.id.rlBackArrow).setOnClickListener((View v) -> {
            finish();
        });
        isRadioFavorite = getIntent().getExtras().getString("isRadioFavorite", "0");

        rlRadio.setHasFixedSize(true);
        rlRadio.setLayoutManager(new LinearLayoutManager(this));
        rlRadio.setAdapter(new AdapterForRadio(this, radioArray));
        //Show categories listing
        if (isRadioFavorite.contains("0")) {
            findViewById(R.id.relativeSubHeader).setVisibility(View.VISIBLE);
            String[] radioTabs = getResources().getStringArray(R.array.radio_categories);
            for (int i = 0; i < radioTabs.length; i++) {
                RadioCategoryTabView tabView = new RadioCategoryTabView(this, radioTabs[i], i);
                tabView.setOnClickListener(this);
                if (i == 0) {
                    tabView.setSelected();
                }
                llTabIndicator.addView(tabView);
            }
        }
        //Set screen heading
        else {
            txtScreenTitle.setText(getResources().getString(R.string.favorite_radio_str));
        }
    }

    /**
     * Loads the stations of the selected category, or the favourites
     */
    private void onChangeTab() {
        apiManager.loadRadioData(isRadioFavorite, selectedPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onChangeTab();
    }

    @Override
    public void onClick(View view) {
        if (view instanceof RadioCategoryTabView) {
            RadioCategoryTabView tabView = (RadioCategoryTabView) view;
            if (selectedPosition != tabView.getIndex())
                setTabSelected(tabView);
        }
    }

    private void setTabSelected(RadioCategoryTabView newtab) {
        newtab.setSelected();
        ((RadioCategoryTabView) (llTabIndicator.getChildAt(selectedPosition))).setUnSelected();
        selectedPosition = newtab.getIndex();
        onChangeTab();
    }

    @Override
    public void dataOnSuccess(Object dataArray) {
        ArrayList<RadioObject> radios = (ArrayList<RadioObject>) dataArray;
        if (radios != null && radios.size() > 0) {
            radioArray.clear();
            radioArray.addAll(radios);
            notifyAdapter();
        } else {
            if (isRadioFavorite.contains("0"))
                library.messageBoxFinish(getResources().getString(R.string.network_error));
            else
                library.messageBoxFinish(getResources().getString(R.string.no_favorite_radio));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports NO_POSITION (-1) for a row that is being laid out again.
        if (position < 0)
            return;
        RadioObject radio = radioArray.get(position);
        if (view.getId() == R.id.imgFavorites) {
            radio.setIsFavorite(radio.getIsFavorite() == 0 ? 1 : 0);
            AccessDataBase.getDataBaseAccess().updateRadio(radio);
            if (isRadioFavorite.contains("1")) {
                // In favorites mode every row is a favorite, so the heart removes the row.
                radioArray.remove(position);
            }
            notifyAdapter();
            if (radioArray.isEmpty()) {
                finish();
            }
        } else {
            RadioPlayer radioPlayer = RadioPlayer.getRadioPlayer(this);
            if (radioPlayer.radioPlaying()) {
                radioPlayer.stopRadio();
            } else {
                radioPlayer.playRadio(radio.getRadioStream());
            }
        }
    }

    private void notifyAdapter() {
        rlRadio.getAdapter().notifyDataSetChanged();
    }
}
