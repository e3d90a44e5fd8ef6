package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a prebuilt SQLite file copied from assets. mDb is static, so all instances share one open
 * connection.
 */
public class DatabaseHelper {
    private static final String TAG = "AnyDBAdapter";
    private static final String DATABASE_NAME = "russiantv.db";
    /**
     * The folder of the context's database path, where SQLiteOpenHelper creates the file. The
     * existence check, the copy and the open must all point at this same file.
     */
    private static String DB_PATH;
    private static final int DATABASE_VERSION = Constants.DATABASE_VERSION;
    private static SQLiteDatabase mDb;
    private final Context adapterContext;
    private DatabaseHelperInternal mDbHelper;

    public DatabaseHelper(Context ctx) {
        this.adapterContext = ctx;
        DB_PATH = ctx.getDatabasePath(DATABASE_NAME).getParent() + "/";

    }

    /**
     * Each call makes a new internal helper, copies the asset database if the file is missing,
     * then opens it read-write unless the shared connection is still open. An IOException is
     * rethrown as a RuntimeException.
     */
    public DatabaseHelper open() throws SQLException {
        mDbHelper = new DatabaseHelperInternal(adapterContext);
        try {
            mDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        try {
            mDbHelper.openDataBase();
        } catch (SQLException sqle) {

            throw sqle;

        }
        return this;
    }

    public Cursor executeSelect(String query) {

        // open must run first, or mDb is null. The caller closes the cursor before calling close.
        return mDb.rawQuery(query, null);

    }

    public int deleteRecord(String tableName, String where) {

        return mDb.delete(tableName, where, null);
    }

    public int updateRecord(String tableName, ContentValues updateValues, String where) {

        return mDb.update(tableName, updateValues, where, null);
    }

    public void insertRecord(String tableName, ContentValues insertValues) {

        mDb.insert(tableName, null, insertValues);
    }

    public void executeInsert(String query, String[] insertValues) {

        mDb.execSQL(query, insertValues);
    }

    public void close() {

        mDbHelper.close();
    }

    private static class DatabaseHelperInternal extends SQLiteOpenHelper {
        Context helperContext;

        DatabaseHelperInternal(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.helperContext = context;
        }

        /**
         * Left empty: the schema comes wholly from the copied asset file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database!!!!!");
            // An existing file is never replaced here. A fresh asset copy happens only after the
            // file is removed, for example through deleteDatabase.
            onCreate(db);
        }

        /**
         * * Creates a empty database on the system and rewrites it with your own
         * database. *
         */
        public void createDataBase() throws IOException {
            boolean dbExist = checkDataBase();

            if (!dbExist) {
                // Opening through the helper creates the databases directory and a file, so the
                // FileOutputStream below has somewhere to write. That connection is closed, with
                // its journal, before the copy overwrites the file.
                this.getReadableDatabase();
                super.close();
                try {

                    copyDataBase();

                } catch (IOException e) {

                    throw new RuntimeException(e);
                }
            }
        }

        public SQLiteDatabase getDatabase() {
            return SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        }

        // check that the database file exists in DB_PATH
        private boolean checkDataBase() {
            File dbFile = new File(DB_PATH + DATABASE_NAME);
            return dbFile.exists();
        }

        // Copies your database from your local assets-folder to the just created empty
        // database in the
        // system folder, from where it can be accessed and handled.
        // This is done by transferring bytestream.
        private void copyDataBase() throws IOException {
            // Open your local db as the input stream
            InputStream myInput = helperContext.getAssets().open("database/" + DATABASE_NAME);

            // Path to the just created empty db
            String outFileName = DB_PATH + DATABASE_NAME;

            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            try {
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; bytes move in chunks of up
                // to 1024.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                // Close the streams, also when the copy fails
                myOutput.close();
                myInput.close();
            }
        }

        public void openDataBase() throws SQLException {
            // Open the database
            String myPath = DB_PATH + DATABASE_NAME;
            // Opened directly by path, so this step does not go through the helper's version
            // handling. A connection still open from an earlier open() is kept, not replaced.
            if (mDb == null || !mDb.isOpen())
                mDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public synchronized void close() {

            // This closes the shared static connection, which every other DatabaseHelper instance
            // is also using.
            if (mDb != null)
                mDb.close();
            super.close();
        }
    }

    /**
     * Removes only the file, so the next open copies the asset again. Any failure is ignored.
     */
    public static void deleteDatabase() {
        try {
            String path = DB_PATH + DATABASE_NAME;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }


}
