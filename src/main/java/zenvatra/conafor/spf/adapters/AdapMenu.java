/*
 * Feeds a list with six fixed menu entries, each built from an integer from 1 to 6 and a caption,
 * and shows only the caption in a list_item_menu row. The entries live in one static array shared
 * by every instance, and rows are recycled through a small holder kept in each row's tag.
 */
package zenvatra.conafor.spf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.OMenuOpciones;

public class AdapMenu extends ArrayAdapter<OMenuOpciones> {

    /**
     * Row order follows array order, so getView uses the list position as a direct index into this
     * array.
     */
    private static OMenuOpciones[] opciones = new OMenuOpciones[]{
            new OMenuOpciones(1,"II. Información dasométrica del arbolado comercial."),
            new OMenuOpciones(2,"III. Información de la estructura espacial, daños físicos y sanidad del sitio de muestreo (grupo estructural de 5 árboles)."),
            new OMenuOpciones(3,"IV. Análisis de las virutas de incremento extraídas."),
            new OMenuOpciones(4,"V. Información silvícola-dasométrica del arbolado del estrato bajo o regeneración natural del sitio de muestreo."),
            new OMenuOpciones(5,"VI. Información sobre carga de combustibles forestales."),
            new OMenuOpciones(6,"Salir."),
    };
    Activity context;

    /**
     * The fragment must already be attached to an activity, since that activity is both the
     * adapter's context and the source of the inflater used in getView.
     */
    public AdapMenu(Fragment fragment) {
        super(fragment.getActivity(), R.layout.list_item_menu, opciones);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OMenuOpciones currentItem = opciones[position];

        // Only a fresh row is inflated and has its text view looked up; a recycled row already
        // carries its holder in the tag, so it only gets its caption rewritten.
        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_menu, null);
            VHMenuOpciones viewHolder = new VHMenuOpciones();
            viewHolder.menuOpcion = (TextView) item.findViewById(R.id.txt_MenuOpcion);
            item.setTag(viewHolder);
        }

        VHMenuOpciones holder = (VHMenuOpciones) item.getTag();
        holder.menuOpcion.setText(currentItem.getMenu_opc());

        return item;
    }

    static class VHMenuOpciones {
        protected TextView menuOpcion;
    }
}
