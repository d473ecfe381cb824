/*
 * Shows one list_item_mod_vi row per OModuloVI record, taken from a static list that
 * setCombustibles must fill before construction. Each row prints the record and control ids, the
 * pendiente value and three espesor_ojarasca readings as plain text. It does no lookups, so each
 * value appears exactly as stored.
 */
package zenvatra.conafor.spf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.OModuloVI;

import java.util.List;

public class AdapModuloVI extends ArrayAdapter<OModuloVI> {

    /**
     * Static, so every instance reads the same list and getView indexes it by position.
     */
    private static List<OModuloVI> combustibles;
    Activity context;

    public static void setCombustibles(List<OModuloVI> combustibles) {
        AdapModuloVI.combustibles = combustibles;
    }

    public AdapModuloVI(Fragment fragment){

        // The fragment must be attached, since its activity supplies the context and the row
        // inflater.
        super(fragment.getActivity(), R.layout.list_item_mod_vi, combustibles);
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OModuloVI currentItem = combustibles.get(position);

        // Only a newly inflated row has its six views looked up; recycled rows reuse the holder
        // from the tag.
        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_vi, null);
            VHCombustibles viewHolder = new VHCombustibles();
            viewHolder.CombustibleId = (TextView) item.findViewById(R.id.txt_CombustibleId);
            viewHolder.ControlId = (TextView) item.findViewById(R.id.txt_ControlId);
            viewHolder.Pendiente = (TextView) item.findViewById(R.id.txt_Pendiente);
            viewHolder.Espesor3 = (TextView) item.findViewById(R.id.txt_Espesor3);
            viewHolder.Espesor6 = (TextView) item.findViewById(R.id.txt_Espesor6);
            viewHolder.Espesor9 = (TextView) item.findViewById(R.id.txt_Espesor9);

            item.setTag(viewHolder);
        }

        VHCombustibles holder = (VHCombustibles) item.getTag();
        // Every field is rewritten on each bind, which replaces whatever a recycled row showed
        // before.
        holder.CombustibleId.setText(String.valueOf(currentItem.get_id()));
        holder.ControlId.setText(String.valueOf(currentItem.get_id_control()));
        holder.Pendiente.setText(String.valueOf(currentItem.get_pendiente()));
        holder.Espesor3.setText(String.valueOf(currentItem.get_espesor_ojarasca_3()));
        holder.Espesor6.setText(String.valueOf(currentItem.get_espesor_ojarasca_6()));
        holder.Espesor9.setText(String.valueOf(currentItem.get_espesor_ojarasca_9()));

        return item;
    }


    static class VHCombustibles {
        protected TextView CombustibleId;
        protected TextView ControlId;
        protected TextView Pendiente;
        protected TextView Espesor3;
        protected TextView Espesor6;
        protected TextView Espesor9;
    }
}
