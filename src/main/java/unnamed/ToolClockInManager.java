/*
 * Maps clock-in task beans to rows of one SQLite table holding type, icon resource, title, day
 * count and date. Every write goes through toValues, which leaves out the id: insert lets SQLite
 * assign it, and update and delete find the row by it. getClockInList builds fresh beans from the
 * rows, and resetDate rewrites type and date in bulk. The helper opens its database on first use,
 * and release closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.common.bean.walk.ToolClockInBean;

import java.util.ArrayList;
import java.util.List;

/** Stores the clock-in tasks in SQLite. */
public class ToolClockInManager {
    private static final String TABLE = "clock_in";
    private final SQLiteOpenHelper helper;

    public ToolClockInManager(Context context) {
        // The helper keeps the application context, not the caller's; onCreate runs only when the
        // database file is first created at version 1.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "tool_clock_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type INTEGER, icon_res INTEGER, title TEXT, count_day INTEGER, date TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The id column is absent here, so update never moves a row to another id.
     */
    private static ContentValues toValues(ToolClockInBean bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        values.put("icon_res", bean.getIconRes());
        values.put("title", bean.getTitle());
        values.put("count_day", bean.getCountDay());
        values.put("date", bean.getDate());
        return values;
    }

    /** Inserts the task under a new id (the bean's own id is not used). */
    public void add(ToolClockInBean bean) {
        helper.getWritableDatabase().insert(TABLE, null, toValues(bean));
    }

    public void update(ToolClockInBean bean) {
        // The match uses the bean's id, so if no row has that id nothing changes.
        helper.getWritableDatabase().update(TABLE, toValues(bean), "id = ?",
                new String[]{String.valueOf(bean.getId())});
    }

    /**
     * The id comes as text and is bound as the query argument; an id with no row deletes nothing.
     */
    public void delete(String id) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /** All tasks in the order they were added, in a new list each call. */
    public List<ToolClockInBean> getClockInList() {
        List<ToolClockInBean> list = new ArrayList<>();
        // The selected columns are ordered so the numeric getters below can read by index, and the
        // rows are sorted by id ascending.
        try (Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "type", "icon_res", "title", "count_day", "date"},
                null, null, null, null, "id")) {
            while (c.moveToNext()) {
                // Indexes follow the column array: 0 id, 2 icon_res, 3 title, 4 count_day and 5
                // date, while type at index 1 is applied through the setter.
                ToolClockInBean bean = new ToolClockInBean(c.getInt(0), c.getInt(2), c.getString(3), c.getInt(4), c.getString(5));
                bean.setType(c.getInt(1));
                list.add(bean);
            }
        }
        return list;
    }

    /** A new day: every task not dated today can be clocked in again (type 0) and is dated today. */
    public void resetDate(String today) {
        ContentValues values = new ContentValues();
        values.put("type", 0);
        values.put("date", today);
        // The IS NULL test is needed because SQL's <> yields NULL against a null date, and such
        // rows would otherwise be skipped. With today "X", a row dated "Y" becomes type 0 dated
        // "X", and a row already dated "X" is left alone.
        helper.getWritableDatabase().update(TABLE, values, "date IS NULL OR date <> ?", new String[]{today});
    }

    public void release() {
        helper.close();
    }
}
