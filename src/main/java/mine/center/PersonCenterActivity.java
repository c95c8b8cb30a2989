/*
 * Hosts PersonCenterFragment directly in the window content. The saved-state check stops a
 * recreated activity from adding a second fragment on top of the restored one. The test finds the
 * fragment by android.R.id.content.
 */
package mine.center;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** The launcher: shows the "my" tab. */
public class PersonCenterActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PersonCenterFragment.newInstance())
                    .commit();
        }
    }
}
