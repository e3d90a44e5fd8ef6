/*
 * Lists TV channels in a one-column grid, either as three category tabs or as the user's
 * favorites, depending on the "isTelevisionFavorite" intent extra ("0" means categories). The list
 * is reloaded through APIManager on every resume and tab change, and the result arrives in
 * dataOnSuccess. The full result is kept in televisionArray. searchTvArray is the filtered copy
 * the adapter draws, rebuilt by loadSearchedData whenever the data or the search text changes.
 * Tapping a row may show an interstitial first and then opens TVPlayerScreen. Tapping a row's
 * favorites icon asks for confirmation and saves the new state to the database.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.adapters.AdapterForTelevision;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.APIResponseLoader;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.OnListItemClick;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Library;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.views.TVCategoryTabView;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.webservices.APIManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Serves as its own tab click listener, API result receiver and list item click receiver.
 */
public class TVListingScreen extends AppCompatActivity implements View.OnClickListener, APIResponseLoader,
        OnListItemClick {

    private Library library;
    private RecyclerView rlTelevision;
    private RelativeLayout rlSearchHeader;
    private LinearLayout llTabIndicator;
    private EditText edtSearch;
    private TextView txtScreenTitle;

    private APIManager apiManager;
    /**
     * Last full list from the API; stays null until the first successful load, and
     * loadSearchedData does nothing while it is null.
     */
    private ArrayList<Television> televisionArray;
    /**
     * Tab labels; each label's array index is also the tab's index and its position among
     * llTabIndicator's children.
     */
    private String[] categoryTabs = new String[3];
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Television> searchTvArray = new ArrayList<>();
    private InterstitialAd interstitialAd;
    /**
     * Compared with contains("0") and contains("1") rather than equality; the default "0" selects
     * category mode.
     */
    private String isTelevisionFavorite = "0";
    /**
     * Row chosen before an interstitial is shown, kept so onAdClosed can open the player
     * afterwards; -1 means no row has been chosen yet.
     */
    private int position = -1;
    /**
     * Index of the highlighted tab, starting at 0 to match the tab selected in onCreate.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvlisting_screen);

        apiManager = new APIManager(this);

        categoryTabs[0] = getResources().getString(R.string.tv_channels);
        categoryTabs[1] = getResources().getString(R.string.sports);
        categoryTabs[2] = getResources().getString(R.string.cartoon);

        library = new Library(this);
        //recyclerView
        rlTelevision = findViewById(R.id.rlTelevision);
        //initializations
        rlSearchHeader = findViewById(R.id.rlSearchHeader);
        llTabIndicator = findViewById(R.id.llTabIndicator);
        edtSearch = findViewById(R.id.edtSearch);
        txtScreenTitle = findViewById(R.id.textView);
        //Click back button listener
        findViewById(R.id.rlBackArrow).setOnClickListener((View v) -> {
            finish();
        });
        //Click search button listener
        findViewById(R.id.rlSearch).setOnClickListener((View v) -> {
            searchOpenCloseAnimation();
        });
        //get extra parameter
        isTelevisionFavorite = getIntent().getExtras().getString("isTelevisionFavorite", "0");
        //Click search close button listener
        findViewById(R.id.rlSearchClose).setOnClickListener((View v) -> {
            hideKeyboard();
            searchOpenCloseAnimation();
            // Clearing the text fires afterTextChanged with "", which restores the unfiltered
            // list.
            edtSearch.setText("");
        });
        //Edittext keyboard enter key event listener
        edtSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true;
            }
            return false;
        });
        //Edittext text changed listener
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Filters on every edit, so the grid follows each keystroke.
                loadSearchedData(s.toString().trim());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        //recyclerview setup
        rlTelevision.setHasFixedSize(true);
        GridLayoutManager gridlayout = new GridLayoutManager(this, 1);
        gridlayout.setOrientation(LinearLayoutManager.VERTICAL);
        rlTelevision.setLayoutManager(gridlayout);
        rlTelevision.setAdapter(new AdapterForTelevision(this, searchTvArray)); //setup adapter
        //load banner
        loadBanner();
        //load interstitial ad
        loadInterstitialAd();
        //Show categories listing
        if (isTelevisionFavorite.contains("0")) {
            findViewById(R.id.relativeSubHeader).setVisibility(View.VISIBLE);
            for (int i = 0; i < categoryTabs.length; i++) {
                TVCategoryTabView tabView = new TVCategoryTabView(this, categoryTabs[i], i);
                tabView.setOnClickListener(this);
                if (i == 0) {
                    tabView.setSelected();
                }
                // Zero width with weight 1 splits the indicator row equally among the three tabs.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f));
                llTabIndicator.addView(tabView);
            }
        }
        //Set screen heading
        else {
            txtScreenTitle.setText(getResources().getString(R.string.favorite_tv_str));
        }
    }

    /**
     * Loads the television data for the selected category
     */
    private void onChangeTab() {
        // Passes both the mode and the tab index, so in favorites mode the tab index still goes
        // along with the request.
        apiManager.loadTVData(isTelevisionFavorite, selectedPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from the
        // player, where the favorite state may have changed.
        onChangeTab();
    }

    /**
     * If user click event
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view instanceof TVCategoryTabView) {
            // Switching tabs closes an open search and clears its text, so the new tab's data is
            // not filtered by the old query.
            if (rlSearchHeader.getVisibility() == View.VISIBLE) {
                hideKeyboard();
                searchOpenCloseAnimation();
                edtSearch.setText("");
            }
            TVCategoryTabView tabView = (TVCategoryTabView) view;
            // Tapping the tab that is already selected does nothing, which avoids a redundant
            // reload.
            if (selectedPosition != tabView.getIndex())
                setTabSelected(tabView);
        }
    }

    /**
     * Selected categories tab setup
     *
     * @param newtab
     */
    private void setTabSelected(TVCategoryTabView newtab) {
        newtab.setSelected();
        // Looks up the previous tab by child index, which works because tabs were added in index
        // order 0 to 2.
        if (selectedPosition >= 0) {
            ((TVCategoryTabView) (llTabIndicator.getChildAt(selectedPosition))).setUnSelected();
        }
        selectedPosition = newtab.getIndex();
        onChangeTab();
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }

    /**
     * Shows or hides the search header
     */
    private void searchOpenCloseAnimation() {
        if (rlSearchHeader.getVisibility() == View.GONE) {
            rlSearchHeader.setVisibility(View.VISIBLE);
        } else {
            rlSearchHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void dataOnSuccess(Object dataArray) {
        // Unchecked cast; the loader is expected to deliver an ArrayList of Television.
        televisionArray = (ArrayList<Television>) dataArray;
        if (televisionArray != null && televisionArray.size() > 0) {
            // Shows the full list even if a search query is still typed; the filter is only
            // applied again on the next edit.
            loadSearchedData("");
        } else {
            // An empty or null result is reported as a network error in category mode and as an
            // empty favorites list in favorites mode.
            if (isTelevisionFavorite.contains("0"))
                library.messageBoxFinish(getResources().getString(R.string.network_error));
            else
                library.messageBoxFinish(getResources().getString(R.string.no_favorite_television));
        }
    }

    /**
     * List item click listener
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // The favorites icon and the rest of the row arrive through the same callback and are told
        // apart by view id.
        if (view.getId() == R.id.imgFavorites) {
            // An isFavorite of 0 leads to the add prompt; any other value leads to the remove
            // prompt.
            if (searchTvArray.get(position).getIsFavorite() == 0) {
                messageBoxFinish(getString(R.string.add_favorites_title), getString(R.string.add_favorites1) + " " + searchTvArray.get(position).getName() +
                        " " + getString(R.string.add_favorites2), position, true);
            } else {
                messageBoxFinish(getString(R.string.remove_favorites_title), getString(R.string.remove_favorites1) + " " + searchTvArray.get(position).getName() +
                        " " + getString(R.string.remove_favorites2), position, false);
            }
        } else {
            //show interstitial ad if loaded, otherwise open the tv player screen
            this.position = position;
            // With a loaded ad, the player opens from onAdClosed instead of here, using the stored
            // position.
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startPlayer();
                }
            } else {
                startPlayer();
            }
        }

    }

    /**
     * Message box for an user clicking favorites image
     *
     * @param title
     * @param message
     * @param position
     * @param state
     */
    public void messageBoxFinish(String title, String message, int position, boolean state) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setCancelable(true);
        adb.setIcon(R.mipmap.ic_launcher);

        adb.setPositiveButton(getResources().getString(R.string.yes),
                (dialog, which) -> {
                    // state is fixed when the dialog is built: true marks the channel as a
                    // favorite and false unmarks it.
                    if (state) {
                        searchTvArray.get(position).setIsFavorite(1);
                    } else {
                        searchTvArray.get(position).setIsFavorite(0);
                    }
                    // The change is written straight to the database, and the next reload in
                    // onResume reads it back.
                    AccessDataBase.getDataBaseAccess().updateTelevision(searchTvArray.get(position), false);
                    if (isTelevisionFavorite.contains("1")) {
                        // In favorites mode every row is a favorite, so Yes always means removal
                        // and the row leaves both the full list and the filtered one.
                        televisionArray.remove(searchTvArray.get(position));
                        searchTvArray.remove(position);
                    }
                    notifyAdapter();
                    if (televisionArray.isEmpty()) {
                        // An emptied favorites list closes the screen instead of showing an empty
                        // grid; a search that shows no match leaves it open.
                        finish();
                    }
                });
        adb.setNegativeButton(getResources().getString(R.string.no),
                (dialog, which) -> {
                });
        adb.show();
    }

    /**
     * To start TVPlayer screen
     */
    private void startPlayer() {
        // Guards against opening the player before any row has been tapped, for example if an ad
        // closes first.
        if (position > -1) {
            Intent intent = new Intent(TVListingScreen.this, TVPlayerScreen.class);
            // Sends the Television object itself as an extra, so Television must be serializable
            // or parcelable.
            intent.putExtra("television", searchTvArray.get(position));
            startActivity(intent);
        }
    }

    /**
     * Load the Television items based on the searched query
     *
     * @param searchQuery
     */
    private void loadSearchedData(String searchQuery) {
        if (televisionArray != null) {
            searchTvArray.clear();
            // An empty query copies every channel. Otherwise matching is a case-insensitive
            // substring test, so the query "sport" (typed as "Sport") keeps a channel named
            // "Eurosport".
            if (searchQuery.equals("")) {
                for (Television channel : televisionArray) {
                    searchTvArray.add(channel);
                }
            } else {
                for (Television television : televisionArray) {
                    if (television.getName()
                            .toLowerCase(getResources().getConfiguration().locale)
                            .contains(searchQuery.toLowerCase())) {
                        searchTvArray.add(television);
                    }
                }
            }
            notifyAdapter();
        }
    }

    /**
     * Notify the television list adapter
     */
    private void notifyAdapter() {
        // Both the search handler and dataOnSuccess call this, so it guards against a missing
        // adapter before notifying.
        if (rlTelevision.getAdapter() != null)
            rlTelevision.getAdapter().notifyDataSetChanged();
    }

    /**
     * Interstitial ad initialization
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called; onAdOpened and onAdLoaded only call the
        // base class.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // Opens the row that triggered the ad, then requests a new ad, because a shown
                // interstitial cannot be shown again.
                startPlayer();
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Banner initialization
     */
    private void loadBanner() {
        final AdView adView = findViewById(R.id.adView);
        // The banner stays hidden until an ad actually loads, so a failed request leaves no empty
        // space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
