/*
 * Inflates the moduloi_parti layout. It adds no logic beyond the default lifecycle, and
 * onActivityCreated only calls the superclass.
 */
package zenvatra.conafor.spf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;

public class ModuloI_partI extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.moduloi_parti, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
