/*
 * Shows the records of a second listing through Manager, either for one site or for all of them,
 * with a total counter above the list. A tap opens Ins_ModuloVI to add a record, and a long press
 * offers add, edit or delete. onResume reloads the counter and then the list, so records saved in
 * Ins_ModuloVI appear on return. The site id and the selected record id are static fields shared
 * by every instance; setSitioId must run before the fragment resumes, and row clicks overwrite
 * both ids. Failures are caught and shown with their stack trace in txt_Error.
 */
package zenvatra.conafor.spf.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import zenvatra.conafor.spf.activities.Ins_ModuloVI;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapModuloVI;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.fragments.AppCore;
import zenvatra.conafor.spf.objects.OModuloVI;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloVI extends AppCore implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Both views are looked up in the host activity's layout, and each catch block writes to
     * txt_Error.
     */
    private TextView txt_Error, txt_VwTotals;
    /**
     * These hold the hidden id views of the row last tapped or long-pressed.
     */
    private TextView txt_CombustiblesId, txt_ControlId;
    /**
     * A value of 0 makes loadData list every record, and any other value restricts the list to
     * that site.
     */
    private static int sitioId;
    public static void setSitioId(int idSitio){ sitioId = idSitio; }
    /**
     * Holds the record id from the last clicked row, used by lanzaModificar and lanzaEliminar.
     */
    private static int combustibleId;

    private ListView lstModVI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.opcion_modulo_vi, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // The lookup goes through the activity, so these ids must exist in its view tree, not
            // only in opcion_modulo_vi.
            txt_Error = getActivity().findViewById(R.id.txt_Error);
            txt_VwTotals = getActivity().findViewById(R.id.txt_VwTotals);
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The counter reloads first, then the list, on every resume, including the return from the
        // insert activity.
        loadTotals();
        loadData();
    }

    private void loadTotals(){
        try{
            // Passes 6 as the first argument with the current site id; for sitioId 0 both the
            // count and the list cover every site.
            int total = new Manager(this.getContext()).getTotals(6, sitioId);
            txt_VwTotals.setText(String.valueOf(total));
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            // The text joins the message, " Código:" and the stack trace converted by
            // Arrays.toString, and it is shown in the error colour.
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
        }
    }

    private void loadData(){
        try{
            List<OModuloVI> lista;
            Manager mgr = new Manager(this.getContext());
            // For example, after setSitioId(7) only site 7's rows load, and with 0 the full list
            // loads.
            if(sitioId != 0) lista = mgr.listaModuloVIxSitio(sitioId);
            else lista = mgr.listaModuloVI();

            lstModVI = this.getActivity().findViewById(R.id.lstContentModVI);
            // The adapter's static rows are set before the adapter is built, so this line must
            // stay first.
            AdapModuloVI.setCombustibles(lista);
            lstModVI.setAdapter(new AdapModuloVI(this));
            // The tap handler and the empty view are attached only when no rows came back.
            if(lista.size() <= 0){
                this.getActivity().findViewById(R.id.txt_ListSinElementos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a selected site, adding is blocked by an alert; otherwise the
                        // insert screen opens for that site.
                        if(sitioId == 0) lanzaAlerta();
                        else lanzaAgregar();
                    }
                });
                lstModVI.setEmptyView(this.getActivity().findViewById(R.id.txt_ListSinElementos));
            }

            // Listeners are set again on every load, since loadData also runs after each delete.
            lstModVI.setOnItemClickListener(this);
            lstModVI.setOnItemLongClickListener(this);
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l){
        try{
            // Reads the ids from hidden views in the tapped row, which must contain integer text,
            // or parseInt throws into the catch.
            txt_CombustiblesId = v.findViewById(R.id.txt_CombustibleId);
            txt_ControlId = v.findViewById(R.id.txt_ControlId);
            combustibleId = Integer.parseInt(txt_CombustiblesId.getText().toString());
            // Overwrites the static site id, so following resumes list only this row's site.
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            // A plain tap always opens the add screen; editing is reached only through the
            // long-press dialog.
            lanzaAgregar();
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        try{
            // The dialog indexes map as 0 for add, 1 for modify and 2 for delete; index 3,
            // "Regresar", hits default and closes the dialog.
            final String[] opciones = {"Agregar nuevo registro", "Modificar registro seleccionado",
                                        "Eliminar registro seleccionado", "Regresar"};
            txt_CombustiblesId = view.findViewById(R.id.txt_CombustibleId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            combustibleId = Integer.parseInt(txt_CombustiblesId.getText().toString());
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                    .setTitle("¿Qué desea hacer?")
                    .setItems(opciones, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch(i){
                                case 0: ContenidoModuloVI.this.lanzaAgregar(); break;
                                case 1: ContenidoModuloVI.this.lanzaModificar(); break;
                                case 2: ContenidoModuloVI.this.lanzaEliminar(); break;
                                default: dialogInterface.cancel(); break;
                            }
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // Returning true consumes the long press so the ordinary item click does not fire as
            // well.
            return true;
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
            // Returning false after a failure leaves the long press unconsumed.
            return false;
        }
    }

    private void lanzaAlerta(){
        AlertDialog.Builder msj = new AlertDialog.Builder(this.getActivity())
                .setTitle("¡Alerta!")
                .setMessage(("No ha seleccionado un [str] no puede continuar " +
                        "agregando hasta seleccionar alguno.").replace("[str]", "sitio"))
                .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        AlertDialog msg = msj.create();
        msg.show();
    }

    private void lanzaAgregar(){
        Intent ins = new Intent(this.getActivity(), Ins_ModuloVI.class);
        // Sends only the site id; lanzaModificar adds combustibleId, and no status is passed from
        // this fragment.
        ins.putExtra("controlId", sitioId);
        this.getActivity().startActivity(ins);
    }

    private void lanzaModificar(){
        Intent ins = new Intent(this.getActivity(), Ins_ModuloVI.class);
        // Holds the id stored by the last long press, so the edit targets that row.
        ins.putExtra("combustibleId", combustibleId);
        ins.putExtra("controlId", sitioId);
        this.getActivity().startActivity(ins);
    }

    private void lanzaEliminar(){
        AlertDialog.Builder msj = new AlertDialog.Builder(this.getActivity())
                .setTitle("¡Alerta!")
                .setMessage("¿Está seguro que quiere eliminar el registro?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Manager mgr = new Manager(ContenidoModuloVI.this.getContext());
                        // Deletes the stored record, then reloads the counter and the list so the
                        // row and total update immediately.
                        mgr.eliminarModuloVI(combustibleId);
                        loadTotals();
                        loadData();
                    }
                }).setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel dismisses the dialog without deleting anything.
                        dialogInterface.cancel();
                    }
                });

        AlertDialog msg = msj.create();
        msg.show();
    }
}
