/*
 * Lists module IV viruta records with a count from Manager.getTotals in txt_VwTotals, and sends
 * taps to the Ins_ModuloIV screen. The list is filtered by the static sitioId, or unfiltered when
 * sitioId is 0. Callers set sitioId and estado through the static setters, and each onResume
 * reloads the count and then the rows. Row taps copy the viruta and site ids from the row's text
 * views into the static fields that the launch methods and the delete path read. After a confirmed
 * delete, the higher viruta numbers of that site shift down by one and the screen reloads.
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

import zenvatra.conafor.spf.activities.Ins_ModuloIV;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapModuloIV;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.fragments.AppCore;
import zenvatra.conafor.spf.objects.OModuloIV;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloIV extends AppCore implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Shared by all instances through static storage. A sitioId of 0 stands for no selected site,
     * and virutaId keeps the id from the last tapped row.
     */
    private static int sitioId = 0, virutaId = 0;
    /**
     * Parsed with Integer.parseInt at each use, so it must hold a numeric string before the
     * fragment resumes. The empty default makes loadData throw, and the exception is shown in
     * txt_Error.
     */
    private static String estado = "";
    private ListView lstModIV;
    private TextView txt_VwTotals, txt_ControlId, txt_VirutaId, txt_Error;

    public ContenidoModuloIV() {}
    public static void setSitioId(int sitioId){ContenidoModuloIV.sitioId = sitioId;}
    public static void setEstado(String estado){ContenidoModuloIV.estado = estado;}

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        return i.inflate(R.layout.opcion_modulo_iv, c, false);
    }

    @Override
    public void onActivityCreated(Bundle b){
        super.onActivityCreated(b);
        try{
            // Resolved through the activity window, so these ids only have to exist somewhere in
            // the attached view hierarchy.
            txt_Error = (TextView)getActivity().findViewById(R.id.txt_Error);
            txt_VwTotals = getActivity().findViewById(R.id.txt_VwTotals);
        }
        catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls rerun on every resume, so records saved in Ins_ModuloIV appear when the user
        // comes back.
        loadTotals();
        loadData();
    }

    private void loadTotals(){
        try {
            Manager mg = new Manager(getContext());
            // 4 = módulo IV
            int resultado = mg.getTotals(4, sitioId);
            txt_VwTotals.setText(String.valueOf(resultado));
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }


    private void loadData(){
        try {
            Manager mg = new Manager(getContext());
            List<OModuloIV> listaModuloIV;

            // A sitioId of 0 picks the unfiltered listaModuloIV query.
            if(sitioId != 0) listaModuloIV = mg.listaModuloIVxSitio(sitioId);
            else listaModuloIV = mg.listaModuloIV();

            lstModIV = getActivity().findViewById(R.id.lstContentModIV);
            // Rows and estado are handed to the adapter class through static setters before the
            // adapter is built and attached.
            AdapModuloIV.setVirutas(listaModuloIV);
            AdapModuloIV.setEstado(Integer.parseInt(estado));
            lstModIV.setAdapter(new AdapModuloIV(this));

            // The placeholder's tap handler is attached only for an empty result. With no site
            // selected it warns; otherwise it opens the add screen for sitioId.
            if (listaModuloIV.size() <= 0) {
                View sinElementos = getActivity().findViewById(R.id.txt_ListSinElementos);
                sinElementos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sitioId == 0)lanzaAlerta();
                        else lanzaAgregar();
                    }
                });
                lstModIV.setEmptyView(getActivity().findViewById(R.id.txt_ListSinElementos));
            }
            lstModIV.setOnItemClickListener(this);
            lstModIV.setOnItemLongClickListener(this);
        } catch(Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The row layout carries txt_VirutaId and txt_ControlId; their text must parse as
            // integers, or the tap is reported as an error.
            txt_VirutaId = view.findViewById(R.id.txt_VirutaId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            virutaId = Integer.parseInt(txt_VirutaId.getText().toString());
            // Overwriting the static sitioId makes later reloads filter on the tapped row's site,
            // even when the list was opened unfiltered with 0.
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            // A plain tap leads to adding a record for that site; editing is offered only through
            // the long-press menu.
            lanzaAgregar();
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Item indexes 0 to 2 match the switch cases; index 3 (Regresar) reaches default and
            // cancels the dialog.
            final String[] opciones = {"Agregar nuevo registro", "Modificar registro seleccionado", "Eliminar registro seleccionado", "Regresar"};
            txt_VirutaId = view.findViewById(R.id.txt_VirutaId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            virutaId = Integer.parseInt(txt_VirutaId.getText().toString());
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
            dialogo.setTitle("¿Qué desea hacer?")
                    .setItems(opciones, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int itemSelected) {
                            switch (itemSelected) {
                                case 0:
                                    lanzaAgregar();
                                    break;
                                case 1:
                                    lanzaModificar();
                                    break;
                                case 2:
                                    lanzaEliminar();
                                    break;
                                default:
                                    d.cancel();
                                    break;
                            }
                        }
                    });
            dialogo.create().show();
            // true reports the long press as handled; false is reached only through the catch
            // block.
            return true;
        }catch(Exception e){
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
        return false;
    }

    //Methods
    private void lanzaAlerta(){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
        // [str] is replaced with sitio, so the alert tells the user to choose a site first.
        String mensaje = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.".replace("[str]","sitio");
        dialogo.setTitle("¡Alerta!")
                .setMessage(mensaje)
                .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        dialogo.create().show();
    }

    private void lanzaAgregar(){
        Intent registro = new Intent(getActivity(), Ins_ModuloIV.class);
        // Add mode: the intent carries no virutaId, which is what separates it from
        // lanzaModificar.
        registro.putExtra("controlId", sitioId);
        registro.putExtra("estado", Integer.parseInt(estado));
        getActivity().startActivity(registro);
    }

    private void lanzaModificar(){
        Intent registro = new Intent(getActivity(), Ins_ModuloIV.class);
        // Sends the id read from the last tapped row.
        registro.putExtra("virutaId", virutaId);
        registro.putExtra("controlId", sitioId);
        registro.putExtra("estado", Integer.parseInt(estado));
        getActivity().startActivity(registro);
    }

    private void lanzaEliminar(){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
        String mensaje = "¿Está seguro que quiere eliminar el registro?";
        dialogo.setTitle("¡Alerta!")
                .setMessage(mensaje)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Manager mg = new Manager(getContext());
                        // Fetched before the delete so its viruta number is still available for
                        // renumbering; get(0) needs the lookup to return a row.
                        OModuloIV arbolSeleccionado = (OModuloIV) mg.listaModuloIV(virutaId).get(0);
                        mg.eliminarModuloIV(virutaId);

                        //Obteniendo el listado despues de eliminar
                        List<OModuloIV> lstVirutas = mg.listaModuloIVxSitio(sitioId);
                        // Keeps the site's viruta numbers consecutive. Deleting number 3 from 1 to
                        // 5 turns 4 into 3 and 5 into 4, each persisted with modificarModuloIV.
                        for(int x = 0; x < lstVirutas.size(); x++){
                            OModuloIV arbol = lstVirutas.get(x);
                            if(arbol.get_viruta() > arbolSeleccionado.get_viruta()){
                                arbol.set_viruta(arbol.get_viruta() - 1);
                                mg.modificarModuloIV(arbol, true);
                            }
                        }
                        // Called directly because confirming inside a dialog does not resume the
                        // fragment.
                        loadTotals();
                        loadData();
                    }
                })
                .setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        dialogo.create().show();
    }
}
