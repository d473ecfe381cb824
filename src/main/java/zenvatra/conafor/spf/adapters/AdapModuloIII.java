/*
 * Lists OModuloIII tree records in list_item_mod_iii rows, reading them from a static list that
 * setArboles must fill before the adapter is constructed. Each row prints the record and control
 * ids, the tree number, and the species text found in the ArrEspecies list chosen by the static
 * estado. It also shows a dominance label from DominanciaValues and the diameter and two heights
 * as plain numbers.
 */
package zenvatra.conafor.spf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.ArrEspecies;
import zenvatra.conafor.spf.objects.OModuloIII;

import java.util.List;

public class AdapModuloIII extends ArrayAdapter<OModuloIII> {

    /**
     * These are static fields, so one setter call changes what every instance of this adapter
     * draws from then on.
     */
    private static List<OModuloIII> arboles;
    private static int estado;
    Activity context;

    public static void setArboles(List<OModuloIII> arboles) {
        AdapModuloIII.arboles = arboles;
    }

    public static void setEstado(int estado) {
        AdapModuloIII.estado = estado;
    }

    public AdapModuloIII(Fragment fragment){

        // The fragment must be attached, because its activity serves as the context here and for
        // inflating rows later.
        super(fragment.getActivity(), R.layout.list_item_mod_iii, arboles);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OModuloIII currentItem = arboles.get(position);

        // Fetched for each row rather than once, so the species text always follows the current
        // estado.
        String[] especies = ArrEspecies.getArrEspecies(estado,context);
        String[] m_dominancia = context.getResources().getStringArray(R.array.DominanciaValues);

        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_iii, null);
            // Lookups run only when a row is first inflated; a recycled row reuses the holder from
            // its tag.
            VHArboles viewHolder = new VHArboles();
            viewHolder.ArbolId = (TextView) item.findViewById(R.id.txt_ArbolId);
            viewHolder.ControlId = (TextView) item.findViewById(R.id.txt_ControlId);
            viewHolder.Arbol = (TextView) item.findViewById(R.id.txt_Arbol);
            viewHolder.EspBotanica = (TextView) item.findViewById(R.id.txt_Especie);
            viewHolder.Dominancia = (TextView) item.findViewById(R.id.txt_Dominancia);
            viewHolder.DiametroNormal = (TextView) item.findViewById(R.id.txt_DiametroNormal);
            viewHolder.AlturaTotal = (TextView) item.findViewById(R.id.txt_AlturaTotal);
            viewHolder.AlturaCopa = (TextView) item.findViewById(R.id.txt_AlturaCopa);

            item.setTag(viewHolder);
        }

        VHArboles holder = (VHArboles) item.getTag();
        holder.ArbolId.setText(String.valueOf(currentItem.get_id()));
        holder.ControlId.setText(String.valueOf(currentItem.get_id_control()));
        holder.Arbol.setText(String.valueOf(currentItem.get_arbol()));

        // A recycled row may hold another tree's species; with no match the label stays empty.
        holder.EspBotanica.setText("");
        for(int i=0;i<especies.length;i++){

            // The text before the first match of the regex .- must be an integer, or parseInt
            // fails; for example 7.-Name yields 7.
            int id = Integer.parseInt(especies[i].split(".-")[0]);

            // The first entry with the same id is used.
            if(id ==currentItem.get_especie_botanica()){
                holder.EspBotanica.setText(especies[i]);
                break;
            }
        }

        // get_dominancia is used as a position in DominanciaValues, not as a code to search for; a
        // value outside the array's bounds throws ArrayIndexOutOfBoundsException.
        holder.Dominancia.setText(m_dominancia[currentItem.get_dominancia()]);
        holder.DiametroNormal.setText(String.valueOf(currentItem.get_diametro_normal()));
        holder.AlturaTotal.setText(String.valueOf(currentItem.get_altura_total()));
        holder.AlturaCopa.setText(String.valueOf(currentItem.get_altura_copa()));

        return item;
    }


    static class VHArboles {
        protected TextView ArbolId;
        protected TextView ControlId;
        protected TextView Arbol;
        protected TextView EspBotanica;
        protected TextView Dominancia;
        protected TextView DiametroNormal;
        protected TextView AlturaTotal;
        protected TextView AlturaCopa;
    }
}
