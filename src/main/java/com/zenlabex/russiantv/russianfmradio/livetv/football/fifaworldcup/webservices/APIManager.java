/*
 * Loads TV channel and radio station lists on background AsyncTasks and hands each result to the
 * hosting activity through APIResponseLoader.dataOnSuccess. Radio rows come from DashboardScreen's
 * '#'-separated strings, are seeded into the local database once, and are then read by category or
 * as favourites. TV channels are fetched as JSON from Constants.BASE_URL, sorted by id, merged
 * with a fixed set of built-in channels and upserted. The splash task always fetches; the
 * dashboard task fetches only when a category has no stored rows. The radio and dashboard tasks
 * share a single progress dialog.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.webservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.APIResponseLoader;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.RadioObject;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens.DashboardScreen;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Library;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.ObjectGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class APIManager {

    /**
     * Must be an Activity that implements APIResponseLoader. The constructor casts it to the
     * interface, and on API 17 and later the radio and dashboard tasks cast it to Activity.
     */
    private Context context;
    /**
     * Same object as context; each task's onPostExecute passes its list here on the UI thread.
     */
    private APIResponseLoader responseLoader;
    private Library library;
    /**
     * Created by the first showLoading call and reused afterwards, so overlapping radio and TV
     * loads share one dialog, and the first hideLoading dismisses it for both.
     */
    private ProgressDialog progressDialog = null;

    public APIManager(Context context) {
        this.context = context;
        responseLoader = (APIResponseLoader) context;
        library = new Library(this.context);
    }

    /**
     * isFavorite is only tested with contains("0"): a value containing '0' reads the category
     * given by selectedTabPosition, and anything else reads favourites. The position is passed as
     * a String because the task's parameters are Strings, and doInBackground parses it back.
     */
    public void loadTVData(String isFavorite, int selectedTabPosition) {
        new AsyncTaskToTVData().execute(isFavorite, "" + selectedTabPosition);
    }

    /**
     * Unlike loadTVData, this always fetches from the server, shows no dialog and ignores what the
     * database already holds.
     */
    public void loadTVDataOnSplash() {
        new AsyncTaskToTVDataOnSplash().execute();
    }

    /**
     * Builds fifteen built-in channels in a fixed, unsorted order: nine in category 1, then six in
     * category 2. Each has a negative id whose absolute value is the index passed to
     * DashboardScreen.getTvUrlByIndex (id -10 streams index 10), plus a bundled drawable as its
     * image. Each call returns a new list.
     */
    private ArrayList<Television> loadDefaultTv() {
        ArrayList<Television> defaultList = new ArrayList<Television>();

        Television geoTelevision = new Television();
        geoTelevision.setId(-2);
        geoTelevision.setCategoryId(1);
        geoTelevision
                .setName(context.getResources().getString(R.string.geo_super));
        geoTelevision.setStream(DashboardScreen.getTvUrlByIndex(2));
        geoTelevision.setLocalImage(R.drawable.geo_super);
        defaultList.add(geoTelevision);

        Television ptvTelevision = new Television();
        ptvTelevision.setId(-1);
        ptvTelevision.setCategoryId(1);
        ptvTelevision.setName(context.getResources().getString(R.string.ptv_spurts));
        ptvTelevision.setStream(DashboardScreen.getTvUrlByIndex(1));
        ptvTelevision.setLocalImage(R.drawable.ptv_sports);
        defaultList.add(ptvTelevision);

        Television ddSportsTelevision = new Television();
        ddSportsTelevision.setId(-10);
        ddSportsTelevision.setName("DD Sports");
        ddSportsTelevision.setCategoryId(1);
        ddSportsTelevision.setStream(DashboardScreen.getTvUrlByIndex(10));
        ddSportsTelevision.setLocalImage(R.drawable.dd_sports);
        defaultList.add(ddSportsTelevision);

        Television neoprime = new Television();
        neoprime.setId(-9);
        neoprime.setName("NEO Prime");
        neoprime.setCategoryId(1);
        neoprime.setStream(DashboardScreen.getTvUrlByIndex(9));
        neoprime.setLocalImage(R.drawable.neo_prime);
        defaultList.add(neoprime);

        Television neosports = new Television();
        neosports.setId(-8);
        neosports.setName("NEO Sports");
        neosports.setCategoryId(1);
        neosports.setStream(DashboardScreen.getTvUrlByIndex(8));
        neosports.setLocalImage(R.drawable.neo_sports);
        defaultList.add(neosports);

        Television sonySixTelevision = new Television();
        sonySixTelevision.setId(-6);
        sonySixTelevision.setName("Sony Six");
        sonySixTelevision.setCategoryId(1);
        sonySixTelevision.setStream(DashboardScreen.getTvUrlByIndex(6));
        sonySixTelevision.setLocalImage(R.drawable.sony_six);
        defaultList.add(sonySixTelevision);

        Television sony10_3Television = new Television();
        sony10_3Television.setId(-5);
        sony10_3Television.setName(context.getResources().getString(R.string.sony_10_3));
        sony10_3Television.setCategoryId(1);
        sony10_3Television.setStream(DashboardScreen.getTvUrlByIndex(5));
        sony10_3Television.setLocalImage(R.drawable.sony_ten_3);
        defaultList.add(sony10_3Television);

        Television sony10_2Television = new Television();
        sony10_2Television.setId(-4);
        sony10_2Television.setName(context.getResources().getString(R.string.sony_10_2));
        sony10_2Television.setCategoryId(1);
        sony10_2Television.setStream(DashboardScreen.getTvUrlByIndex(4));
        sony10_2Television.setLocalImage(R.drawable.sony_ten_2);
        defaultList.add(sony10_2Television);

        Television sony10_1Television = new Television();
        sony10_1Television.setId(-3);
        sony10_1Television.setName(context.getResources().getString(R.string.sony_10_1));
        sony10_1Television.setCategoryId(1);
        sony10_1Television.setStream(DashboardScreen.getTvUrlByIndex(3));
        sony10_1Television.setLocalImage(R.drawable.sony_ten_1);
        defaultList.add(sony10_1Television);

        //NAT GEO WILD
        Television natgeowild = new Television();
        natgeowild.setId(-16);
        natgeowild.setName("Net Geo Wild");
        natgeowild.setCategoryId(2);
        natgeowild.setStream(DashboardScreen.getTvUrlByIndex(16));
        natgeowild.setLocalImage(R.drawable.netgeowild_icon);
        defaultList.add(natgeowild);

        //ANIMAL PLANET
        Television animalplanet = new Television();
        animalplanet.setId(-15);
        animalplanet.setName("Animal Planet");
        animalplanet.setCategoryId(2);
        animalplanet.setStream(DashboardScreen.getTvUrlByIndex(15));
        animalplanet.setLocalImage(R.drawable.animal_planet_icon);
        defaultList.add(animalplanet);

        //Disney Channel
        Television disneyChannel = new Television();
        disneyChannel.setId(-14);
        disneyChannel.setName("Disney Channel");
        disneyChannel.setCategoryId(2);
        disneyChannel.setStream(DashboardScreen.getTvUrlByIndex(14));
        disneyChannel.setLocalImage(R.drawable.disney_channel_icon);
        defaultList.add(disneyChannel);

        //TIJI TV
        Television tijiTV = new Television();
        tijiTV.setId(-13);
        tijiTV.setName("TiJi");
        tijiTV.setCategoryId(2);
        tijiTV.setStream(DashboardScreen.getTvUrlByIndex(13));
        tijiTV.setLocalImage(R.drawable.tigi_tv_icon);
        defaultList.add(tijiTV);

        //MY NBT TV
        Television myNBT = new Television();
        myNBT.setId(-12);
        myNBT.setName("Мульт");
        myNBT.setCategoryId(2);
        myNBT.setStream(DashboardScreen.getTvUrlByIndex(12));
        myNBT.setLocalImage(R.drawable.mynbt_tv_icon);
        defaultList.add(myNBT);

        //MAMA TV
        Television mamaTv = new Television();
        mamaTv.setId(-11);
        mamaTv.setName("Мама");
        mamaTv.setCategoryId(2);
        mamaTv.setStream(DashboardScreen.getTvUrlByIndex(11));
        mamaTv.setLocalImage(R.drawable.mama_tv_icon);
        defaultList.add(mamaTv);

        return defaultList;
    }

    /**
     * Uses the same isFavorite rule as loadTVData. selectedTabPosition serves directly as the
     * radio category id, matching the index that insertRadioData stores.
     */
    public void loadRadioData(String isFavorite, int selectedTabPosition) {
        new AsyncTaskRadioData().execute(isFavorite, "" + selectedTabPosition);
    }

    /**
     * Parses one '#'-separated string from DashboardScreen into RadioObject rows for category
     * index and inserts each row. Each record spans 19 fields. The reads below use relative
     * offsets 1, 2, 5, 7, 9, 10, 11, 12, 16 and 18, and the loop's own i++ after offset 18 moves
     * to the next record, so records start at 0, 19, 38 and so on.
     */
    private void insertRadioData(int index) {

        String[] strings = DashboardScreen.getRadioDataByIndex(index)
                .split("#");
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                try {
                    final RadioObject radioObject = new RadioObject();
                    // Fields are read at fixed offsets; unused entries are skipped
                    i++;
                    // Worked trace for a record starting at i = 19: field 19 is skipped, the name
                    // is read at 20 and the image at 21, 22 and 23 are skipped, and the type is
                    // read at 24.
                    radioObject.setRadioName(strings[i++]);
                    radioObject.setRadioImage(strings[i++]);
                    i += 2;
                    radioObject.setRadioType(strings[i++]);
                    i++;
                    radioObject
                            .setRadioLanguage(strings[i++]);
                    i++;
                    radioObject
                            .setRadioFrequency(strings[i++]);
                    radioObject
                            .setRadioAddress1(strings[i++]);
                    radioObject
                            .setRadioAddress2(strings[i++]);
                    radioObject
                            .setRadioCountry(strings[i++]);
                    i += 3;
                    radioObject
                            .setRadioStream(strings[i++]);
                    i++;
                    // The data rate at relative offset 18 is read without advancing i; the for
                    // loop's increment supplies that step.
                    radioObject
                            .setRadioDataRate(strings[i]);
                    radioObject.setCategoryId(index);
                    // If this insert throws, i already sits on the record's last field, so after
                    // the catch the loop carries on with the next record.
                    AccessDataBase.getDataBaseAccess().insertRadio(radioObject);
                } catch (Exception e) {
                    // String.split drops trailing empty fields, so a final record that ends in
                    // empty values comes up short. Reading past the array throws, that record is
                    // skipped, and since i is already past the end the loop stops.
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Called from the tasks' onPreExecute on the UI thread. ProgressDialog.show creates and
     * displays an indeterminate, cancelable dialog, and the next line makes it non-cancelable, so
     * it stays up until hideLoading.
     */
    public void showLoading() {
        if (progressDialog == null) {
            // context is from instance variable which is passed in
            // constructor
            progressDialog = ProgressDialog.show(context, "", "Loading...",
                    true, true);
            progressDialog.setCancelable(false);
        }

        // Shows again a reused dialog that hideLoading dismissed earlier; a visible one is left as
        // is.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Leaves the field set so the next showLoading reuses the same dialog, and does nothing before
     * the first showLoading.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Reads radio rows for one category or for the favourites, seeding the database first if
     * needed, and shows the shared dialog while it runs.
     */
    private class AsyncTaskRadioData extends
            AsyncTask<String, ArrayList<RadioObject>, ArrayList<RadioObject>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Activity.isDestroyed exists only from API 17. Older devices show the dialog without
            // the check; newer ones attach no dialog to a destroyed activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed()) {
                    showLoading();
                }
            } else {
                showLoading();
            }


        }

        @Override
        protected ArrayList<RadioObject> doInBackground(String... params) {
            String isFavorite = params[0];
            // The tab position that loadRadioData turned into a String; it becomes the category id
            // for the read below.
            int selectedTabPosition = Integer.parseInt(params[1]);
            ArrayList<RadioObject> allRadios = new ArrayList<RadioObject>();

            try {
                // Seeds categories 0 to 10 once. The flag is static, and SplashScreen sets it again
                // from the "haveRadioData" preference at each start. commit() writes
                // synchronously, which is acceptable here on the worker thread.
                if (!Constants.RADIO_DATA_LOADED) {
                    // Categories are seeded in order 0 to 10. insertRadioData catches failures per
                    // record, so the flag and preference below are still set when some rows were
                    // not inserted.
                    insertRadioData(0);
                    insertRadioData(1);
                    insertRadioData(2);
                    insertRadioData(3);
                    insertRadioData(4);
                    insertRadioData(5);
                    insertRadioData(6);
                    insertRadioData(7);
                    insertRadioData(8);
                    insertRadioData(9);
                    insertRadioData(10);
                    Constants.RADIO_DATA_LOADED = true;
                    context.getSharedPreferences(
                            context.getResources().getString(R.string.app_name),
                            Context.MODE_PRIVATE).edit().putBoolean("haveRadioData", true).commit();
                }
                // An isFavorite flag containing the character '0' selects category mode; anything
                // else loads the favourites.
                if (isFavorite.contains("0")) {
                    allRadios = AccessDataBase.getDataBaseAccess()
                            .getRadiosDataByCatId(selectedTabPosition);
                } else {
                    allRadios = AccessDataBase.getDataBaseAccess()
                            .getFavoritesRadios();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the task returns an empty list rather than null, and the callback
                // still runs.
                allRadios = new ArrayList<RadioObject>();
            }
            return allRadios;
        }

        @Override
        protected void onPostExecute(ArrayList<RadioObject> result) {
            super.onPostExecute(result);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed()) {
                    hideLoading();
                }
            } else {
                hideLoading();
            }


            // Runs even when the activity was destroyed and the dialog was left alone.
            responseLoader.dataOnSuccess(result);
        }
    }

    /**
     * Splash-time load that fetches the channel list, merges in the built-in channels and upserts
     * everything, with no dialog. The list it returns spans all categories.
     */
    private class AsyncTaskToTVDataOnSplash extends
            AsyncTask<String, ArrayList<Television>, ArrayList<Television>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Television> doInBackground(String... params) {

            ArrayList<Television> allDataToSet = new ArrayList<Television>();

            try {
                // The response text must parse as a JSON object with a "channels" member;
                // otherwise the catch below runs.
                String result = library.httpGetRequest(Constants.BASE_URL);
                JSONObject jsonObject = new JSONObject(result);

                // getString turns the channels array into its JSON text, which Jackson then parses
                // into Television objects.
                String channelArray = jsonObject.getString("channels");

                allDataToSet = ObjectGenerator
                        .getListFromJson(channelArray,
                                Television.class);

                //Sort the TV data
                if (allDataToSet != null && !allDataToSet.isEmpty()) {
                    // Sorts ascending by id. Equal ids compare as 0 and Collections.sort is
                    // stable, so duplicate ids keep the server's order.
                    Collections.sort(allDataToSet, new Comparator<Television>() {
                        @Override
                        public int compare(Television o1, Television o2) {
                            if (o1.getId() < o2.getId()) {
                                return -1;
                            } else if (o1.getId() > o2.getId()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                //add default TV data into list
                allDataToSet.addAll(allDataToSet.size() > 5 ? 3 : 0, loadDefaultTv());

                // Just before this loop, the built-in list was inserted at index 3 if the server
                // sent more than five channels, otherwise at the front. With 8 server channels,
                // the defaults fill positions 3 to 17 and server items 3 to 7 move to 18 to 22.
                // Each entry is then upserted with the flag true.
                for (Television television : allDataToSet) {
                    AccessDataBase.getDataBaseAccess().insertOrUpdateTelevision(
                            television, true);
                }
            } catch (Exception e) {
                // On failure the callback is delayed three seconds and gets the list as it stood.
                // If the request or the parsing failed, that is still the empty initial list, and
                // no built-in channels were stored.
                e.printStackTrace();
                try {
                    Thread.sleep(3000);
                } catch (Exception e1) {
                }
            }
            return allDataToSet;
        }

        @Override
        protected void onPostExecute(ArrayList<Television> result) {
            super.onPostExecute(result);
            responseLoader.dataOnSuccess(result);
        }

    }

    /**
     * Dashboard load that reads stored channels for one category or the favourites, and fetches
     * from the server only when a category read comes back empty.
     */
    private class AsyncTaskToTVData extends
            AsyncTask<String, ArrayList<Television>, ArrayList<Television>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed()) {
                    showLoading();
                }
            } else {
                showLoading();
            }

        }

        @Override
        protected ArrayList<Television> doInBackground(String... params) {

            String isFavorite = params[0];

            int categoryId = Integer.parseInt(params[1]);
            boolean hasDataLoadedFromParse = false;

            ArrayList<Television> allDataToSet = new ArrayList<Television>();

            if (isFavorite.contains("0")) {
                allDataToSet = AccessDataBase.getDataBaseAccess().getTVData(categoryId);
            } else {
                allDataToSet = AccessDataBase.getDataBaseAccess().getFavoritesTelevisions();
            }

            // Favourites mode never fetches, and a null from the database skips the fetch and is
            // returned as is.
            if (allDataToSet != null && allDataToSet.size() == 0 && isFavorite.contains("0")) {
                try {
                    // Same request, parsing, sort, built-in merge and upsert as the splash task.
                    String result = library.httpGetRequest(Constants.BASE_URL);
                    JSONObject jsonObject = new JSONObject(result);

                    String channelArray = jsonObject.getString("channels");

                    allDataToSet = ObjectGenerator
                            .getListFromJson(channelArray,
                                    Television.class);

                    //Sort the TV data
                    if (allDataToSet != null && !allDataToSet.isEmpty()) {
                        Collections.sort(allDataToSet, new Comparator<Television>() {
                            @Override
                            public int compare(Television o1, Television o2) {
                                if (o1.getId() < o2.getId()) {
                                    return -1;
                                } else if (o1.getId() > o2.getId()) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    }
                    //add default TV data into list
                    allDataToSet.addAll(allDataToSet.size() > 5 ? 3 : 0, loadDefaultTv());

                    for (Television television : allDataToSet) {
                        AccessDataBase.getDataBaseAccess().insertOrUpdateTelevision(
                                television, true
                        );
                    }
                    // Set only once every upsert has succeeded; a failure above leaves it false.
                    hasDataLoadedFromParse = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed fetch returns an empty list instead of a partly built one.
                    allDataToSet = new ArrayList<Television>();
                }
            }

            // The fetched list holds every category, so the database is read again for categoryId,
            // the same way as the first read, and that result is returned.
            if (hasDataLoadedFromParse) {
                allDataToSet = AccessDataBase.getDataBaseAccess().getTVData(
                        categoryId);
            }
            return allDataToSet;
        }

        @Override
        protected void onPostExecute(ArrayList<Television> result) {
            super.onPostExecute(result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed()) {
                    hideLoading();
                }
            } else {
                hideLoading();
            }

            responseLoader.dataOnSuccess(result);
        }

    }

}
