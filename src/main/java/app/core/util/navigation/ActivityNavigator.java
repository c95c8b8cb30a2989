/*
 * Pairs with FragmentContainerActivity: startFragment packs the fragment's class name under
 * "fragment" and its Bundle under "args", the two keys that activity reads back.
 */
package app.core.util.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityNavigator {
    /** Opens the container activity showing the fragment with these args. */
    public static void startFragment(Activity activity, Class<?> fragment, Bundle args) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra("fragment", fragment.getName());
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }
}
