/*
 * A generic host that builds a fragment from the class name in its intent and places it in the
 * window content.
 */
package app.core.util.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Shows the fragment named by the "fragment" extra, with the "args" extra as its arguments. */
public class FragmentContainerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second copy on top of it.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
