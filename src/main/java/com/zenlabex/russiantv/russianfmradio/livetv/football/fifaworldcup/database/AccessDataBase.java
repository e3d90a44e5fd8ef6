/*
 * Reads and writes radio stations and TV channels in the app's SQLite database through
 * DatabaseHelper, mapping Radio and Television rows to RadioObject and Television models. One
 * instance is shared through getDataBaseAccess. Every public operation opens the database, runs
 * one query or write, and closes it in a finally block. Errors are logged and swallowed: reads
 * return whatever was collected, updates return 0, and inserts simply stop. Television saves try
 * an update first and fall back to an insert when no row matches.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.RadioObject;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;

import java.util.ArrayList;

public class AccessDataBase {
    /**
     * Created lazily on the first call and reused after that, so Constants.APP_CONTEXT must be set
     * before that first call; the helper built then keeps using that context.
     */
    private static AccessDataBase accessDataBase;
    private DatabaseHelper db;


    private AccessDataBase() {
        db = new DatabaseHelper(Constants.APP_CONTEXT);
    }

    public static AccessDataBase getDataBaseAccess() {
        if (accessDataBase == null)
            accessDataBase = new AccessDataBase();
        return accessDataBase;
    }

/********************************* Radio ***************/

    public ArrayList<RadioObject> getRadiosDataByCatId(int cateId){
        // The id is concatenated as an int. For example, 3 gives SELECT * FROM Radio WHERE
        // categoryId=3.
        String query = "SELECT * FROM Radio WHERE categoryId="+cateId;
        return getRadios(query);
    }

    public ArrayList<RadioObject> getFavoritesRadios() {
        String query = "SELECT * FROM Radio WHERE isFavorite=1";
        return getRadios(query);
    }

    /**
     * Walks the cursor from the first row, building one RadioObject per row by column name; an
     * empty result skips the loop and returns an empty list. If the query or a column lookup
     * fails, the exception is logged and the rows read so far are returned. The database is still
     * closed.
     */
    private ArrayList<RadioObject> getRadios(String query) {
        ArrayList<RadioObject> rArray = new ArrayList<>();
        try {
            db.open();
            Cursor c = db.executeSelect(query);
            if(c.moveToFirst()){
                do {
                    RadioObject rObject = new RadioObject();
                    rObject.setId(c.getInt(c.getColumnIndex("id")));
                    rObject.setRadioName(c.getString(c.getColumnIndex("radioName")));
                    rObject.setRadioImage(c.getString(c.getColumnIndex("radioImage")));
                    rObject.setRadioType(c.getString(c.getColumnIndex("radioType")));
                    rObject.setRadioLanguage(c.getString(c.getColumnIndex("radioLanguage")));
                    rObject.setRadioFrequency(c.getString(c.getColumnIndex("radioFrequency")));
                    rObject.setRadioAddress1(c.getString(c.getColumnIndex("radioAddress1")));
                    rObject.setRadioAddress2(c.getString(c.getColumnIndex("radioAddress2")));
                    rObject.setRadioCountry(c.getString(c.getColumnIndex("radioCountry")));
                    rObject.setRadioStream(c.getString(c.getColumnIndex("radioStream")));
                    rObject.setRadioDataRate(c.getString(c.getColumnIndex("radioDataRate")));
                    rObject.setCategoryId(c.getInt(c.getColumnIndex("categoryId")));
                    rObject.setIsFavorite(c.getInt(c.getColumnIndex("isFavorite")));
                    rArray.add(rObject);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){
            Log.d("getRadios",e.getMessage());
        }finally {
            db.close();
        }
        return rArray;
    }

    private ContentValues convertObjectToRadio(RadioObject obj){
        ContentValues cValue = new ContentValues();
        cValue.put("radioName",obj.getRadioName());
        cValue.put("radioImage",obj.getRadioImage());
        cValue.put("radioType",obj.getRadioType());
        cValue.put("radioLanguage",obj.getRadioLanguage());
        cValue.put("radioFrequency",obj.getRadioFrequency());
        cValue.put("radioAddress1",obj.getRadioAddress1());
        cValue.put("radioAddress2",obj.getRadioAddress2());
        cValue.put("radioCountry",obj.getRadioCountry());
        cValue.put("radioStream",obj.getRadioStream());
        cValue.put("radioDataRate",obj.getRadioDataRate());
        cValue.put("categoryId",obj.getCategoryId());
        cValue.put("isFavorite",obj.getIsFavorite());
        return cValue;
    }

    /**
     * Only the favourite flag changes, because id is written with its own value and is also used
     * in the WHERE clause. Returns the number of rows changed, so 0 means either no Radio row had
     * that id or the update threw.
     */
    public int updateRadio(RadioObject obj){
        ContentValues cValue = new ContentValues();
        cValue.put("id",obj.getId());
        cValue.put("isFavorite",obj.getIsFavorite());

        int isUpdate = 0;
        try {
            db.open();
            isUpdate = db.updateRecord("Radio",cValue, "id=" + cValue.getAsInteger("id"));
        }catch (Exception e){
            Log.d("updateRadio",e.getMessage());
        }finally {
            db.close();
        }
        return isUpdate;
    }

    /**
     * The id is left out of the values, so the object's own id is not written and the stored id is
     * up to the table.
     */
    public void insertRadio(RadioObject obj) {
        ContentValues cValue = convertObjectToRadio(obj);
        try {
            db.open();
            db.insertRecord("Radio", cValue);
        }catch (Exception e){
            Log.d("Insert Radio",e.getMessage());
        }
        finally {
            db.close();
        }
    }

/////// Television ////////////

    public ArrayList<Television> getTVData(int categoryId) {
        // Category 0 is listed by indexId ascending and any other category descending. For
        // example, 5 gives ... WHERE categoryId=5 ORDER BY indexId DESC.
        String query = "SELECT * FROM Television WHERE categoryId="+categoryId+" ORDER BY indexId "+(categoryId==0?"ASC":"DESC");
        return getTelevisions(query);
    }

    public ArrayList<Television> getFavoritesTelevisions() {
        String query = "SELECT * FROM Television WHERE isFavorite=1 ORDER BY indexId ASC";
        return getTelevisions(query);
    }

    /**
     * Uses the same cursor walk as getRadios, mapping the Television columns. The row order comes
     * from the query passed in.
     */
    private ArrayList<Television> getTelevisions(String query) {
        ArrayList<Television> tArray = new ArrayList<>();
        try {
            db.open();
            Cursor c = db.executeSelect(query);
            if (c.moveToFirst()) {
                do {
                    Television tObject = new Television();
                    tObject.setId(c.getInt(c.getColumnIndex("id")));
                    tObject.setName(c.getString(c.getColumnIndex("name")));
                    tObject.setLogo(c.getString(c.getColumnIndex("logo")));
                    tObject.setStream(c.getString(c.getColumnIndex("stream")));
                    tObject.setLocalImage(c.getInt(c.getColumnIndex("localImage")));
                    tObject.setIsFavorite(c.getInt(c.getColumnIndex("isFavorite")));
                    tObject.setCategoryId(c.getInt(c.getColumnIndex("categoryId")));
                    tArray.add(tObject);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            Log.d("getTelevisions", e.getMessage());
        } finally {
            db.close();
        }
        return tArray;
    }

    private ContentValues convertObjectToTelevision(Television obj) {
        ContentValues cValue = new ContentValues();
        cValue.put("id", obj.getId());
        cValue.put("name", obj.getName());
        cValue.put("logo", obj.getLogo());
        cValue.put("stream", obj.getStream());
        cValue.put("localImage", obj.getLocalImage());
        cValue.put("isFavorite", obj.getIsFavorite());
        cValue.put("categoryId", obj.getCategoryId());
        return cValue;
    }

    /**
     * isStream picks which single column besides id is written: the stream URL when true, the
     * favourite flag when false.
     */
    private ContentValues objectToUpdateTelevision(Television obj, boolean isStream){
        ContentValues cValue = new ContentValues();
        cValue.put("id", obj.getId());
        if (isStream) {
            cValue.put("stream", obj.getStream());
        } else {
            cValue.put("isFavorite", obj.getIsFavorite());
        }
        return cValue;
    }

    public void insertOrUpdateTelevision(Television obj, boolean isStream) {

        // For these fixed ids the category is overwritten before saving. The update path writes
        // only id and either stream or isFavorite, so the new category reaches the table only when
        // the row is inserted.
        if (obj.getId() == 577 || obj.getId() == 705 || obj.getId() == 723) {
            obj.setCategoryId(1);
        }
        if (obj.getId() == 481) {
            obj.setCategoryId(2);
        }

        // A return of 0, whether from no matching id or from a caught exception, leads to a full
        // insert of every column, including id.
        int isUpdate = updateTelevision(obj, isStream);
        if (isUpdate == 0)
            insertTelevision(obj);
    }

    public int updateTelevision(Television obj, boolean isStream){
        ContentValues cValue = objectToUpdateTelevision(obj, isStream);

        int isUpdate = 0;
        try {
            db.open();
            isUpdate = db.updateRecord("Television",cValue, "id=" + cValue.getAsInteger("id"));
        }catch (Exception e){
            Log.d("updateTelevision",e.getMessage());
        }finally {
            db.close();
        }
        return isUpdate;
    }

    public void insertTelevision(Television obj) {
        // Unlike the radio insert, the object's id is written here, so later updates by that id
        // can find this row.
        ContentValues cValue = convertObjectToTelevision(obj);
        try {
            db.open();
            db.insertRecord("Television", cValue);
        }catch (Exception e){
            Log.d("Insert Television",e.getMessage());
        }
        finally {
            db.close();
        }
    }

}
