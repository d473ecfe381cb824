/*
 * Shows the fragment_vacio layout and nothing else, with no data loading, listeners or state of
 * its own.
 */
package zenvatra.conafor.spf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;

public class Fragment_Vacio extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vacio, container, false);
    }
}
