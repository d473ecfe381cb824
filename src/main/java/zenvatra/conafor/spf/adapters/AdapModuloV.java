/*
 * Displays OModuloV records, one list_item_mod_v row each, from a static list that
 * setRegeneraciones fills before construction. Each row shows the ids and the size, with 0 shown
 * as a text placeholder. It also shows a distribution label picked by index from
 * RegeneracionValues and the species text matched through the ArrEspecies list chosen by the
 * static estado. Three values whose getters end in _025 follow as raw numbers.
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
import zenvatra.conafor.spf.objects.OModuloV;

import java.util.List;

public class AdapModuloV extends ArrayAdapter<OModuloV> {

    /**
     * Static fields shared by every instance; a setter call changes what all of them draw next.
     */
    private static List<OModuloV> regeneraciones;
    private static int estado;
    Activity context;

    public static void setRegeneraciones(List<OModuloV> regeneraciones) {
        AdapModuloV.regeneraciones = regeneraciones;
    }

    public static void setEstado(int estado) {
        AdapModuloV.estado = estado;
    }

    public AdapModuloV(Fragment fragment){

        // The fragment must be attached, as its activity is the context and the inflater for rows.
        super(fragment.getActivity(), R.layout.list_item_mod_v, regeneraciones);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OModuloV currentItem = regeneraciones.get(position);

        // Both arrays are reloaded on every bind, so estado changes take effect on the next
        // redraw; until setEstado runs, estado is 0.
        String[] m_regeneraciones = context.getResources().getStringArray(R.array.RegeneracionValues);
        String[] especies = ArrEspecies.getArrEspecies(estado,context);

        // Views are looked up only for a newly inflated row and cached in its tag; a recycled row
        // reuses that holder.
        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_v, null);
            VHRegeneraciones viewHolder = new VHRegeneraciones();
            viewHolder.RegeneracionId = (TextView) item.findViewById(R.id.txt_RegeneracionId);
            viewHolder.ControlId = (TextView) item.findViewById(R.id.txt_ControlId);
            viewHolder.Tamano = (TextView) item.findViewById(R.id.txt_Tamano);
            viewHolder.Distribucion = (TextView) item.findViewById(R.id.txt_Distribucion);
            viewHolder.Especie = (TextView) item.findViewById(R.id.txt_Especie);
            viewHolder.Frecuencia = (TextView) item.findViewById(R.id.txt_Frecuencia);
            viewHolder.EdadMedia = (TextView) item.findViewById(R.id.txt_EdadMedia);
            viewHolder.DiametroMedioRegeneracion = (TextView) item.findViewById(R.id.txt_DiametroMedioRegeneracion);
            item.setTag(viewHolder);
        }

        VHRegeneraciones holder = (VHRegeneraciones) item.getTag();
        holder.RegeneracionId.setText(String.valueOf(currentItem.get_id()));
        holder.ControlId.setText(String.valueOf(currentItem.get_id_control()));
        // A size of 0 is treated as not given, so a record with tamano 0 shows No especificado,
        // while a tamano of 3 shows 3.
        if(currentItem.get_tamano()==0){
            holder.Tamano.setText(String.valueOf("No especificado"));
        } else{
            holder.Tamano.setText(String.valueOf(currentItem.get_tamano()));
        }
        // get_distribucion is a position in RegeneracionValues and must fall within the array, or
        // ArrayIndexOutOfBoundsException is thrown.
        holder.Distribucion.setText(m_regeneraciones[currentItem.get_distribucion()]);

        // A recycled row may hold another record's species; with no match the label stays empty.
        holder.Especie.setText("");
        for(int i=0;i<especies.length;i++){

            // With .- read as a regex, an entry such as 5.-Name yields 5; any entry without a
            // numeric prefix makes parseInt throw.
            int id = Integer.parseInt(especies[i].split(".-")[0]);

            // The first entry with a matching id is shown.
            if(id ==currentItem.get_especie_botanica()){
                holder.Especie.setText(especies[i]);
                break;
            }
        }

        // Printed as stored through String.valueOf, with no rounding or units added.
        holder.Frecuencia.setText(String.valueOf(currentItem.get_frecuencia_025()));
        holder.EdadMedia.setText(String.valueOf(currentItem.get_edad_media_025()));
        holder.DiametroMedioRegeneracion.setText(String.valueOf(currentItem.get_diametro_medio_025()));

        return item;
    }


    static class VHRegeneraciones {
        protected TextView RegeneracionId;
        protected TextView ControlId;
        protected TextView Tamano;
        protected TextView Distribucion;
        protected TextView Especie;
        protected TextView Frecuencia;
        protected TextView EdadMedia;
        protected TextView DiametroMedioRegeneracion;
    }
}
