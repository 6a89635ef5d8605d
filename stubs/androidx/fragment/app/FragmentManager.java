/*
 * Stand-in for androidx.fragment (no registry here serves it): only the members this app calls.
 */
package androidx.fragment.app;

public class FragmentManager {

    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}
