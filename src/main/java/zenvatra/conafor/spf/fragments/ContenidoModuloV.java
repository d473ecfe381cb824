/*
 * Shows a list of records read through Manager, for one site or for all of them, with a total
 * counter above it. Tapping a row opens Ins_ModuloV to add a record, and long-pressing offers add,
 * edit or delete. onResume reloads the counter and then the list, so records saved in Ins_ModuloV
 * show up when the user comes back. The site id, the status and the selected record id are static
 * fields shared by every instance. setSitioId and setEstado must run before the fragment resumes,
 * and row clicks overwrite the site and record ids. Each catch block writes the exception message
 * and stack trace into txt_Error.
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

import zenvatra.conafor.spf.activities.Ins_ModuloV;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapModuloV;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.fragments.AppCore;
import zenvatra.conafor.spf.objects.OModuloV;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloV extends AppCore implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    /**
     * Both views are found in the host activity's layout rather than the fragment's own view, and
     * every catch block writes into txt_Error.
     */
    private TextView txt_Error, txt_VwTotals;
    /**
     * These hold the hidden id views of the row last tapped or long-pressed, and are looked up
     * again on every click.
     */
    private TextView txt_RegeneracionId, txt_ControlId;
    /**
     * Holds the status as text and is passed on as an int. It must hold an integer string before
     * loadData or any launch runs, because the empty default makes Integer.parseInt throw.
     */
    private static String estado = "";
    /**
     * Decides what loadData lists: 0 means every record, and any other value limits the list to
     * that site.
     */
    public static void setSitioId(int idSitio){ sitioId = idSitio; }
    public static void setEstado(String status){ estado = status; }
    /**
     * Holds the id of the record from the last clicked row; lanzaModificar and lanzaEliminar act
     * on it.
     */
    private static int regeneracionId;
    private static int sitioId;

    private ListView lstModV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attach leaves it to the fragment machinery to add the inflated view to
        // the container.
        return inflater.inflate(R.layout.opcion_modulo_v, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // Found through the activity, like the list and the empty-list text later on, so those
            // ids must exist in the activity's view tree.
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
        // The counter loads before the list, and both reload on every resume, including the return
        // from the activity started by lanzaAgregar or lanzaModificar.
        loadTotals();
        loadData();
    }

    private void loadTotals(){
        try{
            // Passes 5 as the first argument together with the current site id; with sitioId 0 the
            // second argument is 0 as well.
            int total = new Manager(this.getContext()).getTotals(5, sitioId);
            txt_VwTotals.setText(String.valueOf(total));
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            // The text joins the message, " Código:" and the stack-trace array converted by
            // Arrays.toString, and it is shown in the error colour.
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
        }
    }

    private void loadData(){
        try{
            List<OModuloV> lista;
            Manager mgr = new Manager(this.getContext());
            // For example, after setSitioId(12) only the records of site 12 load, and with 0 the
            // full list loads.
            if(sitioId != 0) lista = mgr.listaModuloVxSitio(sitioId);
            else lista = mgr.listaModuloV();

            lstModV = this.getActivity().findViewById(R.id.lstContentModV);
            // The adapter's static rows and status are set before the new adapter is built, so
            // this order has to stay.
            AdapModuloV.setRegeneraciones(lista);
            AdapModuloV.setEstado(Integer.parseInt(estado));

            lstModV.setAdapter(new AdapModuloV(this));
            // The empty view and its tap handler are attached only when the query returns no rows.
            if(lista.size() <= 0){
                this.getActivity().findViewById(R.id.txt_ListSinElementos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no site chosen, adding is blocked by an alert; otherwise the insert
                        // screen opens for the current site.
                        if(sitioId == 0) lanzaAlerta();
                        else lanzaAgregar();
                    }
                });
                lstModV.setEmptyView(this.getActivity().findViewById(R.id.txt_ListSinElementos));
            }

            // Listeners are set again on every load, because loadData also runs after each delete.
            lstModV.setOnItemClickListener(this);
            lstModV.setOnItemLongClickListener(this);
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
            // The ids come from hidden text views in the tapped row, so the row layout must hold
            // integer text in txt_RegeneracionId and txt_ControlId.
            txt_RegeneracionId = v.findViewById(R.id.txt_RegeneracionId);
            txt_ControlId = v.findViewById(R.id.txt_ControlId);
            regeneracionId = Integer.parseInt(txt_RegeneracionId.getText().toString());
            // Overwrites the static site id, so later resumes list only the tapped row's site.
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            // A plain tap opens the add screen for that row's site; editing is offered only
            // through the long-press dialog.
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
            // "Regresar", falls to default and only closes the dialog.
            final String[] opciones = {"Agregar nuevo registro", "Modificar registro seleccionado",
                                        "Eliminar registro seleccionado", "Regresar"};
            txt_RegeneracionId = view.findViewById(R.id.txt_RegeneracionId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            regeneracionId = Integer.parseInt(txt_RegeneracionId.getText().toString());
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                    .setTitle("¿Qué desea hacer?")
                    .setItems(opciones, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch(i){
                                case 0: ContenidoModuloV.this.lanzaAgregar(); break;
                                case 1: ContenidoModuloV.this.lanzaModificar(); break;
                                case 2: ContenidoModuloV.this.lanzaEliminar(); break;
                                default: dialogInterface.cancel(); break;
                            }
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // Returning true consumes the long press, so onItemClick does not also fire for the
            // same gesture.
            return true;
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(this.getResources().getColor(R.color.color_Error));
            // Returning false leaves the long press unconsumed after a failure.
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
        // Sends the site id and the status without a record id; lanzaModificar differs only by
        // adding regeneracionId.
        Intent ins = new Intent(this.getActivity(), Ins_ModuloV.class);
        ins.putExtra("controlId", sitioId);
        ins.putExtra("estado", Integer.parseInt(estado));
        this.getActivity().startActivity(ins);
    }

    private void lanzaModificar(){
        Intent ins = new Intent(this.getActivity(), Ins_ModuloV.class);
        // Uses the id stored by the last long press, so a modify always targets that row.
        ins.putExtra("regeneracionId", regeneracionId);
        ins.putExtra("controlId", sitioId);
        ins.putExtra("estado", Integer.parseInt(estado));
        this.getActivity().startActivity(ins);
    }

    private void lanzaEliminar(){
        AlertDialog.Builder msj = new AlertDialog.Builder(this.getActivity())
                .setTitle("¡Alerta!")
                .setMessage("¿Está seguro que quiere eliminar el registro?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Manager mgr = new Manager(ContenidoModuloV.this.getContext());
                        // Deletes the stored record, then reloads the counter and the list so the
                        // removal shows at once, without waiting for a resume.
                        mgr.eliminarModuloV(regeneracionId);
                        loadTotals();
                        loadData();
                    }
                }).setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only dismisses the dialog and deletes nothing.
                        dialogInterface.cancel();
                    }
                });

        AlertDialog msg = msj.create();
        msg.show();
    }
}
