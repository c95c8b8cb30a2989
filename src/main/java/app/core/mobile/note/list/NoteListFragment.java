/*
 * A fragment whose whole view is one TextView showing the note-list title string, built in code
 * without a layout.
 */
package app.core.mobile.note.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaoxing.mobile.R;

public class NoteListFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getContext is non-null here because onCreateView runs only while the fragment is
        // attached.
        TextView view = new TextView(getContext());
        view.setText(R.string.mine_title_booknote);
        return view;
    }
}
