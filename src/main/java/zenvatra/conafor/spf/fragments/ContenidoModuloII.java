/*
 * Lists module II tree records for one site, or for all sites when the site id is 0, and drives
 * adding, editing, deleting and copying them to modules III and IV. onResume reloads the total and
 * the list each time the fragment returns, so changes made in Ins_ModuloII appear on return. A tap
 * or long press reads the row's displayed text back into the tree id, the site id and the copy
 * fields, which the launch methods then use. The site id and state string are static, set from
 * outside through setSitioId and setEstado, and shared by all instances. Failures are written into
 * txt_Error with the exception message and stack trace.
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

import zenvatra.conafor.spf.activities.Ins_ModuloII;
import zenvatra.conafor.spf.activities.Ins_ModuloIII;
import zenvatra.conafor.spf.activities.Ins_ModuloIV;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.adapters.AdapModuloII;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.fragments.AppCore;
import zenvatra.conafor.spf.objects.OModuloII;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloII extends AppCore implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Static, so it is shared by all instances. Zero means no site is chosen, which makes loadData
     * fetch every record and makes a tap on the empty view show an alert. A row click overwrites
     * it with that row's control id.
     */
    private static int sitioId;
    private static int arbolId;
    /**
     * Parsed with Integer.parseInt wherever it is used, so it must hold an integer string before
     * loadData or any launch method runs. The default empty string makes that parse throw.
     */
    private static String estado = "";
    private ListView lstModII;
    private TextView txt_Error;
    private TextView txt_VwTotals;
    //############## Lista de registros
    private TextView txt_ControlId;
    private TextView txt_ArbolId;
    private TextView txt_Especie;
    /* campos auxiliares para la copia de datos a los módulos III y IV */
    private int dominancia = 0;
    private String especie_botanica = "";
    private Double diametro_normal = 0.00;
    private TextView txt_Dominancia;
    private TextView txt_DiametroNormal;
    private Double altura_total = 0.00;
    private TextView txt_AlturaTotal;
    private Double altura_copa = 0.00;
    private TextView txt_AlturaCopa;

    public static void setSitioId(int id) {
        sitioId = id;
    }

    public static void setEstado (String edo) {
        estado = edo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.opcion_modulo_ii, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views are found through the activity's view hierarchy and kept for the totals
        // display and for the error reporting in every other method.
        try {
            txt_Error = getActivity().findViewById(R.id.txt_Error);
            txt_VwTotals = getActivity().findViewById(R.id.txt_VwTotals);
        } catch (Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(e.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Totals are loaded before the list, and both query the database again on every resume.
        loadTotals();
        loadData();
    }

    private void loadTotals () {
        try {
            Manager dataMod = new Manager(getContext());
            int totales = dataMod.getTotals(2, sitioId);
            txt_VwTotals.setText(String.valueOf(totales));
        } catch (Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(e.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    private void loadData () {
        try {
            Manager dataMod = new Manager(getContext());
            List<OModuloII> objList;
            // A site id of 0 lists records from every site; any other value limits the list to
            // that site.
            if (sitioId != 0)
                objList = dataMod.listaModuloIIxSitio(sitioId);
            else
                objList = dataMod.listaModuloII();
            lstModII = getActivity().findViewById(R.id.lstContentModII);
            // The adapter takes its rows and state through static setters, so both are set before
            // the adapter is constructed.
            AdapModuloII.setArboles(objList);
            AdapModuloII.setEstado(Integer.parseInt(estado));
            lstModII.setAdapter(new AdapModuloII(this));
            // The empty view is wired only when there are no rows. Tapping it shows the alert when
            // no site is selected (id 0) and otherwise opens the insert screen for the current
            // site.
            if (objList.size() <= 0) {
                getActivity().findViewById(R.id.txt_ListSinElementos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sitioId == 0)
                            lanzaAlerta();
                        else
                            lanzaAgregar();
                    }
                });
                lstModII.setEmptyView(getActivity().findViewById(R.id.txt_ListSinElementos));
            }
            lstModII.setOnItemClickListener(this);
            lstModII.setOnItemLongClickListener(this);
        } catch (Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(e.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            txt_ArbolId = view.findViewById(R.id.txt_ArbolId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            txt_Especie = view.findViewById(R.id.txt_Especie);
            txt_Dominancia = view.findViewById(R.id.txt_Dominancia);
            txt_DiametroNormal = view.findViewById(R.id.txt_DiametroNormal);
            txt_AlturaTotal = view.findViewById(R.id.txt_AlturaTotal);
            txt_AlturaCopa = view.findViewById(R.id.txt_AlturaCopa);
            // Values are read back from the row's displayed text, so each parse depends on the
            // display format. A non-numeric text throws and lands in the catch below.
            arbolId = Integer.parseInt(txt_ArbolId.getText().toString());
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            especie_botanica = txt_Especie.getText().toString();
            // split takes a regex in which "." matches any character, so the row text is cut
            // before the first character that precedes a "-" and only the leading part is parsed.
            // For example, "2.-X" gives 2.
            dominancia = Integer.parseInt(txt_Dominancia.getText().toString().split(".-")[0]);
            diametro_normal = Double.parseDouble(txt_DiametroNormal.getText().toString());
            altura_total = Double.parseDouble(txt_AlturaTotal.getText().toString());
            altura_copa = Double.parseDouble(txt_AlturaCopa.getText().toString());
            // A plain tap opens the insert screen for the row's site, not the edit screen, because
            // no tree id is passed.
            lanzaAgregar();
        } catch (Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(e.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // The option order matches the switch cases below: 0 add, 1 modify, 2 delete, 3 copy
            // to F03, 4 copy to F04, 5 go back.
            final CharSequence[] items = {
                    "Agregar nuevo registro",
                    "Modificar registro seleccionado",
                    "Eliminar registro seleccionado",
                    "Copiar registro a F03",
                    "Copiar registro a F04",
                    "Regresar"
            };
            txt_ArbolId = view.findViewById(R.id.txt_ArbolId);
            txt_ControlId = view.findViewById(R.id.txt_ControlId);
            txt_Especie = view.findViewById(R.id.txt_Especie);
            txt_Dominancia = view.findViewById(R.id.txt_Dominancia);
            txt_DiametroNormal = view.findViewById(R.id.txt_DiametroNormal);
            txt_AlturaTotal = view.findViewById(R.id.txt_AlturaTotal);
            txt_AlturaCopa = view.findViewById(R.id.txt_AlturaCopa);
            // All fields are captured before the dialog shows, so whichever action is picked works
            // on the long-pressed row.
            arbolId = Integer.parseInt(txt_ArbolId.getText().toString());
            sitioId = Integer.parseInt(txt_ControlId.getText().toString());
            especie_botanica = txt_Especie.getText().toString();
            dominancia = Integer.parseInt(txt_Dominancia.getText().toString().split(".-")[0]);
            diametro_normal = Double.parseDouble(txt_DiametroNormal.getText().toString());
            altura_total = Double.parseDouble(txt_AlturaTotal.getText().toString());
            altura_copa = Double.parseDouble(txt_AlturaCopa.getText().toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("¿Qué desea hacer?");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item)
                    {
                        case 0:
                            lanzaAgregar();
                            break;
                        case 1:
                            lanzaModificar();
                            break;
                        case 2:
                            lanzaEliminar();
                            break;
                        case 3:
                            lanzaCopiarAF03();
                            break;
                        case 4:
                            lanzaCopiarAF04();
                            break;
                        case 5:
                        default:
                            dialog.cancel();
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // Returning true consumes the long press, so a plain item click does not also fire for
            // it.
            return true;
        } catch (Exception e) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(e.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
            return false;
        }
    }

    private void lanzaAlerta () {
        new AlertDialog.Builder(getActivity())
                .setTitle("¡Alerta!")
                .setMessage("No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.".replace("[str]", "sitio"))
                .setNeutralButton("Enterado",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    private void lanzaAgregar () {
        // Sends only the site id and the parsed state, with no tree id.
        Intent intentMod = new Intent(getActivity(), Ins_ModuloII.class);
        intentMod.putExtra("controlId", sitioId);
        intentMod.putExtra("estado", Integer.parseInt(estado));
        getActivity().startActivity(intentMod);
    }

    private void lanzaModificar () {
        Intent intentMod = new Intent(getActivity(), Ins_ModuloII.class);
        // Same extras as lanzaAgregar plus the selected row's tree id.
        intentMod.putExtra("arbolId", arbolId);
        intentMod.putExtra("controlId", sitioId);
        intentMod.putExtra("estado", Integer.parseInt(estado));
        getActivity().startActivity(intentMod);
    }

    private void lanzaEliminar () {
        new AlertDialog.Builder(getActivity())
                .setTitle("¡Alerta!")
                .setMessage("¿Está seguro que quiere eliminar el registro?")
                .setPositiveButton("Si",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Manager dataMod = new Manager(getContext());
                        // The record is read before it is deleted so its tree number is still
                        // known for the renumbering below.
                        OModuloII registro = (OModuloII) dataMod.listaModuloII(arbolId).get(0);
                        dataMod.eliminarModuloII(arbolId).get_descError();
                        // renumera los árboles posteriores al eliminado
                        List<OModuloII> ArbolesModIIxSitio = dataMod.listaModuloIIxSitio(sitioId);
                        // Every later tree in the same site has its number lowered by one to close
                        // the gap. For example, deleting tree 3 of 5 turns trees 4 and 5 into 3
                        // and 4, and leaves trees 1 and 2 unchanged.
                        for (int i = 0; i < ArbolesModIIxSitio.size(); i++) {
                            OModuloII reg = ArbolesModIIxSitio.get(i);
                            if (reg.get_arbol() > registro.get_arbol())
                            {
                                reg.set_arbol(reg.get_arbol() - 1);
                                dataMod.modificarModuloII(reg, true);
                            }
                        }
                        // The total and the list are reloaded so the deletion and the renumbered
                        // rows show at once, without waiting for a resume.
                        loadTotals();
                        loadData();
                    }
                })
                .setNeutralButton("Cancelar",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    private void lanzaCopiarAF03 () {
        try {
            // The helper writes the copy and returns a message that is shown as a toast. F03 also
            // receives crown height, which the F04 copy does not.
            String ResponseVal = Ins_ModuloIII.btnCopiarDesdeF02aF03(getContext(), sitioId, especie_botanica, dominancia, diametro_normal, altura_total, altura_copa);
            toastMsg(ResponseVal);
        } catch (Exception ex) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(ex.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }

    private void lanzaCopiarAF04 () {
        try {
            // Same captured fields as the F03 copy except crown height, and its result message is
            // also shown as a toast.
            String ResponseVal = Ins_ModuloIV.btnCopiarDesdeF02aF04(getContext(), sitioId, especie_botanica, dominancia, diametro_normal, altura_total);
            toastMsg(ResponseVal);
        } catch (Exception ex) {
            txt_Error.setVisibility(View.VISIBLE);
            txt_Error.setText("**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).concat(" Código:\r\n".concat(Arrays.toString(ex.getStackTrace()))));
            txt_Error.setTextColor(getResources().getColor(R.color.color_Error));
        }
    }
}
