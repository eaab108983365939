/*
 * Keeps one SQLite helper for the sleep database. It creates the sleep_play table on first open
 * and turns each bean into one row per insert.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.common.bean.walk.SleepPlayBean;

/** Stores the sleep records in SQLite. */
public class SleepPlayDao extends SQLiteOpenHelper {
    private static SleepPlayDao instance;
    private final Context appContext;

    private SleepPlayDao(Context appContext) {
        super(appContext, "sleep_play.db", null, 1);
        this.appContext = appContext;
    }

    /** One Dao per application context. */
    public static synchronized SleepPlayDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A call with a different application context closes the old helper before replacing it,
        // so its open database is not left behind.
        if (instance == null || instance.appContext != app) {
            if (instance != null) instance.close();
            instance = new SleepPlayDao(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so dates and durations are stored as whatever strings
        // the bean holds.
        db.execSQL("CREATE TABLE sleep_play (id INTEGER PRIMARY KEY AUTOINCREMENT, start_date TEXT,"
                + " end_date TEXT, create_date TEXT, duration_time TEXT, interval_type TEXT, remarks_tip TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** @return the new row id, or -1 if the insert failed */
    public long insert(SleepPlayBean bean) {
        ContentValues values = new ContentValues();
        values.put("start_date", bean.getStartDate());
        values.put("end_date", bean.getEndDate());
        values.put("create_date", bean.getCreateDate());
        values.put("duration_time", bean.getDurationTime());
        values.put("interval_type", bean.getIntervalType());
        values.put("remarks_tip", bean.getRemarksTip());
        // getWritableDatabase opens or creates the file on first use, which is when onCreate runs.
        // SQLiteDatabase.insert returns -1 rather than throwing when the insert fails.
        return getWritableDatabase().insert("sleep_play", null, values);
    }
}
