/*
 * Keeps typed values in one private SharedPreferences file named "sp_helper", reading with a
 * caller-supplied default and writing asynchronously through apply(). A double is stored as the
 * raw long bits of its value, so only getDouble reads back what putDouble wrote. The preferences
 * are fetched from the app context again on every call rather than held.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppConstants

object SpHelper {
    private val sp: SharedPreferences
        get() = AppConstants.context.getSharedPreferences("sp_helper", Context.MODE_PRIVATE)

    @JvmStatic fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    @JvmStatic fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    @JvmStatic fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    @JvmStatic fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    /**
     * The default is turned into raw bits before the lookup, so a missing key decodes back to
     * exactly def, e.g. def 10.0 comes back as 10.0.
     */
    @JvmStatic fun getDouble(key: String, def: Double): Double =
        java.lang.Double.longBitsToDouble(sp.getLong(key, java.lang.Double.doubleToRawLongBits(def)))
    @JvmStatic fun putDouble(key: String, value: Double) =
        sp.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()
    /**
     * The elvis keeps the Kotlin result non-null even though the platform getter is typed as
     * nullable.
     */
    @JvmStatic fun getString(key: String, def: String): String = sp.getString(key, def) ?: def
    @JvmStatic fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    @JvmStatic fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
