/*
 * Lists module III records and shows their total, and sends taps to the Ins_ModuloIII screen. The
 * list is filtered by the static sitioId, or comes from the unfiltered listaModuloIII query when
 * sitioId is 0. Callers set sitioId and estado through the static setters before the fragment
 * resumes. onResume then runs loadTotals and loadData, which query Manager and rebind the list. A
 * tap or long press copies the tree and site ids from the tapped row into the static fields, which
 * lanzaAgregar, lanzaModificar and lanzaEliminar then read. A confirmed delete renumbers the
 * site's remaining trees and reloads both views.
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

import zenvatra.conafor.spf.activities.Ins_ModuloIII;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapModuloIII;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.fragments.AppCore;
import zenvatra.conafor.spf.objects.OModuloIII;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloIII extends AppCore implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Static, so these values are shared by every instance of this fragment and outlive any single
     * one; a sitioId of 0 means no site is selected.
     */
    private static int sitioId = 0, arbolId = 0;
    /**
     * Holds a number as text, and every use passes it through Integer.parseInt. It must hold a
     * numeric string before the fragment resumes: the empty default makes loadData throw
     * NumberFormatException, which ends up in txt_Error.
     */
    private static String estado = "";
    private ListView lstModIII;
    /**
     * txt_ControlId and txt_ArbolId are reassigned on each tap to views inside the tapped row; the
     * other two are looked up once.
     */
    private TextView txt_VwTotals, txt_ControlId, txt_ArbolId, txt_Error;

    public ContenidoModuloIII() {}
    public static void setSitioId(int sitioId){ContenidoModuloIII.sitioId = sitioId;}
    public static void setEstado(String estado){ContenidoModuloIII.estado = estado;}

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        return i.inflate(R.layout.opcion_modulo_iii, c, false);
    }

    @Override
    public void onActivityCreated(Bundle b){
        super.onActivityCreated(b);
        try{
            // Looked up through getActivity(), so these ids are found anywhere in the window,
            // including this fragment's layout once it is attached.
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
        // Runs on every resume, so coming back from Ins_ModuloIII after an insert or edit shows a
        // fresh total and fresh rows.
        loadTotals();
        loadData();
    }

    private void loadTotals(){
        try {
            Manager mg = new Manager(getContext());
            // 3 = módulo III
            int resultado = mg.getTotals(3, sitioId);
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
            List<OModuloIII> listaModuloIII;

            // A site id of 0 selects the unfiltered query instead of the per-site one.
            if(sitioId != 0) listaModuloIII = mg.listaModuloIIIxSitio(sitioId);
            else listaModuloIII = mg.listaModuloIII();

            lstModIII = getActivity().findViewById(R.id.lstContentModIII);
            // The adapter takes its rows and estado through static setters, so both are set before
            // the adapter is created and attached.
            AdapModuloIII.setArboles(listaModuloIII);
            AdapModuloIII.setEstado(Integer.parseInt(estado));
            lstModIII.setAdapter(new AdapModuloIII(this));

            // The placeholder is wired only when no rows came back. Tapping it shows the no-site
            // alert when sitioId is 0, and otherwise opens the add screen for the current site.
            if (listaModuloIII.size() <= 0) {
                View sinElementos = getActivity().findViewById(R.id.txt_ListSinElementos);
                sinElementos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sitioId == 0)lanzaAlerta();
                        else lanzaAgregar();
                    }
                });
                // ListView shows this view in place of the rows while its adapter is empty.
                lstModIII.setEmptyView(getActivity().findViewById(R.id.txt_ListSinElementos));
            }
            // Both listeners are this fragment, handled by onItemClick and onItemLongClick below.
            lstModIII.setOnItemClickListener(this);
            lstModIII.setOnItemLongClickListener(this);
        } catch(Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n").concat(Arrays.toString(e.getStackTrace())));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The ids come from text views inside the tapped row, not from the adapter position.
            // Text that is not an integer throws, and the exception is reported in txt_Error.
            txt_ArbolId = view.findViewById(R.id.txt_ArbolId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            arbolId = Integer.parseInt(txt_ArbolId.getText().toString());
            // sitioId is static, so taking it from the row also changes the site that later loads
            // filter on. For example, tapping a row of site 7 while viewing all sites (0) makes
            // the next resume list only site 7.
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            // An ordinary tap opens the add screen for the row's site, not the edit screen.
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
            // Dialog positions map to the switch below: 0 adds, 1 modifies, 2 deletes, and 3
            // (Regresar) falls to default, which only closes the dialog.
            final String[] opciones = {"Agregar nuevo registro", "Modificar registro seleccionado", "Eliminar registro seleccionado", "Regresar"};
            txt_ArbolId = view.findViewById(R.id.txt_ArbolId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            arbolId = Integer.parseInt(txt_ArbolId.getText().toString());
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
            // Returning true marks the long press as handled; the false below is returned only
            // after an exception.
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
        // The placeholder is replaced with sitio, so the alert tells the user a site must be
        // chosen before adding.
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
        Intent registro = new Intent(getActivity(), Ins_ModuloIII.class);
        // Only the site and estado are sent, with no arbolId extra; lanzaModificar differs by
        // adding arbolId.
        registro.putExtra("controlId", sitioId);
        registro.putExtra("estado", Integer.parseInt(estado));
        getActivity().startActivity(registro);
    }

    private void lanzaModificar(){
        Intent registro = new Intent(getActivity(), Ins_ModuloIII.class);
        // arbolId is the value read from the last tapped row.
        registro.putExtra("arbolId", arbolId);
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
                        // The record is read before the delete because its tree number is needed
                        // afterwards for renumbering; get(0) requires the lookup to return at
                        // least one row.
                        OModuloIII arbolSeleccionado = (OModuloIII) mg.listaModuloIII(arbolId).get(0);
                        mg.eliminarModuloIII(arbolId);

                        //Obteniendo el listado despues de eliminar
                        List<OModuloIII> lstArboles = mg.listaModuloIIIxSitio(sitioId);
                        // Closes the gap in the site's tree numbering. With trees 1, 2, 3 and 4
                        // and tree 2 deleted, 3 becomes 2 and 4 becomes 3, each saved through
                        // modificarModuloIII.
                        for(int x = 0; x < lstArboles.size(); x++){
                            OModuloIII arbol = lstArboles.get(x);
                            if(arbol.get_arbol() > arbolSeleccionado.get_arbol()){
                                arbol.set_arbol(arbol.get_arbol() - 1);
                                mg.modificarModuloIII(arbol, true);
                            }
                        }
                        // Refreshes the total and the list directly, since confirming in the
                        // dialog does not trigger onResume.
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
