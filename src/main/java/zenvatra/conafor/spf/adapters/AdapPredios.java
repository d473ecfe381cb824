/*
 * Binds a list of OPredios records to rows built from list_item_predios. The list sits in a static
 * field that setPredios must fill before the constructor runs. The constructor hands that same
 * list to ArrayAdapter as its backing data, and getView reads each row from it by position. Row
 * views are inflated once and reused, with their text views cached in a VHPredios holder stored as
 * the view's tag.
 */
package zenvatra.conafor.spf.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.OPredios;

import java.util.List;

public class AdapPredios extends ArrayAdapter<OPredios> {
    Activity context;
    /**
     * Static, so one list serves every adapter instance, and it must already be set when an
     * adapter is constructed.
     */
    private static List<OPredios> predios;

    public static void setPredios(List<OPredios> predios) {
        AdapPredios.predios = predios;
    }

    public AdapPredios(Activity context) {
        super(context, R.layout.list_item_predios, predios);
        this.context = context;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        OPredios item_info = predios.get(position);

        // A null view means there is no recycled row to reuse, so a new one is inflated and its
        // text views are cached in a holder stored as the tag, which spares later reuse the
        // findViewById lookups.
        if (item == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            item = inflater.inflate(R.layout.list_item_predios, null);
            VHPredios holder = new VHPredios();
            holder.IdPredio = item.findViewById(R.id.txt_CvePredioId);
            holder.Clave = item.findViewById(R.id.txt_CvePredio);
            holder.Nombre = item.findViewById(R.id.txt_NomPredio);
            holder.Tamano_m2 = item.findViewById(R.id.txt_TamPredio);
            holder.Validacion = item.findViewById(R.id.txt_Validacion);
            holder.Enviado = item.findViewById(R.id.txt_Enviado);
            holder.FileName = item.findViewById(R.id.txt_FileName);
            item.setTag(holder);
        }
        VHPredios holder = (VHPredios)item.getTag();

        holder.IdPredio.setText(String.valueOf(item_info.get_id()));
        holder.Clave.setText(item_info.get_clave());
        holder.Nombre.setText(item_info.get_nombre());
        // A size of 0 is shown as the text "No especificado" instead of the number.
        if (item_info.get_tamano() == 0)
            holder.Tamano_m2.setText(String.valueOf("No especificado"));
        else
            holder.Tamano_m2.setText(String.valueOf(item_info.get_tamano()));
        // Both flags are shown as "1" for true and "0" for false.
        holder.Validacion.setText(!(item_info.get_validado()) ? "0" : "1");
        holder.Enviado.setText(!(item_info.get_enviado()) ? "0" : "1");
        holder.FileName.setText(item_info.get_fileName());
        return(item);
    }

    static class VHPredios
    {
        protected TextView IdPredio;
        protected TextView Clave;
        protected TextView Nombre;
        protected TextView Tamano_m2;
        protected TextView Validacion;
        protected TextView Enviado;
        protected TextView FileName;
    }
}
