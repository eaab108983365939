// Stand-in for the date picker library's CustomLayoutListener (library not served here).
package unnamed;

import android.view.View;

public interface CustomLayoutListener {
    /** Called with the inflated custom layout, before the picker is shown. */
    void customLayout(View v);
}
