/*
 * Shows one row per sampling site from a static list that setSitios must fill before the adapter
 * is built, because the constructor hands that list to ArrayAdapter. Each row prints the site's
 * ids, management unit, number and a Completo or Incompleto status. It then asks the database
 * whether the site has photos, and the answer picks the icon, a hidden 0 or 1 flag and the
 * indicator colour. Tapping the photo button opens the Fotografia screen for that site.
 */
package zenvatra.conafor.spf.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import zenvatra.conafor.spf.activities.Fotografia;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.objects.OModuloI;

import java.util.List;

public class AdapModuloI extends ArrayAdapter<OModuloI> {

    /**
     * Static, so every instance reads the same list, and getView indexes it directly by position.
     */
    private static List<OModuloI> sitios;
    Activity context;

    public static void setSitios(List<OModuloI> sitios) {
        AdapModuloI.sitios = sitios;
    }

    public AdapModuloI(Activity context){
        super(context, R.layout.list_item_mod_i, sitios);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = view;
        final OModuloI currentItem = sitios.get(position);

        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // that holder and only have their values rewritten below.
        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.list_item_mod_i, null);
            VHSitios viewHolder = new VHSitios();
            viewHolder.Indicador = (FrameLayout) item.findViewById(R.id.Indicador);
            viewHolder.SitioId = (TextView) item.findViewById(R.id.txt_SitioId);
            viewHolder.PredioId = (TextView) item.findViewById(R.id.txt_PredioId);
            viewHolder.HasFoto = (TextView) item.findViewById(R.id.Has_Foto);
            viewHolder.UniManejo = (TextView) item.findViewById(R.id.txt_UnidadManejo);
            viewHolder.NumSitio = (TextView) item.findViewById(R.id.txt_NumSitio);
            viewHolder.StatusSitio = (TextView) item.findViewById(R.id.StatusSitio);
            viewHolder.Photo = (ImageButton) item.findViewById(R.id.Photo);
            item.setTag(viewHolder);
        }

        VHSitios holder = (VHSitios) item.getTag();
        holder.SitioId.setText(String.valueOf(currentItem.get_id()));
        holder.PredioId.setText(String.valueOf(currentItem.get_id_predio()));
        holder.UniManejo.setText(currentItem.get_unidad_manejo());
        holder.NumSitio.setText(String.valueOf(currentItem.get_numero_sitio()));

        if (currentItem.get_validado()) {
            holder.StatusSitio.setText("Completo");
        } else{
            holder.StatusSitio.setText("Incompleto");
        }

        // A new Manager is created and queried on every getView call, so the photo state matches
        // the database at the moment the row is drawn.
        Manager db = new Manager(context);

        // An empty result means no photos: a site whose query returns no entries shows 0, the
        // camera icon and the error colour, while any entry switches the row to 1, the view icon
        // and the online colour.
        if(db.hasPhoto(currentItem.get_id()).size()==0){
            holder.HasFoto.setText("0");
            holder.Photo.setImageResource(android.R.drawable.ic_menu_camera);
            holder.Indicador.setBackgroundColor(context.getResources().getColor(R.color.color_Error));
        } else{
            holder.HasFoto.setText("1");
            holder.Photo.setImageResource(android.R.drawable.ic_menu_view);
            holder.Indicador.setBackgroundColor(context.getResources().getColor(R.color.color_OnLine));
        }

        // The listener is replaced on every bind and captures the final currentItem, so a recycled
        // button opens the site it now shows rather than the one it was first built for; the
        // extras carry the same id, site number and predio id shown in the row.
        holder.Photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent photoIntent = new Intent(v.getContext(), Fotografia.class);
                photoIntent.putExtra("sitioId",currentItem.get_id());
                photoIntent.putExtra("numSitio",currentItem.get_numero_sitio());
                photoIntent.putExtra("predioId",currentItem.get_id_predio());
                v.getContext().startActivity(photoIntent);
            }
        });
        return item;
    }

    static class VHSitios {
        protected FrameLayout Indicador;
        protected TextView SitioId;
        protected TextView PredioId;
        protected TextView HasFoto;
        protected TextView UniManejo;
        protected TextView NumSitio;
        protected TextView StatusSitio;
        protected ImageButton Photo;
    }
}
