// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served): a binding
// layout names its binding class in its root's android:tag, and bind() builds that class over the view.
package androidx.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class DataBindingUtil {
    /** The binding of a view inflated from a binding layout; null for a null view. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T bind(@Nullable View root) {
        if (root == null) return null;
        Object tag = root.getTag();
        if (!(tag instanceof String)) throw new IllegalArgumentException("View is not a binding layout");
        try {
            return (T) Class.forName((String) tag).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag, e);
        }
    }
}
