// Stand-in for the date picker library's OnTimeSelectListener (library not served here).
package unnamed;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
