/*
 * Renders tree records, one list_item_mod_ii row each, from a static list set through setArboles
 * before construction. A static estado chooses which species list ArrEspecies returns, and each
 * row shows the entry whose leading number equals the tree's species code. Alongside it come the
 * dominance label picked by index from DominanciaValues and the raw diameter and height values.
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
import zenvatra.conafor.spf.objects.OModuloII;

import java.util.List;

public class AdapModuloII extends ArrayAdapter<OModuloII> {

    /**
     * Both static fields are shared by every instance, so a setter call affects any adapter that
     * draws rows afterwards.
     */
    private static List<OModuloII> arboles;
    private static int estado;
    Activity context;

    public static void setArboles(List<OModuloII> arboles) {
        AdapModuloII.arboles = arboles;
    }

    public static void setEstado(int estado) {
        AdapModuloII.estado = estado;
    }

    public AdapModuloII(Fragment fragment){

        // The fragment must be attached, since its activity is the context here and the inflater
        // in getView.
        super(fragment.getActivity(), R.layout.list_item_mod_ii, arboles);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OModuloII currentItem = arboles.get(position);

        // Both lookup arrays are fetched again on every call, so a change to estado shows up on
        // the next redraw; rows drawn before setEstado use the default 0.
        String[] especies = ArrEspecies.getArrEspecies(estado,context);
        String[] m_dominancia = context.getResources().getStringArray(R.array.DominanciaValues);

        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_ii, null);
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

            // split reads .- as a regular expression, meaning any character followed by a hyphen;
            // for an entry like 12.-Name the first match is .- and the id is 12. Every entry must
            // start with digits, or parseInt throws NumberFormatException.
            int id = Integer.parseInt(especies[i].split(".-")[0]);

            // The first matching id wins.
            if(id ==currentItem.get_especie_botanica()){
                holder.EspBotanica.setText(especies[i]);
                break;
            }
        }

        // The stored dominance value is used as an array index, so it must lie between 0 and the
        // length of DominanciaValues minus one.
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
