// Stand-in for the device's calendar provider (CalendarContract), which Robolectric lacks; registered by test runs only.
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

/**
 * Keeps the calendars, events and reminders tables in an in-memory SQLite database: query, insert
 * and delete with selection and arguments. Deleting an event deletes its reminders, as the
 * device's provider does.
 */
public class CalendarProviderStub extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calendars.NAME + " TEXT, " + Calendars.ACCOUNT_NAME + " TEXT, "
                        + Calendars.ACCOUNT_TYPE + " TEXT, " + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
                        + Calendars.OWNER_ACCOUNT + " TEXT, " + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, "
                        + Calendars.VISIBLE + " INTEGER, " + Calendars.SYNC_EVENTS + " INTEGER, "
                        + Calendars.CALENDAR_TIME_ZONE + " TEXT)");
                db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, "
                        + Events.DESCRIPTION + " TEXT, " + Events.DTSTART + " INTEGER, "
                        + Events.DTEND + " INTEGER, " + Events.EVENT_TIMEZONE + " TEXT, "
                        + Events.HAS_ALARM + " INTEGER)");
                db.execSQL("CREATE TABLE reminders (" + Reminders._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Reminders.EVENT_ID + " INTEGER, " + Reminders.MINUTES + " INTEGER, "
                        + Reminders.METHOD + " INTEGER)");
                db.execSQL("CREATE TRIGGER events_cleanup DELETE ON events BEGIN DELETE FROM reminders WHERE "
                        + Reminders.EVENT_ID + " = old." + Events._ID + "; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a URI names: calendars, events or reminders (CalendarContract's first path segment). */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        // Only these three tables are served; the device's calendar provider also serves URIs such
        // as instances and attendees, which throw here.
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No columns are checked here, while the device's provider refuses an event without
        // DTSTART or a time zone.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This throws, unlike the device's provider, which updates the matching rows.
        throw new UnsupportedOperationException("update is not used");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
