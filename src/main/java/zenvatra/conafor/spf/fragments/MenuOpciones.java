/*
 * Shows a menu list filled by AdapMenu and reports each tapped entry to an optional MenuListener.
 * The adapter and the click handler are set in onActivityCreated on the fragment's own view, and
 * the owner registers a listener through setMenuListener.
 */
package zenvatra.conafor.spf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapMenu;
import zenvatra.conafor.spf.objects.OMenuOpciones;
import zenvatra.framework.interfaces.MenuListener;

public class MenuOpciones extends Fragment {

    private ListView lstListado;
    private MenuListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks up the list inside the fragment's own view, which onCreateView has already
        // inflated by this point.
        lstListado = getView().findViewById(R.id.lstMenu);
        lstListado.setAdapter(new AdapMenu(this));
        lstListado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are ignored while no listener is registered; otherwise the adapter's item
                // at the tapped position is cast to OMenuOpciones and forwarded.
                if(listener != null) listener.onMenuSeleccionado((OMenuOpciones) lstListado
                        .getAdapter().getItem(i));
            }
        });
    }

    /**
     * Can be called at any time, since the click handler reads the field when each tap happens.
     */
    public void setMenuListener(MenuListener oyente){ listener = oyente; }
}
