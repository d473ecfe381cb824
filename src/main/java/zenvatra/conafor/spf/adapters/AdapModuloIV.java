/*
 * Shows one list_item_mod_iv row per OModuloIV record, taken from a static list that setVirutas
 * fills before construction. Besides the ids, the record number and the dominance label, each row
 * prints diameter, total height, ring count, age and tiempo_paso as raw numbers. The species code
 * is resolved against the ArrEspecies list picked by the static estado, and the first entry whose
 * leading number matches is displayed.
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
import zenvatra.conafor.spf.objects.OModuloIV;

import java.util.List;

public class AdapModuloIV extends ArrayAdapter<OModuloIV> {

    /**
     * Static and shared: calling setVirutas or setEstado through any code path changes the rows
     * drawn by every instance.
     */
    private static List<OModuloIV> virutas;
    private static int estado;
    Activity context;

    public static void setVirutas(List<OModuloIV> virutas) {
        AdapModuloIV.virutas = virutas;
    }

    public static void setEstado(int estado) {
        AdapModuloIV.estado = estado;
    }

    public AdapModuloIV(Fragment fragment){

        // The fragment must be attached, since its activity supplies the context and the row
        // inflater.
        super(fragment.getActivity(), R.layout.list_item_mod_iv, virutas);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OModuloIV currentItem = virutas.get(position);

        // Both arrays are reloaded on each bind and estado is read here, so rows drawn before
        // setEstado use the default 0.
        String[] especies = ArrEspecies.getArrEspecies(estado,context);
        String[] m_dominancia = context.getResources().getStringArray(R.array.DominanciaValues);

        // Ten views are looked up only for a newly inflated row and kept in the tag; recycled rows
        // skip this and are just refilled.
        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_iv, null);
            VHVirutas viewHolder = new VHVirutas();
            viewHolder.VirutaId = (TextView) item.findViewById(R.id.txt_VirutaId);
            viewHolder.ControlId = (TextView) item.findViewById(R.id.txt_ControlId);
            viewHolder.Viruta = (TextView) item.findViewById(R.id.txt_Viruta);
            viewHolder.EspBotanica = (TextView) item.findViewById(R.id.txt_Especie);
            viewHolder.Dominancia = (TextView) item.findViewById(R.id.txt_Dominancia);
            viewHolder.DiametroNormal = (TextView) item.findViewById(R.id.txt_DiametroNormal);
            viewHolder.AlturaTotal = (TextView) item.findViewById(R.id.txt_AlturaTotal);
            viewHolder.NumAnillos = (TextView) item.findViewById(R.id.txt_NumAnillos);
            viewHolder.Edad = (TextView) item.findViewById(R.id.txt_Edad);
            viewHolder.TiempoPaso = (TextView) item.findViewById(R.id.txt_TiempoPaso);

            item.setTag(viewHolder);
        }

        VHVirutas holder = (VHVirutas) item.getTag();

        holder.VirutaId.setText(String.valueOf(currentItem.get_id()));
        holder.ControlId.setText(String.valueOf(currentItem.get_id_control()));
        holder.Viruta.setText(String.valueOf(currentItem.get_viruta()));

        // A recycled row may hold another core's species; with no match the label stays empty.
        holder.EspBotanica.setText("");
        for(int i=0;i<especies.length;i++){

            // split treats .- as a regex, any character then a hyphen; an entry such as 30.-Name
            // yields 30. A non-numeric prefix makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(especies[i].split(".-")[0]);

            // Stops at the first matching id.
            if(id ==currentItem.get_especie_botanica()){
                holder.EspBotanica.setText(especies[i]);
                break;
            }
        }

        // The dominance value indexes DominanciaValues directly and must be within its bounds.
        holder.Dominancia.setText(m_dominancia[currentItem.get_dominancia()]);
        holder.DiametroNormal.setText(String.valueOf(currentItem.get_diametro_normal()));
        holder.AlturaTotal.setText(String.valueOf(currentItem.get_altura_total()));
        // These getters go through String.valueOf, so they appear exactly as stored, with no unit
        // or formatting.
        holder.NumAnillos.setText(String.valueOf(currentItem.get_numero_anillos()));
        holder.Edad.setText(String.valueOf(currentItem.get_edad()));
        holder.TiempoPaso.setText(String.valueOf(currentItem.get_tiempo_paso()));

        return item;
    }


    static class VHVirutas {
        protected TextView VirutaId;
        protected TextView ControlId;
        protected TextView Viruta;
        protected TextView EspBotanica;
        protected TextView Dominancia;
        protected TextView DiametroNormal;
        protected TextView AlturaTotal;
        protected TextView NumAnillos;
        protected TextView Edad;
        protected TextView TiempoPaso;

    }
}
