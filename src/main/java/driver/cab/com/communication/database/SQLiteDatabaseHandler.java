/*
 * Keeps the driver's trips, their location trails and saved calculation cards in one SQLite file
 * with three tables. Every public method is static and goes through getHandler, so callers can
 * pass any Context and still share one helper per application context. Trips are keyed by jobId:
 * addTripToDB creates the row, and the update, offline and toll methods change only a row that
 * already exists. Points are appended per trip and read back by trip and status. deleteDataBase
 * empties all three tables.
 */
package driver.cab.com.communication.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the trips the driver runs (their JSON, offline flag, toll, stops and
 * wait time), the location points recorded for each trip, and saved fare calculation cards.
 */
public class SQLiteDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "driver_trips.db";
    /**
     * Raising this runs onUpgrade, which drops every table, so stored trips, points and cards are
     * lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_TRIPS = "trips";
    private static final String TABLE_POINTS = "trip_points";
    private static final String TABLE_CARDS = "calculation_cards";

    /**
     * Process-wide instance, replaced whenever a different application context arrives.
     */
    private static SQLiteDatabaseHandler handler;
    private final Context context;

    private SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One helper for the application; a new application (process) gets a new one. */
    public static synchronized SQLiteDatabaseHandler getHandler(Context context) {
        // The application context is kept so the helper does not hold on to an activity. The given
        // context is used only when there is no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This is a reference comparison, so a different context object yields a new helper.
        if (handler == null || handler.context != app) {
            handler = new SQLiteDatabaseHandler(app);
        }
        return handler;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // jobId is the primary key, so each trip has one row. The numeric columns start at 0 until
        // they are set.
        db.execSQL("CREATE TABLE " + TABLE_TRIPS + " (jobId TEXT PRIMARY KEY, jobInfo TEXT, offline INTEGER DEFAULT 0,"
                + " toll REAL DEFAULT 0, stops INTEGER DEFAULT 0, waitTime REAL DEFAULT 0)");
        // Points have no unique key beyond the autoincrement id, so adding the same point twice
        // stores it twice.
        db.execSQL("CREATE TABLE " + TABLE_POINTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, jobId TEXT, lat REAL, lon REAL,"
                + " time TEXT, status TEXT, millis INTEGER, count INTEGER, online INTEGER)");
        // One card per alarmId; addCalculationCard replaces any card already stored under that id.
        db.execSQL("CREATE TABLE " + TABLE_CARDS + " (alarmId TEXT PRIMARY KEY, userId TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all data instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POINTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARDS);
        onCreate(db);
    }

    /**
     * Every read and every write goes through the writable database, which the helper opens once
     * and then reuses.
     */
    private static SQLiteDatabase write(Context context) {
        return getHandler(context).getWritableDatabase();
    }

    /** Stores the trip, replacing the JSON of a trip already stored under the id. */
    public static void addTripToDB(Context context, String jobId, String jobInfo) {
        SQLiteDatabase db = write(context);
        ContentValues values = new ContentValues();
        values.put("jobInfo", jobInfo);
        // The update runs first. Only when no row matched is jobId added and a new row inserted,
        // so a repeat call changes jobInfo but keeps offline, toll, stops and waitTime.
        if (db.update(TABLE_TRIPS, values, "jobId = ?", new String[]{jobId}) == 0) {
            values.put("jobId", jobId);
            db.insert(TABLE_TRIPS, null, values);
        }
    }

    /**
     * Unlike addTripToDB, this writes nothing when the trip is not stored.
     */
    public static void updateTripToDB(Context context, String jobId, String jobInfo) {
        ContentValues values = new ContentValues();
        values.put("jobInfo", jobInfo);
        write(context).update(TABLE_TRIPS, values, "jobId = ?", new String[]{jobId});
    }

    /** Marks the trip as finished offline (1) and waiting for sync, or as synced (0). */
    public static void addOfflineToDB(Context context, String jobId, int offline) {
        ContentValues values = new ContentValues();
        values.put("offline", offline);
        // Update only, so a trip that is not stored gets no flag. readTrips reads only the value 1
        // as offline.
        write(context).update(TABLE_TRIPS, values, "jobId = ?", new String[]{jobId});
    }

    public static void addTollToDB(Context context, String jobId, double toll, int stops, double waitTime) {
        ContentValues values = new ContentValues();
        values.put("toll", toll);
        values.put("stops", stops);
        values.put("waitTime", waitTime);
        // Update only; all three values are set together.
        write(context).update(TABLE_TRIPS, values, "jobId = ?", new String[]{jobId});
    }

    /** The stored trip, or null. */
    public static TripObject getTripFromDB(Context context, String jobId) {
        List<TripObject> trips = readTrips(context, "jobId = ?", new String[]{jobId});
        // jobId is unique, so at most one row can match.
        return trips.isEmpty() ? null : trips.get(0);
    }

    public static List<TripObject> getMyTripsFromDB(Context context) {
        // Returns all trips in insertion (rowid) order.
        return readTrips(context, null, null);
    }

    /** The trips the device is running, online or offline. */
    public static List<TripObject> getActiveTripIDsFromDB(Context context) {
        // Runs the same query as getMyTripsFromDB, so it returns every stored trip.
        return readTrips(context, null, null);
    }

    public static List<PessangerTipToll> getTollTipPassenger(Context context) {
        List<PessangerTipToll> list = new ArrayList<>();
        // Builds one entry per stored trip, copying its toll values and JSON.
        for (TripObject t : getMyTripsFromDB(context)) {
            list.add(new PessangerTipToll(t.getJobId(), t.getJobInfo(), t.getToll(), t.getStops(), t.getWaitTime()));
        }
        return list;
    }

    private static List<TripObject> readTrips(Context context, String selection, String[] args) {
        List<TripObject> trips = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. Ordering by rowid
        // keeps insertion order.
        try (Cursor c = write(context).query(TABLE_TRIPS, new String[]{"jobId", "jobInfo", "offline", "toll", "stops", "waitTime"},
                selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Columns are read by their position in the projection above, and offline is true
                // only for the value 1.
                trips.add(new TripObject(c.getString(0), c.getString(1), c.getInt(2) == 1, c.getDouble(3), c.getInt(4), c.getDouble(5)));
            }
        }
        return trips;
    }

    public static void deleteTripFromDB(Context context, String jobId) {
        // This leaves the trip's points in place; deleteTripTrailFromDB removes them.
        write(context).delete(TABLE_TRIPS, "jobId = ?", new String[]{jobId});
    }

    /** Deletes the location points recorded for the trip. */
    public static void deleteTripTrailFromDB(Context context, String jobId) {
        write(context).delete(TABLE_POINTS, "jobId = ?", new String[]{jobId});
    }

    public static void addLocationPoints(Context context, DataBaseJobPoints point) {
        ContentValues values = new ContentValues();
        values.put("jobId", point.getJobId());
        values.put("lat", point.getLat());
        values.put("lon", point.getLon());
        values.put("time", point.getTime());
        values.put("status", point.getStatus());
        values.put("millis", point.getMillis());
        values.put("count", point.getCount());
        values.put("online", point.isOnline() ? 1 : 0);
        // Each call inserts a new row; nothing is merged or replaced.
        write(context).insert(TABLE_POINTS, null, values);
    }

    /** The trip's points recorded in the given status, oldest first. */
    public static List<DataBaseJobPoints> getLocationPoints(Context context, String jobId, String status) {
        List<DataBaseJobPoints> points = new ArrayList<>();
        // Ordering by millis and then id keeps points with equal millis in the order they were
        // inserted.
        try (Cursor c = write(context).query(TABLE_POINTS, new String[]{"jobId", "lat", "lon", "time", "status", "millis", "count", "online"},
                "jobId = ? AND status = ?", new String[]{jobId, status}, null, null, "millis, id")) {
            while (c.moveToNext()) {
                DataBaseJobPoints p = new DataBaseJobPoints(c.getString(0), c.getDouble(1), c.getDouble(2), c.getString(3),
                        c.getString(4), c.getLong(5), c.getInt(6));
                // online is not a constructor argument, so it is set after the point is built.
                p.setOnline(c.getInt(7) == 1);
                points.add(p);
            }
        }
        return points;
    }

    /** Saves a fare calculation card under its alarm id; true when stored. */
    public static boolean addCalculationCard(Context context, String userId, String alarmId, String data) {
        ContentValues values = new ContentValues();
        values.put("alarmId", alarmId);
        values.put("userId", userId);
        values.put("data", data);
        // CONFLICT_REPLACE overwrites a card with the same alarmId. insertWithOnConflict returns
        // -1 on failure, which gives false.
        return write(context).insertWithOnConflict(TABLE_CARDS, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Deletes the card saved under the alarm id; true when one was deleted. */
    public static boolean calcutionCardDelete(Context context, String alarmId) {
        // delete returns the number of rows removed, so this is false when no card had that id.
        return write(context).delete(TABLE_CARDS, "alarmId = ?", new String[]{alarmId}) > 0;
    }

    /** Empties every table (on sign-out). */
    public static void deleteDataBase(Context context) {
        SQLiteDatabase db = write(context);
        // Rows are deleted but the tables stay, so nothing has to be recreated before the next
        // use.
        db.delete(TABLE_TRIPS, null, null);
        db.delete(TABLE_POINTS, null, null);
        db.delete(TABLE_CARDS, null, null);
    }
}
