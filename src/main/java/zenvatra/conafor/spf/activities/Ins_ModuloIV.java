/*
 * Provides an Android form for capturing or editing one "viruta" record of module IV for a
 * sampling site: a species, a dominance, a diameter, a height, a ring count, an age and up to ten
 * radii. onCreate reads virutaId, controlId and estado from the intent extras and fills the
 * species autocomplete and the dominance spinner. It then wires the listeners and either prepares
 * a new record or loads a stored one into the fields. btnGuardar_onClick parses every field into
 * an OModuloIV, gathers all validation messages, and then inserts or updates through Manager,
 * closing the screen on success. The static btnCopiarDesdeF02aF04 builds and stores a record from
 * values a caller passes in, with ring and radius data zeroed. The field valueAutoComplete is
 * shared by the species listeners and the save check, and the text watcher clears it on any edit.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OModuloIV;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;

public class Ins_ModuloIV extends AppCoreForDialogs
{
    /**
     * Label that loadErrMsg fills with error text. It is hidden after a load that throws nothing
     * and shown again by any failed check or exception.
     */
    private TextView txt_Error;
    private TextView txt_NumViruta;
    private TextView txt_NumSitio;
    private TextView txt_CveEspecie;
    private AutoCompleteTextView txt_Especie;
    private Spinner spn_Dominancia;
    private TextView txt_DiametroNormal;
    private TextView txt_AlturaTotal;
    private TextView txt_NumAnillos;
    private TextView txt_Edad;
    private TextView txt_TiempoPaso;
    private TextView txt_CategoriaEdad;
    private TextView txt_ResidualCatEdad;
    private TextView txt_RadioConCorteza;
    private TextView txt_Radio1;
    private TextView txt_Radio2;
    private TextView txt_Radio3;
    private TextView txt_Radio4;
    private TextView txt_Radio5;
    private TextView txt_Radio6;
    private TextView txt_Radio7;
    private TextView txt_Radio8;
    private TextView txt_Radio9;
    private TextView txt_Radio10;

    /**
     * Zero means a new record is being captured; any other value is the id of the stored record to
     * edit. The save path picks insert or update from this value.
     */
    private int virutaId = 0;
    /**
     * Control id of the site the record belongs to. Zero makes onCreate raise the closing alert,
     * and the save path stores this value on the record.
     */
    private int controlId = 0;
    /**
     * Passed to cargaEspeciesF04 each time the species adapter is rebuilt.
     */
    private int estado = 0;
    /**
     * Full text of the species item last chosen or loaded, such as "12.Name". It stays null until
     * the first choice or load, and becomes "" whenever the species text is edited. The save path
     * rejects both of these states.
     */
    String valueAutoComplete;
    /**
     * Species adapter that both onCreate and the item-click listener index into. The focus
     * listener replaces it with a freshly loaded one.
     */
    ArrayAdapter<String> adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captura_modulo_iv);

        try {
            txt_Error = (TextView) findViewById(R.id.txt_Error);
            txt_NumViruta = (TextView) findViewById(R.id.txt_NumViruta);
            txt_NumSitio = (TextView) findViewById(R.id.txt_NumSitio);
            txt_CveEspecie = (TextView) findViewById(R.id.txt_CveEspecie);
            txt_Especie = (AutoCompleteTextView) findViewById(R.id.txt_Especie);
            spn_Dominancia = (Spinner) findViewById(R.id.spn_Dominancia);
            txt_DiametroNormal = (TextView) findViewById(R.id.txt_DiametroNormal);
            txt_AlturaTotal = (TextView) findViewById(R.id.txt_AlturaTotal);
            txt_NumAnillos = (TextView) findViewById(R.id.txt_NumAnillos);
            txt_Edad = (TextView) findViewById(R.id.txt_Edad);
            txt_TiempoPaso = (TextView) findViewById(R.id.txt_TiempoPaso);
            txt_CategoriaEdad = (TextView) findViewById(R.id.txt_CategoriaEdad);
            txt_ResidualCatEdad = (TextView) findViewById(R.id.txt_ResidualCatEdad);
            txt_RadioConCorteza = (TextView) findViewById(R.id.txt_RadioConCorteza);
            txt_Radio1 = (TextView) findViewById(R.id.txt_Radio1);
            txt_Radio2 = (TextView) findViewById(R.id.txt_Radio2);
            txt_Radio3 = (TextView) findViewById(R.id.txt_Radio3);
            txt_Radio4 = (TextView) findViewById(R.id.txt_Radio4);
            txt_Radio5 = (TextView) findViewById(R.id.txt_Radio5);
            txt_Radio6 = (TextView) findViewById(R.id.txt_Radio6);
            txt_Radio7 = (TextView) findViewById(R.id.txt_Radio7);
            txt_Radio8 = (TextView) findViewById(R.id.txt_Radio8);
            txt_Radio9 = (TextView) findViewById(R.id.txt_Radio9);
            txt_Radio10 = (TextView) findViewById(R.id.txt_Radio10);

            Bundle bundle = getIntent().getExtras();

            // Without extras nothing is loaded or wired. The species adapter and listeners stay
            // unset, and the form opens blank.
            if (bundle != null) {
                virutaId = bundle.getInt("virutaId");
                controlId = bundle.getInt("controlId");
                estado = bundle.getInt("estado");
                // Must run before the stored-record lookup below, which walks the adapter, and
                // before cargaListeners, whose listeners use it.
                cargaCombos();
                cargaListeners();
                // One Manager instance serves every database call in this method.
                Manager manager = new Manager(getBaseContext());
                // Without a control id there is no site to attach a viruta to. The alert is shown
                // and closes the form once it is read.
                if (controlId == 0) {
                    lanzaAlerta();
                } else {
                    if (virutaId == 0) {
                        // Manager supplies the next free viruta number for this control. Up to 3
                        // is accepted; a higher number raises the alert and leaves the viruta and
                        // site fields blank.
                        int numvirutas = manager.numSigVirutaModIV(controlId);
                        List<OModuloI> lista = manager.listaModuloICompleto(controlId);
                        int numSitio = lista.get(0).get_numero_sitio();
                        if (numvirutas <= 3) {
                            txt_NumViruta.setText(String.valueOf(numvirutas));
                            txt_NumSitio.setText(String.valueOf(numSitio));
                        } else {
                            lanzaAlertaViruta();
                        }
                    } else {
                        List<OModuloIV> lista;
                        lista = manager.listaModuloIV(virutaId);
                        // If no record exists for virutaId, the form falls back to viruta 1 and
                        // shows the control id in the site field.
                        if (lista.size() > 0) {
                            List<OModuloI> listaSitio = manager.listaModuloICompleto(lista.get(0).get_id_control());
                            int numSitio = listaSitio.get(0).get_numero_sitio();
                            txt_NumViruta.setText(String.valueOf(lista.get(0).get_viruta()));
                            txt_NumSitio.setText(String.valueOf(numSitio));
                            if(lista.get(0).get_especie_botanica() != 0){
                                int posicion = 0;
                                // Species items have the form "key.name". The text before the
                                // first dot is parsed and compared with the stored key, so
                                // "12.Name" matches key 12. When nothing matches, posicion stays 0
                                // and the first item is shown.
                                for(int i=0;i<adapter.getCount();i++){
                                    String[] cveEspecie = adapter.getItem(i).toString().split("\\.");
                                    if(Integer.parseInt(cveEspecie[0])== lista.get(0).get_especie_botanica()){
                                        posicion = i;
                                        break;
                                    }
                                }
                                String[] cveEspecieN = adapter.getItem(posicion).toString().split("\\.");
                                txt_CveEspecie.setText(cveEspecieN[0]);
                                txt_Especie.setListSelection(posicion);
                                // setText fires the species text watcher, which clears
                                // valueAutoComplete. The value is therefore assigned on the next
                                // line, after the text is set.
                                txt_Especie.setText(adapter.getItem(posicion).toString());
                                valueAutoComplete = adapter.getItem(posicion).toString();
                            }else{
                                txt_Especie.setListSelection(0);
                            }
                            // Selects the spinner entry for the stored dominance value through the
                            // base class helper.
                            establecePosicion(spn_Dominancia, lista.get(0).get_dominancia());
                            // A stored value of 0 or less leaves its field blank, so an unfilled
                            // measurement does not show as "0".
                            if(lista.get(0).get_diametro_normal() > 0)txt_DiametroNormal.setText(String.valueOf(lista.get(0).get_diametro_normal()));
                            if(lista.get(0).get_altura_total() > 0)txt_AlturaTotal.setText(String.valueOf(lista.get(0).get_altura_total()));
                            if(lista.get(0).get_numero_anillos() > 0)txt_NumAnillos.setText(String.valueOf(lista.get(0).get_numero_anillos()));
                            if(lista.get(0).get_edad() > 0)txt_Edad.setText(String.valueOf(lista.get(0).get_edad()));
                            if(lista.get(0).get_tiempo_paso() > 0)txt_TiempoPaso.setText(String.valueOf(lista.get(0).get_tiempo_paso()));
                            if(lista.get(0).get_residual_edad() > 0)txt_ResidualCatEdad.setText(String.valueOf(lista.get(0).get_residual_edad()));
                            if(lista.get(0).get_rcc() > 0)txt_RadioConCorteza.setText(String.valueOf(lista.get(0).get_rcc()));
                            if(lista.get(0).get_r1() > 0)txt_Radio1.setText(String.valueOf(lista.get(0).get_r1()));
                            if(lista.get(0).get_r2() > 0)txt_Radio2.setText(String.valueOf(lista.get(0).get_r2()));
                            if(lista.get(0).get_r3() > 0)txt_Radio3.setText(String.valueOf(lista.get(0).get_r3()));
                            if(lista.get(0).get_r4() > 0)txt_Radio4.setText(String.valueOf(lista.get(0).get_r4()));
                            if(lista.get(0).get_r5() > 0)txt_Radio5.setText(String.valueOf(lista.get(0).get_r5()));
                            if(lista.get(0).get_r6() > 0)txt_Radio6.setText(String.valueOf(lista.get(0).get_r6()));
                            if(lista.get(0).get_r7() > 0)txt_Radio7.setText(String.valueOf(lista.get(0).get_r7()));
                            if(lista.get(0).get_r8() > 0)txt_Radio8.setText(String.valueOf(lista.get(0).get_r8()));
                            if(lista.get(0).get_r9() > 0)txt_Radio9.setText(String.valueOf(lista.get(0).get_r9()));
                            if(lista.get(0).get_r10() > 0)txt_Radio10.setText(String.valueOf(lista.get(0).get_r10()));

                        } else {
                            txt_NumViruta.setText("1");
                            txt_NumSitio.setText(String.valueOf(controlId));
                        }
                    }
                }
            }
            // The age category label always shows the same resource text. The save path stores 10
            // for this field whatever the label shows.
            txt_CategoriaEdad.setText(R.string.lbl_CategoriaEdadValue);
            txt_Error.setText("");
            txt_Error.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            loadErrMsg(
                    txt_Error, View.VISIBLE,
                    "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).concat(" " +
                            "Código: \r\n").concat(Arrays.toString(ex.getStackTrace())),
                    getResources().getColor(R.color.color_Error));
        }
        // The result is set to OK on every path, including after a caught exception or the closing
        // alert.
        setResult(RESULT_OK);
    }

    /**
     * Loads the species adapter for estado into the autocomplete field. It then fills the
     * dominance spinner from the DominanciaValues array with the standard platform layouts.
     */
    private void cargaCombos(){
        adapter = cargaEspeciesF04(txt_Especie, estado);
        cargaCombos(
                R.array.DominanciaValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Dominancia);
    }
    /**
     * Wires four listeners. Dominance switches the size fields on or off, the ring count derives
     * the residual and the open radii, and the species key and autocomplete keep each other in
     * step.
     */
    private void cargaListeners(){
        spn_Dominancia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id){
            limpiaFocus();
            // Spinner position 9 disables diameter and height and writes "0" into both. Any other
            // position enables them again but leaves their text as it is.
            if (spn_Dominancia.getSelectedItemPosition() != 9)
            {
                txt_DiametroNormal.setEnabled(true);
                txt_AlturaTotal.setEnabled(true);
            }
            else
            {
                txt_DiametroNormal.setEnabled(false);
                txt_DiametroNormal.setText("0");
                txt_AlturaTotal.setEnabled(false);
                txt_AlturaTotal.setText("0");
            }
            }
            public void onNothingSelected(AdapterView<?> arg0){}
        });

        txt_NumAnillos.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0)
            {
                // An empty ring count changes nothing, so the radius fields keep their current
                // state while the field is cleared.
                if (!arg0.toString().isEmpty()) {
                    int residual;
                    int numRadios;

                    // Up to 109 rings, the last digit is the residual and the tens give the number
                    // of open radii. For example, 47 gives a residual of 7 and opens R1 to R4, and
                    // 109 gives 9 and opens all ten. Above 109 both values are the count minus
                    // 100, so 115 gives 15 for each and opens all ten.
                    if (Integer.parseInt(arg0.toString()) <= 99+10) {
                        residual = Integer.parseInt(arg0.toString()) % 10;
                        numRadios = Integer.parseInt(arg0.toString()) / 10;
                    } else {
                        residual = Integer.parseInt(arg0.toString()) - 100;
                        numRadios = Integer.parseInt(arg0.toString()) - 100;
                    }
                    txt_ResidualCatEdad.setText(String.valueOf(residual));

                    // Radius fields beyond numRadios are disabled, in order from R1 upward.
                    txt_Radio1.setEnabled(numRadios >= 1);
                    txt_Radio2.setEnabled(numRadios >= 2);
                    txt_Radio3.setEnabled(numRadios >= 3);
                    txt_Radio4.setEnabled(numRadios >= 4);
                    txt_Radio5.setEnabled(numRadios >= 5);
                    txt_Radio6.setEnabled(numRadios >= 6);
                    txt_Radio7.setEnabled(numRadios >= 7);
                    txt_Radio8.setEnabled(numRadios >= 8);
                    txt_Radio9.setEnabled(numRadios >= 9);
                    txt_Radio10.setEnabled(numRadios >= 10);

                    // Each change to the ring count wipes the radii. Open fields become blank and
                    // closed ones become "0", so values already typed must be entered again. R10
                    // uses the inverted test, with the same result as the others.
                    txt_Radio1.setText(numRadios >= 1 ? "" : "0");
                    txt_Radio2.setText(numRadios >= 2 ? "" : "0");
                    txt_Radio3.setText(numRadios >= 3 ? "" : "0");
                    txt_Radio4.setText(numRadios >= 4 ? "" : "0");
                    txt_Radio5.setText(numRadios >= 5 ? "" : "0");
                    txt_Radio6.setText(numRadios >= 6 ? "" : "0");
                    txt_Radio7.setText(numRadios >= 7 ? "" : "0");
                    txt_Radio8.setText(numRadios >= 8 ? "" : "0");
                    txt_Radio9.setText(numRadios >= 9 ? "" : "0");
                    txt_Radio10.setText(numRadios < 10 ? "0" : "");

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });
        txt_CveEspecie.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                // Only runs when focus leaves the field and the field has text. A key too long for
                // an integer matches no item. A fresh adapter is walked, since the one in use keeps
                // only the items matching the species shown.
                if (!hasFocus && txt_CveEspecie.getText().length() > 0)
                {
                    // claveTecleada, from the base class, turns the typed key into a number. That
                    // number is then compared with the key before the first dot of each species
                    // item.
                    int posicion = 0, clave = claveTecleada(txt_CveEspecie);
                    adapter = cargaEspeciesF04(txt_Especie, estado);
                    for(int i=0;i<adapter.getCount();i++){
                        String[] cveEspecie = adapter.getItem(i).toString().split("\\.");
                        if(Integer.parseInt(cveEspecie[0])==clave){
                            posicion = i;
                            break;
                        }
                    }
                    // When no item has the typed key, posicion stays 0 and the first species in
                    // the list is shown.
                    txt_Especie.setListSelection(posicion);
                    txt_Especie.setText(adapter.getItem(posicion).toString());
                    // Assigned after setText, because setText triggers the watcher that clears
                    // this value.
                    valueAutoComplete = adapter.getItem(posicion).toString();
                }

            }
        });
        txt_Especie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current adapter, which is the same object the focus
                // listener may have replaced. The key before the first dot is copied into the key
                // field.
                valueAutoComplete = adapter.getItem(position).toString();
                String[] cveEspecie = adapter.getItem(position).toString().split("\\.");
                txt_CveEspecie.setText(cveEspecie[0]);

            }
        });
        txt_Especie.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any edit to the species text voids the previous choice. The save path then
                // reports the species as not given until an item is picked again or a key is
                // entered.
                valueAutoComplete = "";
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Validates every field in a fixed order and collects every failure into sb, so the user sees
     * all the problems at once. Only a run with no failure reaches Manager, and a successful store
     * closes the screen. Any exception during parsing is caught and shown in txt_Error, including
     * NumberFormatException from non-numeric text or from an empty viruta field.
     */
    public void btnGuardar_onClick(View v)
    {


        OModuloIV myModIV = new OModuloIV();
        StringBuilder sb = new StringBuilder();
        boolean huboError = false;
        try
        {
            // The view fields are assigned in onCreate, so in practice this check hinges on
            // valueAutoComplete. It stays null when no species was ever loaded or chosen, and the
            // save then stops with the "fill all fields" message.
            if (
                txt_NumViruta == null
                || txt_NumSitio == null
                || txt_DiametroNormal == null
                || txt_AlturaTotal == null
                || txt_NumAnillos == null
                || txt_Edad == null
                || txt_TiempoPaso == null
                || txt_CategoriaEdad == null
                || txt_ResidualCatEdad == null
                || txt_RadioConCorteza == null
                || txt_Radio1 == null
                || txt_Radio2 == null
                || txt_Radio3 == null
                || txt_Radio4 == null
                || txt_Radio5 == null
                || txt_Radio6 == null
                || txt_Radio7 == null
                || txt_Radio8 == null
                || txt_Radio9 == null
                || txt_Radio10 == null
                || valueAutoComplete == null
            )
            {
                loadErrMsg(
                        txt_Error, View.VISIBLE,
                        "**Ocurrió un error en la aplicación. Debe llenar todos los campos.",
                        getResources().getColor(R.color.color_Error)
                );
                return;
            }

            myModIV.set_id_control(controlId);
            // Parsed from the viruta label, which onCreate filled with either the next number or
            // the stored number.
            myModIV.set_viruta(Integer.parseInt(txt_NumViruta.getText().toString()));


            if (myModIV.get_viruta() > 3)
            {
                sb.append("**El número de viruta no puede exceder a 3.\r\n");
                huboError = true;
            }

            // An empty value means the species text was edited after the last choice.
            if(valueAutoComplete.isEmpty()){

                sb.append("**Campo [str] no especificado.\r\n".replace("[str]", "ESPECIE BOTANICA"));
                huboError = true;
            }else{
                // obtenCveDeCombo, from the base class, pulls the numeric key from the item text.
                myModIV.set_especie_botanica(Integer.parseInt(obtenCveDeCombo(valueAutoComplete)));
            }

            // Position 0 is treated as no dominance chosen. The dominance then stays unset, and
            // the check below compares that unset value with 9.
            if (spn_Dominancia.getSelectedItemPosition() == 0)
            {
                sb.append("**Campo [str] no especificado.\r\n"
                        .replace("[str]", "DOMINANCIA"));
                huboError = true;
            }
            else
            {
                myModIV.set_dominancia(Integer.parseInt((obtenCveDeCombo(spn_Dominancia.getSelectedItem().toString()))));
            }

            // Dominance 9 skips the size checks and stores zero for both diameter and height,
            // matching the fields the spinner listener zeroed.
            if (myModIV.get_dominancia() != 9) {

                // An empty field is stored as 0, which then fails the 7.5 cm lower bound.
                if(!txt_DiametroNormal.getText().toString().isEmpty()){
                    myModIV.set_diametro_normal(Double.parseDouble(txt_DiametroNormal.getText().toString()));
                }else{
                    myModIV.set_diametro_normal(0);
                }
                // The diameter must lie from 7.5 to 150 cm inclusive, and the height from 1.3 to
                // 60 m inclusive.
                if (myModIV.get_diametro_normal() < 7.5) {
                    sb.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
                    huboError = true;
                }
                if (myModIV.get_diametro_normal() > 150) {
                    sb.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
                    huboError = true;
                }

                if(!txt_AlturaTotal.getText().toString().isEmpty()){
                    myModIV.set_altura_total(Double.parseDouble(txt_AlturaTotal.getText().toString()));
                }else{
                    myModIV.set_altura_total(0);
                }
                if (myModIV.get_altura_total() < 1.3) {
                    sb.append("**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n");
                    huboError = true;
                }
                if (myModIV.get_altura_total() > 60) {
                    sb.append("**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n");
                    huboError = true;
                }
            }else{
                myModIV.set_diametro_normal(0);
                myModIV.set_altura_total(0);
            }
            if(!txt_NumAnillos.getText().toString().isEmpty()){
                myModIV.set_numero_anillos(Integer.parseInt(txt_NumAnillos.getText().toString()));
            }else{
                myModIV.set_numero_anillos(0);
            }
            // At least 10 rings are required. A blank ring field is stored as 0 and fails this
            // check.
            if (myModIV.get_numero_anillos() < 10) {
                sb.append("**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n");
                huboError = true;
            }

            if(!txt_Edad.getText().toString().isEmpty()){
                myModIV.set_edad(Integer.parseInt(txt_Edad.getText().toString()));
            }else{
                myModIV.set_edad(0);
            }
            // The age must exceed the ring count by at least 3. For example, 47 rings needs an age
            // of 50 or more, and 49 fails.
            if (myModIV.get_edad() < myModIV.get_numero_anillos() + 3) {
                sb.append("**Campo EDAD debe ser mayor con al menos 3 años mas que el número de anillos capturado.\r\n");
                huboError = true;
            }


            // Tiempo de paso has no range check; blank is stored as 0.
            if(!txt_TiempoPaso.getText().toString().isEmpty()){
                myModIV.set_tiempo_paso(Integer.parseInt(txt_TiempoPaso.getText().toString()));
            }else{
                myModIV.set_tiempo_paso(0);
            }

            // The age category is always stored as 10, whatever the label shows.
            myModIV.set_categoria_edad(10);
            // This field is normally the residual that the ring watcher computed, such as 7 for 47
            // rings.
            if(!txt_ResidualCatEdad.getText().toString().isEmpty()){
                myModIV.set_residual_edad(Integer.parseInt(txt_ResidualCatEdad.getText().toString()));
            }else{
                myModIV.set_residual_edad(0);
            }


            if(!txt_RadioConCorteza.getText().toString().isEmpty()){
                myModIV.set_rcc(Integer.parseInt(txt_RadioConCorteza.getText().toString()));
            }else{
                myModIV.set_rcc(0);
            }

            if(!txt_Radio1.getText().toString().isEmpty()){
                myModIV.set_r1(Integer.parseInt(txt_Radio1.getText().toString()));
            }else{
                myModIV.set_r1(0);
            }

            // Each radius must be strictly greater than the next one, starting with RCC over R1. A
            // pair is skipped when either side is 0, so the "0" written into closed radii never
            // fails. A 0 between two values also breaks the chain; with R1=30, R2=0 and R3=40, R1
            // and R3 are never compared.
            if (myModIV.get_rcc() <= myModIV.get_r1() && (myModIV.get_rcc() !=0 && myModIV.get_r1() != 0)) {
                sb.append("**Campo RCC no debe ser menor o igual al RADIO 1 (R1).\r\n");
                huboError = true;
            }

            if(!txt_Radio2.getText().toString().isEmpty()){
                myModIV.set_r2(Integer.parseInt(txt_Radio2.getText().toString()));
            }else{
                myModIV.set_r2(0);
            }
            if (myModIV.get_r1() <= myModIV.get_r2() && (myModIV.get_r1() != 0 && myModIV.get_r2() != 0)) {
                sb.append("**Campo RADIO 1 (R1) no debe ser menor o igual al RADIO 2 (R2).\r\n");
                huboError = true;
            }

            if(!txt_Radio3.getText().toString().isEmpty()){
                myModIV.set_r3(Integer.parseInt(txt_Radio3.getText().toString()));
            }else{
                myModIV.set_r3(0);
            }
            if (myModIV.get_r2() <= myModIV.get_r3() && (myModIV.get_r2() != 0 && myModIV.get_r3() != 0)) {
                sb.append("**Campo RADIO 2 (R2) no debe ser menor o igual al RADIO 3 (R3).\r\n");
                huboError = true;
            }

            if(!txt_Radio4.getText().toString().isEmpty()){
                myModIV.set_r4(Integer.parseInt(txt_Radio4.getText().toString()));
            }else{
                myModIV.set_r4(0);
            }
            if (myModIV.get_r3() <= myModIV.get_r4() && (myModIV.get_r3() != 0 && myModIV.get_r4() != 0)) {
                sb.append("**Campo RADIO 3 (R3) no debe ser menor o igual al RADIO 4 (R4).\r\n");
                huboError = true;
            }

            if(!txt_Radio5.getText().toString().isEmpty()){
                myModIV.set_r5(Integer.parseInt(txt_Radio5.getText().toString()));
            }else{
                myModIV.set_r5(0);
            }
            if (myModIV.get_r4() <= myModIV.get_r5() && (myModIV.get_r4() != 0 && myModIV.get_r5() != 0)) {
                sb.append("**Campo RADIO 4 (R4) no debe ser menor o igual al RADIO 5 (R5).\r\n");
                huboError = true;
            }

            if(!txt_Radio6.getText().toString().isEmpty()){
                myModIV.set_r6(Integer.parseInt(txt_Radio6.getText().toString()));
            }else{
                myModIV.set_r6(0);
            }
            if (myModIV.get_r5() <= myModIV.get_r6() && (myModIV.get_r5() != 0 && myModIV.get_r6() != 0)) {
                sb.append("**Campo RADIO 5 (R5) no debe ser menor o igual al RADIO 6 (R6).\r\n");
                huboError = true;
            }

            if(!txt_Radio7.getText().toString().isEmpty()){
                myModIV.set_r7(Integer.parseInt(txt_Radio7.getText().toString()));
            }else{
                myModIV.set_r7(0);
            }
            if (myModIV.get_r6() <= myModIV.get_r7() && (myModIV.get_r6() != 0 && myModIV.get_r7() != 0)) {
                sb.append("**Campo RADIO 6 (R6) no debe ser menor o igual al RADIO 7 (R7).\r\n");
                huboError = true;
            }

            if(!txt_Radio8.getText().toString().isEmpty()){
                myModIV.set_r8(Integer.parseInt(txt_Radio8.getText().toString()));
            }else{
                myModIV.set_r8(0);
            }
            if (myModIV.get_r7() <= myModIV.get_r8() && (myModIV.get_r7() != 0 && myModIV.get_r8() != 0)) {
                sb.append("**Campo RADIO 7 (R7) no debe ser menor o igual al RADIO 8 (R8).\r\n");
                huboError = true;
            }

            if(!txt_Radio9.getText().toString().isEmpty()){
                myModIV.set_r9(Integer.parseInt(txt_Radio9.getText().toString()));
            }else{
                myModIV.set_r9(0);
            }
            if (myModIV.get_r8() <= myModIV.get_r9() && (myModIV.get_r8() != 0 && myModIV.get_r9() != 0)) {
                sb.append("**Campo RADIO 8 (R8) no debe ser menor o igual al RADIO 9 (R9).\r\n");
                huboError = true;
            }

            if(!txt_Radio10.getText().toString().isEmpty()){
                myModIV.set_r10(Integer.parseInt(txt_Radio10.getText().toString()));
            }else{
                myModIV.set_r10(0);
            }
            if (myModIV.get_r9() <= myModIV.get_r10() && (myModIV.get_r9() != 0 && myModIV.get_r10() != 0)) {
                sb.append("**Campo RADIO 9 (R9) no debe ser menor o igual al RADIO 10 (R10).\r\n");
                huboError = true;
            }


            // All messages are shown together under one heading, and nothing is stored.
            if(huboError)
            {
                loadErrMsg(
                        txt_Error, View.VISIBLE,
                        "**Ocurrieron los siguientes errores:\r\n"
                                .concat("\r\n" + sb.toString()),
                        getResources().getColor(R.color.color_Error)
                );
            }
            else
            {
                OResultadoProc result;
                Manager manager = new Manager(getBaseContext());

                //STATE: CAPTURANDO
                if (virutaId == 0) {
                    result = manager.guardarModuloIV(myModIV);
                }
                //STATE: MODIFICANDO
                else {
                    // The id must be set before the update so Manager can find the stored row. The
                    // false flag is passed through as is.
                    myModIV.set_id(virutaId);
                    result = manager.modificarModuloIV(myModIV, false);
                }

                // When the store fails, its description is shown and the screen stays open with
                // the entered values.
                if (result.is_estatError()) {
                    loadErrMsg(
                            txt_Error, View.VISIBLE, result.get_descError(),
                            getResources().getColor(R.color.color_Error)
                    );
                } else {
                    finish();
                }
            }
        }
        catch (Exception ex)
        {
            loadErrMsg(
                    txt_Error, View.VISIBLE,
                    "**Ocurrió la siguiente excepción:\r\n"
                            .concat(String.valueOf(ex.getMessage()))
                            .concat(" Código: \r\n")
                            .concat(Arrays.toString(ex.getStackTrace())),
                    getResources().getColor(R.color.color_Error)
            );
        }
    }

    /**
     * Builds and stores a module IV record from values a caller already has, without a form. It
     * returns "" or the store's description on success, the validation text when range checks
     * failed, and the store's or exception's text otherwise. The record is stored even when range
     * checks fail. Unlike the form, it does not enforce the three-viruta limit.
     */
    public static String btnCopiarDesdeF02aF04(
            Context context, int idControl, String cveEspecie, int dominancia, double diamNormal,
            double altTotal)
    {
        OModuloIV myModIV = new OModuloIV();
        StringBuilder sb = new StringBuilder();
        boolean huboError = false;
        String msgError = "";
        try
        {
            myModIV.set_id_control(idControl);
            // The viruta number comes from Manager's next free number for the control.
            myModIV.set_viruta(obtieneSiguienteViruta(
                    context, idControl));
            // The split takes a regex, so ".-" matches any character followed by "-". For
            // "12.-Name" it splits at ".-" and gives key 12.
            String[] cves = cveEspecie.split(".-");
            myModIV.set_especie_botanica(Integer.parseInt(cves[0]));
            myModIV.set_dominancia(dominancia);
            // For dominance 9 the diameter and height passed in are not copied, so they are left
            // unset on the record.
            if (myModIV.get_dominancia() != 9)
            {
                myModIV.set_diametro_normal(diamNormal);
                if (myModIV.get_diametro_normal() < 7.5)
                {
                    sb.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
                    huboError = true;
                }
                if (myModIV.get_diametro_normal() > 150)
                {
                    sb.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
                    huboError = true;
                }
                myModIV.set_altura_total(altTotal);
                if (myModIV.get_altura_total() < 1.3)
                {
                    sb.append("**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n");
                    huboError = true;
                }
                if (myModIV.get_altura_total() > 60)
                {
                    sb.append("**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n");
                    huboError = true;
                }
            }

            // Ring, age, category and radius data are zeroed, so the record carries only species,
            // dominance and size.
            myModIV.set_numero_anillos(0);
            myModIV.set_edad(0);
            myModIV.set_tiempo_paso(0);
            myModIV.set_categoria_edad(0);
            myModIV.set_residual_edad(0);
            myModIV.set_rcc(0);
            myModIV.set_r1(0);
            myModIV.set_r2(0);
            myModIV.set_r3(0);
            myModIV.set_r4(0);
            myModIV.set_r5(0);
            myModIV.set_r6(0);
            myModIV.set_r7(0);
            myModIV.set_r8(0);
            myModIV.set_r9(0);
            myModIV.set_r10(0);

            // Only the range-check text is prepared here. It is used only if the store itself
            // reports no error.
            msgError = huboError ?
                    "**Ocurrieron los siguientes errores:\r\n"
                            .concat("\r\n" + sb.toString())
                    : "";
            OResultadoProc result;
            Manager manager = new Manager(context);
            // The record is stored whether or not the range checks passed.
            result = manager.guardarModuloIV(myModIV);
            // A store error is returned as is; a stored record with failed range checks returns the
            // validation text, and one without returns the store's description.
            msgError = result.is_estatError() || !huboError ? result.get_descError() : msgError;
        }
        catch (Exception ex)
        {
            // Any exception, from parsing the species key or from the store, becomes the returned
            // text instead of being thrown.
            msgError = "**Ocurrió la siguiente excepción:\r\n"
                    .concat(String.valueOf(ex.getMessage()))
                    .concat(" Código: \r\n")
                    .concat(Arrays.toString(ex.getStackTrace()));
        }
        return msgError;
    }

    @Override
    public void btnCancel_onClick(View v) {
        super.btnCancel_onClick(v);
    }

    /**
     * Tells the user no site is selected and closes the screen when the alert is dismissed.
     */
    private void lanzaAlerta(){
        String mensaje = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
        new AlertDialog.Builder(this)
                .setTitle("¡Alerta!")
                .setMessage(mensaje.replace("[str]", "sitio"))
                // The screen closes once the alert is read.
                .setCancelable(false)
                .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled before the activity finishes. Without finish,
                        // the form would stay open with no site to save against.
                        dialog.cancel();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Tells the user that this site already has its three virutas. The dialog can be cancelled,
     * and the form stays open afterwards with the viruta and site fields blank.
     */
    private void lanzaAlertaViruta(){
        String mensaje = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
        new AlertDialog.Builder(this)
                .setTitle("¡Alerta!")
                .setMessage(mensaje)
                .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Used by the static copy path, which has no activity state. Each call opens its own Manager
     * on the given context.
     */
    private static int obtieneSiguienteViruta(Context context, int idControl)
    {
        return new Manager(context).numSigVirutaModIV(idControl);
    }
}
