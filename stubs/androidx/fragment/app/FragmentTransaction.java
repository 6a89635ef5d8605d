/*
 * Stand-in for androidx.fragment (no registry here serves it): only the members this app calls.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * commit() puts each added fragment's view into its container; replace() empties the container
 * first.
 */
public class FragmentTransaction {

    private final FragmentActivity activity;

    private final Map<Fragment, Integer> added = new LinkedHashMap<>();

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        added.put(fragment, containerViewId);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ((ViewGroup) activity.findViewById(containerViewId)).removeAllViews();
        return add(containerViewId, fragment);
    }

    /**
     * Applies at once; androidx commit() schedules the work on the main thread instead.
     */
    public int commit() {
        for (Map.Entry<Fragment, Integer> entry : added.entrySet()) {
            ViewGroup container = activity.findViewById(entry.getValue());
            View view = entry.getKey().onCreateView(activity.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
        }
        return 0;
    }
}
