/*
 * Activity screen that shows a form for one OModuloVI record, fills it from the database when one
 * exists, and writes it back through Manager. onCreate reads combustibleId and controlId from the
 * launching intent and loads the ten grade spinners and their listeners. It then does one of three
 * things: it shows a blocking alert when controlId is 0, copies the first stored record into the
 * views, or shows only the site number looked up from controlId. btnGuardar_onClick reads every
 * view into a new OModuloVI and applies one range check and a one-time decomposition-grade
 * warning. It inserts when combustibleId is 0 and updates otherwise, closing the screen on
 * success. The two ids and the warning_lanzado flag are the state these methods share, and
 * exceptions in either method are shown in txt_Error instead of propagating.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OModuloVI;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;

/**
 * Several helpers used here are inherited from AppCoreForDialogs and not defined in this class:
 * loadErrMsg for showing messages, the four-argument cargaCombos, establecePosicion,
 * obtenCveDeCombo and limpiaFocus.
 */
public class Ins_ModuloVI extends AppCoreForDialogs {

    /**
     * These views are bound in onCreate. txt_NumSitio is filled on load and tested for null on
     * save, but its text is never copied into the saved record.
     */
    private TextView txt_NumSitio;
    /**
     * This is the only field parsed with Integer.parseInt and the only one with a range check.
     * Text such as 12.5 therefore makes the save fail with a NumberFormatException, which is shown
     * in txt_Error.
     */
    private TextView txt_Pendiente;
    private TextView txt_Espesor3;
    private TextView txt_Espesor6;
    private TextView txt_Espesor9;
    private TextView txt_AlturaArbustos6;
    private TextView txt_AlturaArbustos9;
    private TextView txt_AlturaPastos6;
    private TextView txt_AlturaPastos9;
    private TextView txt_AlturaHierbas6;
    private TextView txt_AlturaHierbas9;
    /**
     * The switches are stored as booleans straight from isChecked, so they have no empty case and
     * need no parsing.
     */
    private Switch swt_CoberturaDosel3;
    private Switch swt_CoberturaDosel6;
    private Switch swt_CoberturaDosel9;
    private TextView txt_LenososFinos;
    private TextView txt_LenososRegulares;
    private TextView txt_LenososMedianos;
    /**
     * The ten diameters pair by number with the ten grade spinners below. A diameter above zero
     * whose spinner of the same number is still at position 0 triggers the one-time warning.
     */
    private TextView txt_LenososGruesos1Diam;
    private TextView txt_LenososGruesos2Diam;
    private TextView txt_LenososGruesos3Diam;
    private TextView txt_LenososGruesos4Diam;
    private TextView txt_LenososGruesos5Diam;
    private TextView txt_LenososGruesos6Diam;
    private TextView txt_LenososGruesos7Diam;
    private TextView txt_LenososGruesos8Diam;
    private TextView txt_LenososGruesos9Diam;
    private TextView txt_LenososGruesos10Diam;
    /**
     * Each spinner is filled from R.array.DescomposicionValues. On save its selected text becomes
     * an integer code through obtenCveDeCombo and Integer.parseInt. When a stored record is
     * loaded, establecePosicion sets it instead.
     */
    private Spinner spn_LenososGruesos1Grad;
    private Spinner spn_LenososGruesos2Grad;
    private Spinner spn_LenososGruesos3Grad;
    private Spinner spn_LenososGruesos4Grad;
    private Spinner spn_LenososGruesos5Grad;
    private Spinner spn_LenososGruesos6Grad;
    private Spinner spn_LenososGruesos7Grad;
    private Spinner spn_LenososGruesos8Grad;
    private Spinner spn_LenososGruesos9Grad;
    private Spinner spn_LenososGruesos10Grad;

    /**
     * txt_Error collects exceptions, validation errors and save failures. txt_Warning receives
     * only the decomposition warning.
     */
    private TextView txt_Error;
    private TextView txt_Warning;
    /**
     * This flag is true once the warning check has run in this activity instance. It is set on the
     * first save attempt whether or not a warning was found, so every later attempt skips the
     * check.
     */
    private boolean warning_lanzado;

    /**
     * This is the key of the stored record, where 0 means a new record and makes
     * btnGuardar_onClick insert. Any other value is used in onCreate to look the record up, and on
     * save it is set as the item id for an update.
     */
    private int combustibleId;
    /**
     * This is the control the record belongs to. A value of 0 makes onCreate show the closing
     * alert, and any other value is written into every saved record.
     */
    private int controlId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captura_modulo_vi);

        // These defaults hold when the intent has no extras: both ids stay 0 and the warning
        // counts as not yet shown.
        combustibleId = 0;
        controlId = 0;
        warning_lanzado = false;

        // Every view lookup and database read below sits in one try. An exception skips the rest
        // of the loading and the clearing of txt_Error, and the catch shows its message and stack
        // trace.
        try {
            txt_Error = (TextView) findViewById(R.id.txt_Error);
            txt_Warning = (TextView) findViewById(R.id.txt_Warning);
            txt_NumSitio = (TextView) findViewById(R.id.txt_NumSitio);
            txt_Pendiente = (TextView) findViewById(R.id.txt_Pendiente);
            txt_Espesor3 = (TextView) findViewById(R.id.txt_Espesor3);
            txt_Espesor6 = (TextView) findViewById(R.id.txt_Espesor6);
            txt_Espesor9 = (TextView) findViewById(R.id.txt_Espesor9);
            txt_AlturaArbustos6 = (TextView) findViewById(R.id.txt_AlturaArbustos6);
            txt_AlturaArbustos9 = (TextView) findViewById(R.id.txt_AlturaArbustos9);
            txt_AlturaPastos6 = (TextView) findViewById(R.id.txt_AlturaPastos6);
            txt_AlturaPastos9 = (TextView) findViewById(R.id.txt_AlturaPastos9);
            txt_AlturaHierbas6 = (TextView) findViewById(R.id.txt_AlturaHierbas6);
            txt_AlturaHierbas9 = (TextView) findViewById(R.id.txt_AlturaHierbas9);
            swt_CoberturaDosel3 = (Switch) findViewById(R.id.swt_CoberturaDosel3);
            swt_CoberturaDosel6 = (Switch) findViewById(R.id.swt_CoberturaDosel6);
            swt_CoberturaDosel9 = (Switch) findViewById(R.id.swt_CoberturaDosel9);
            txt_LenososFinos = (TextView) findViewById(R.id.txt_LenososFinos);
            txt_LenososRegulares = (TextView) findViewById(R.id.txt_LenososRegulares);
            txt_LenososMedianos = (TextView) findViewById(R.id.txt_LenososMedianos);
            txt_LenososGruesos1Diam = (TextView) findViewById(R.id.txt_LenososGruesos1Diam);
            txt_LenososGruesos2Diam = (TextView) findViewById(R.id.txt_LenososGruesos2Diam);
            txt_LenososGruesos3Diam = (TextView) findViewById(R.id.txt_LenososGruesos3Diam);
            txt_LenososGruesos4Diam = (TextView) findViewById(R.id.txt_LenososGruesos4Diam);
            txt_LenososGruesos5Diam = (TextView) findViewById(R.id.txt_LenososGruesos5Diam);
            txt_LenososGruesos6Diam = (TextView) findViewById(R.id.txt_LenososGruesos6Diam);
            txt_LenososGruesos7Diam = (TextView) findViewById(R.id.txt_LenososGruesos7Diam);
            txt_LenososGruesos8Diam = (TextView) findViewById(R.id.txt_LenososGruesos8Diam);
            txt_LenososGruesos9Diam = (TextView) findViewById(R.id.txt_LenososGruesos9Diam);
            txt_LenososGruesos10Diam = (TextView) findViewById(R.id.txt_LenososGruesos10Diam);

            spn_LenososGruesos1Grad = (Spinner) findViewById(R.id.spn_LenososGruesos1Grad);
            spn_LenososGruesos2Grad = (Spinner) findViewById(R.id.spn_LenososGruesos2Grad);
            spn_LenososGruesos3Grad = (Spinner) findViewById(R.id.spn_LenososGruesos3Grad);
            spn_LenososGruesos4Grad = (Spinner) findViewById(R.id.spn_LenososGruesos4Grad);
            spn_LenososGruesos5Grad = (Spinner) findViewById(R.id.spn_LenososGruesos5Grad);
            spn_LenososGruesos6Grad = (Spinner) findViewById(R.id.spn_LenososGruesos6Grad);
            spn_LenososGruesos7Grad = (Spinner) findViewById(R.id.spn_LenososGruesos7Grad);
            spn_LenososGruesos8Grad = (Spinner) findViewById(R.id.spn_LenososGruesos8Grad);
            spn_LenososGruesos9Grad = (Spinner) findViewById(R.id.spn_LenososGruesos9Grad);
            spn_LenososGruesos10Grad = (Spinner) findViewById(R.id.spn_LenososGruesos10Grad);

            Bundle extras = getIntent().getExtras();

            // Without extras nothing else is loaded: the spinners get no adapters or listeners,
            // and the form stays empty.
            if(extras != null){
                // Bundle.getInt returns 0 for a missing key, so an absent id reads the same as an
                // explicit 0.
                combustibleId = extras.getInt("combustibleId");
                controlId = extras.getInt("controlId");
                // Adapters are loaded here, ahead of the record copy below that sets the spinner
                // positions through establecePosicion.
                cargaCombos();
                cargaListeners();
                Manager manager = new Manager(getBaseContext());

                // A controlId of 0 skips all database reads and shows the alert, whose only button
                // closes the activity.
                if(controlId == 0){
                    lanzaAlerta();
                } else {
                    // The lookup goes by combustibleId, and only element 0 of the result is used.
                    // An empty list leads to the else branch, which fills only the site number.
                    List<OModuloVI> listSites = manager.listaModuloVI(combustibleId);
                    int numSitio = 0;

                    if(listSites.size() > 0){
                        numSitio = manager.listaModuloICompleto(listSites.get(0).get_id_control())
                                .get(0)
                                .get_numero_sitio();
                        txt_NumSitio.setText(String.valueOf(numSitio));
                        // String.valueOf writes numbers as Java prints them, so an int 0 shows as
                        // "0". Unset fields therefore show zeros rather than blanks.
                        txt_Pendiente.setText(String.valueOf(listSites.get(0).get_pendiente()));
                        // Double fields come back as text such as "0.0" or "2.5". A record saved
                        // with an empty field reloads showing 0.0, and saving again parses it back
                        // to the same value.
                        txt_Espesor3.setText(String.valueOf(listSites.get(0).get_espesor_ojarasca_3()));
                        txt_Espesor6.setText(String.valueOf(listSites.get(0).get_espesor_ojarasca_6()));
                        txt_Espesor9.setText(String.valueOf(listSites.get(0).get_espesor_ojarasca_9()));
                        txt_AlturaArbustos6.setText(String.valueOf(listSites.get(0).get_altura_arbustos_6()));
                        txt_AlturaArbustos9.setText(String.valueOf(listSites.get(0).get_altura_arbustos_9()));
                        txt_AlturaPastos6.setText(String.valueOf(listSites.get(0).get_altura_pastos_6()));
                        txt_AlturaPastos9.setText(String.valueOf(listSites.get(0).get_altura_pastos_9()));
                        txt_AlturaHierbas6.setText(String.valueOf(listSites.get(0).get_altura_hierbas_6()));
                        txt_AlturaHierbas9.setText(String.valueOf(listSites.get(0).get_altura_hierbas_9()));
                        // The switches take the stored booleans directly, so no text conversion is
                        // involved.
                        swt_CoberturaDosel3.setChecked(listSites.get(0).get_cobertura_dosel_3());
                        swt_CoberturaDosel6.setChecked(listSites.get(0).get_cobertura_dosel_6());
                        swt_CoberturaDosel9.setChecked(listSites.get(0).get_cobertura_dosel_9());
                        txt_LenososFinos.setText(String.valueOf(listSites.get(0).get_lenosos_finos()));
                        txt_LenososRegulares.setText(String.valueOf(listSites.get(0).get_lenosos_regulares()));
                        txt_LenososMedianos.setText(String.valueOf(listSites.get(0).get_lenosos_medianos()));
                        txt_LenososGruesos1Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_1_diam()));
                        txt_LenososGruesos2Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_2_diam()));
                        txt_LenososGruesos3Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_3_diam()));
                        txt_LenososGruesos4Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_4_diam()));
                        txt_LenososGruesos5Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_5_diam()));
                        txt_LenososGruesos6Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_6_diam()));
                        txt_LenososGruesos7Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_7_diam()));
                        txt_LenososGruesos8Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_8_diam()));
                        txt_LenososGruesos9Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_9_diam()));
                        txt_LenososGruesos10Diam.setText(String.valueOf(listSites.get(0).get_lenosos_gruesos_10_diam()));
                        // Each stored grade code goes to establecePosicion together with the
                        // spinner of the same number.
                        establecePosicion(spn_LenososGruesos1Grad, listSites.get(0).get_lenosos_gruesos_1_grad());
                        establecePosicion(spn_LenososGruesos2Grad, listSites.get(0).get_lenosos_gruesos_2_grad());
                        establecePosicion(spn_LenososGruesos3Grad, listSites.get(0).get_lenosos_gruesos_3_grad());
                        establecePosicion(spn_LenososGruesos4Grad, listSites.get(0).get_lenosos_gruesos_4_grad());
                        establecePosicion(spn_LenososGruesos5Grad, listSites.get(0).get_lenosos_gruesos_5_grad());
                        establecePosicion(spn_LenososGruesos6Grad, listSites.get(0).get_lenosos_gruesos_6_grad());
                        establecePosicion(spn_LenososGruesos7Grad, listSites.get(0).get_lenosos_gruesos_7_grad());
                        establecePosicion(spn_LenososGruesos8Grad, listSites.get(0).get_lenosos_gruesos_8_grad());
                        establecePosicion(spn_LenososGruesos9Grad, listSites.get(0).get_lenosos_gruesos_9_grad());
                        establecePosicion(spn_LenososGruesos10Grad, listSites.get(0).get_lenosos_gruesos_10_grad());
                    } else {
                        numSitio = manager.listaModuloICompleto(controlId)
                                .get(0)
                                .get_numero_sitio();
                        txt_NumSitio.setText(String.valueOf(numSitio));
                    }
                }

            }
            // This is reached only when nothing above threw, so an error shown by the catch stays
            // visible.
            txt_Error.setText("");
            txt_Error.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // The message joins the exception text with the whole stack trace as one string, using
            // the error colour from resources.
            loadErrMsg(txt_Error, View.VISIBLE,
                    "**Ocurrió la siguiente excepción:\r\n" + e.getMessage() +
                            " Código: " + "\r\n" + Arrays.toString(e.getStackTrace()),
                    getResources().getColor(R.color.color_Error));
        }
        // This runs on every path, including the alert and exception cases. Any later finish
        // therefore returns RESULT_OK unless something else changes the result afterwards.
        setResult(RESULT_OK);
    }

    /**
     * The same value array and the standard Android spinner item and dropdown layouts are bound to
     * each of the ten grade spinners through the inherited four-argument overload.
     * btnGuardar_onClick reads every spinner's selected item, so it depends on this having run.
     */
    public void cargaCombos() {
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos1Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos2Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos3Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos4Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos5Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos6Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos7Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos8Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos9Grad);
        this.cargaCombos(R.array.DescomposicionValues, android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item, spn_LenososGruesos10Grad);

    }

    /**
     * Every spinner gets an identical listener: a selection only calls the inherited limpiaFocus,
     * and onNothingSelected does nothing. The chosen positions affect the data only when
     * btnGuardar_onClick reads them.
     */
    private void cargaListeners(){
        this.spn_LenososGruesos1Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner listeners also fire for selections made by code, such as those from
                // establecePosicion during loading, so limpiaFocus may run while the form is being
                // filled.
                limpiaFocus();
            }

            // The empty body means a cleared selection is ignored, and the save reads whatever
            // position the spinner reports.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos2Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos3Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos4Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos5Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos6Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos7Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos8Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos9Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spn_LenososGruesos10Grad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tenth listener matches the other nine. Any new grade spinner needs its own
                // copy here and in cargaCombos to behave the same way.
                limpiaFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * This is the save handler for the form, with errors and warnings collected in separate
     * builders. At most one kind of message is shown per click, warnings before errors. The
     * activity stays open whenever anything is shown.
     */
    public void btnGuardar_onClick(View view) {
        // A fresh object is built on each click. Nothing from the loaded record carries over
        // except what the views now hold, plus combustibleId when updating.
        OModuloVI item = new OModuloVI();
        StringBuilder errores = new StringBuilder();
        StringBuilder alerta = new StringBuilder();
        // The flags decide which message kind, if any, stops the save after all fields are read.
        boolean hayError = false;
        boolean hayWarning = false;

        try {
            // Only text views and switches are tested here, not the spinners. If any one is null,
            // the whole save is refused with the fill-all-fields message.
            if(txt_NumSitio != null && txt_Pendiente != null && txt_Espesor3 != null && txt_Espesor6 != null &&
                    txt_Espesor9 != null && txt_AlturaArbustos6 != null && txt_AlturaArbustos9 != null &&
                    txt_AlturaPastos6 != null && txt_AlturaPastos9 != null && txt_AlturaHierbas6 != null &&
                    txt_AlturaHierbas9 != null && swt_CoberturaDosel3 != null && swt_CoberturaDosel6 != null &&
                    swt_CoberturaDosel9 != null && txt_LenososFinos != null && txt_LenososRegulares != null &&
                    txt_LenososMedianos != null && txt_LenososGruesos1Diam != null && txt_LenososGruesos2Diam != null &&
                    txt_LenososGruesos3Diam != null && txt_LenososGruesos4Diam != null && txt_LenososGruesos5Diam != null &&
                    txt_LenososGruesos6Diam != null && txt_LenososGruesos7Diam != null && txt_LenososGruesos8Diam != null &&
                    txt_LenososGruesos9Diam != null && txt_LenososGruesos10Diam != null) {
                // The record is tied to the controlId from the intent, even when an existing
                // record is updated.
                item.set_id_control(controlId);

                // For every numeric field, empty text becomes 0. Non-empty text must parse, or the
                // exception jumps to the catch and nothing is saved.
                if(!txt_Pendiente.getText().toString().isEmpty()){
                    item.set_pendiente(Integer.parseInt(txt_Pendiente.getText().toString()));
                } else {
                    item.set_pendiente(0);
                }

                // Only the upper bound is checked, so 100 passes, 101 adds the error line, and a
                // negative number passes. Parsing continues after an error, so a later bad field
                // can still throw instead.
                if(item.get_pendiente() > 100){
                    hayError = true;
                    errores.append("**Campo PENDIENTE no puede ser mayor a 100." + "\r\n");
                }

                // Double.parseDouble accepts forms such as "3", "3.5" or "1e2" and throws on a
                // comma decimal such as "3,5", which fails the whole save.
                if(!txt_Espesor3.getText().toString().isEmpty()){
                    item.set_espesor_ojarasca_3(Double.parseDouble(txt_Espesor3.getText().toString()));
                } else {
                    item.set_espesor_ojarasca_3(0);
                }

                if(!txt_Espesor6.getText().toString().isEmpty()){
                    item.set_espesor_ojarasca_6(Double.parseDouble(txt_Espesor6.getText().toString()));
                } else {
                    item.set_espesor_ojarasca_6(0);
                }

                if(!txt_Espesor9.getText().toString().isEmpty()){
                    item.set_espesor_ojarasca_9(Double.parseDouble(txt_Espesor9.getText().toString()));
                } else {
                    item.set_espesor_ojarasca_9(0);
                }

                if(!txt_AlturaArbustos6.getText().toString().isEmpty()){
                    item.set_altura_arbustos_6(Double.parseDouble(txt_AlturaArbustos6.getText().toString()));
                } else {
                    item.set_altura_arbustos_6(0);
                }

                if(!txt_AlturaArbustos9.getText().toString().isEmpty()){
                    item.set_altura_arbustos_9(Double.parseDouble(txt_AlturaArbustos9.getText().toString()));
                } else {
                    item.set_altura_arbustos_9(0);
                }

                if(!txt_AlturaPastos6.getText().toString().isEmpty()){
                    item.set_altura_pastos_6(Double.parseDouble(txt_AlturaPastos6.getText().toString()));
                } else {
                    item.set_altura_pastos_6(0);
                }

                if(!txt_AlturaPastos9.getText().toString().isEmpty()){
                    item.set_altura_pastos_9(Double.parseDouble(txt_AlturaPastos9.getText().toString()));
                } else {
                    item.set_altura_pastos_9(0);
                }

                if(!txt_AlturaHierbas6.getText().toString().isEmpty()){
                    item.set_altura_hierbas_6(Double.parseDouble(txt_AlturaHierbas6.getText().toString()));
                } else {
                    item.set_altura_hierbas_6(0);
                }

                if(!txt_AlturaHierbas9.getText().toString().isEmpty()){
                    item.set_altura_hierbas_9(Double.parseDouble(txt_AlturaHierbas9.getText().toString()));
                } else {
                    item.set_altura_hierbas_9(0);
                }

                // The switch states are copied as they are and take no part in validation.
                item.set_cobertura_dosel_3(swt_CoberturaDosel3.isChecked());
                item.set_cobertura_dosel_6(swt_CoberturaDosel6.isChecked());
                item.set_cobertura_dosel_9(swt_CoberturaDosel9.isChecked());

                // These three diameter classes follow the same empty-means-zero rule and are not
                // range checked.
                if(!txt_LenososFinos.getText().toString().isEmpty()){
                    item.set_lenosos_finos(Double.parseDouble(txt_LenososFinos.getText().toString()));
                } else {
                    item.set_lenosos_finos(0);
                }

                if(!txt_LenososRegulares.getText().toString().isEmpty()){
                    item.set_lenosos_regulares(Double.parseDouble(txt_LenososRegulares.getText().toString()));
                } else {
                    item.set_lenosos_regulares(0);
                }

                if(!txt_LenososMedianos.getText().toString().isEmpty()){
                    item.set_lenosos_medianos(Double.parseDouble(txt_LenososMedianos.getText().toString()));
                } else {
                    item.set_lenosos_medianos(0);
                }

                // The coarse diameters must be set on the item before the warning block, because
                // the checks below read them back through the getters.
                if(!txt_LenososGruesos1Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_1_diam(Double.parseDouble(txt_LenososGruesos1Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_1_diam(0);
                }

                if(!txt_LenososGruesos2Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_2_diam(Double.parseDouble(txt_LenososGruesos2Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_2_diam(0);
                }

                if(!txt_LenososGruesos3Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_3_diam(Double.parseDouble(txt_LenososGruesos3Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_3_diam(0);
                }

                if(!txt_LenososGruesos4Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_4_diam(Double.parseDouble(txt_LenososGruesos4Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_4_diam(0);
                }

                if(!txt_LenososGruesos5Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_5_diam(Double.parseDouble(txt_LenososGruesos5Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_5_diam(0);
                }

                if(!txt_LenososGruesos6Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_6_diam(Double.parseDouble(txt_LenososGruesos6Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_6_diam(0);
                }

                if(!txt_LenososGruesos7Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_7_diam(Double.parseDouble(txt_LenososGruesos7Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_7_diam(0);
                }

                if(!txt_LenososGruesos8Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_8_diam(Double.parseDouble(txt_LenososGruesos8Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_8_diam(0);
                }

                if(!txt_LenososGruesos9Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_9_diam(Double.parseDouble(txt_LenososGruesos9Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_9_diam(0);
                }

                if(!txt_LenososGruesos10Diam.getText().toString().isEmpty()){
                    item.set_lenosos_gruesos_10_diam(Double.parseDouble(txt_LenososGruesos10Diam.getText().toString()));
                } else {
                    item.set_lenosos_gruesos_10_diam(0);
                }

                // The decomposition warning is shown only once; a second save goes through
                if(!warning_lanzado) {
                    // The flag is flipped before any check, so the check runs once per activity
                    // instance even when nothing triggers it. For example, a first click with
                    // diameter 1 at 4.5 and its spinner at position 0 shows the warning and
                    // returns, and a second unchanged click saves with the position-0 grade.
                    warning_lanzado = !warning_lanzado;
                    // This reset keeps the flag tied to this pass only, since it was already false
                    // when declared.
                    hayWarning = false;
                    // Position 0 counts as no grade chosen. A diameter of 0, including an empty
                    // field, never warns whatever the spinner shows.
                    if(item.get_lenosos_gruesos_1_diam() > 0 && spn_LenososGruesos1Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        // "[str]" is replaced with the entry number, so each missing grade adds
                        // its own line. For example, entries 2 and 7 give two lines in that order.
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","1"));
                    }

                    if(item.get_lenosos_gruesos_2_diam() > 0 && spn_LenososGruesos2Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","2"));
                    }

                    if(item.get_lenosos_gruesos_3_diam() > 0 && spn_LenososGruesos3Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","3"));
                    }

                    if(item.get_lenosos_gruesos_4_diam() > 0 && spn_LenososGruesos4Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","4"));
                    }

                    if(item.get_lenosos_gruesos_5_diam() > 0 && spn_LenososGruesos5Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","5"));
                    }

                    if(item.get_lenosos_gruesos_6_diam() > 0 && spn_LenososGruesos6Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","6"));
                    }

                    if(item.get_lenosos_gruesos_7_diam() > 0 && spn_LenososGruesos7Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","7"));
                    }

                    if(item.get_lenosos_gruesos_8_diam() > 0 && spn_LenososGruesos8Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","8"));
                    }

                    if(item.get_lenosos_gruesos_9_diam() > 0 && spn_LenososGruesos9Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","9"));
                    }

                    if(item.get_lenosos_gruesos_10_diam() > 0 && spn_LenososGruesos10Grad.getSelectedItemPosition() == 0){
                        hayWarning = true;
                        alerta.append("**Campo GRADO DESCOMPOSICION [str] no establecido.\n".replace("[str]","10"));
                    }
                }

                // All ten grades are read on every click, after the warning check. The selected
                // text goes through obtenCveDeCombo and must yield an integer string, or
                // Integer.parseInt throws into the catch.
                item.set_lenosos_gruesos_1_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos1Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_2_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos2Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_3_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos3Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_4_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos4Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_5_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos5Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_6_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos6Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_7_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos7Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_8_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos8Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_9_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos9Grad.getSelectedItem().toString())));
                item.set_lenosos_gruesos_10_grad(Integer.parseInt(obtenCveDeCombo(spn_LenososGruesos10Grad.getSelectedItem().toString())));

                // The warning is checked first, so on the first click it hides any validation
                // error such as PENDIENTE over 100. That error appears only on the next click,
                // because the warning check does not run again.
                if(hayWarning){
                    loadErrMsg(txt_Warning, View.VISIBLE,alerta.toString(),getResources().getColor(R.color.color_Warning));
                    return;
                }

                // The error list gets a header line, and each error already ends with CR LF, so
                // every error sits on its own line.
                if(hayError){
                    loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrieron los siguientes errores:\r\n" +errores.toString(),getResources().getColor(R.color.color_Error));
                    return;
                }

                OResultadoProc resultado;
                // A new Manager is built from the base context for the write, separate from the
                // one used while loading.
                Manager manager = new Manager(getBaseContext());

                // When combustibleId is 0 the record is inserted. Otherwise the id is copied into
                // the item so the update targets the record loaded in onCreate.
                if(combustibleId == 0){
                    resultado = manager.guardarModuloVI(item);
                } else {
                    item.set_id(combustibleId);
                    resultado = manager.modificarModuloVI(item);
                }

                // Manager reports failure through the result flag, not through an exception. Its
                // description is shown, and the screen stays open for another attempt with the
                // warning check already spent.
                if(resultado.is_estatError()){
                    loadErrMsg(txt_Error,View.VISIBLE,resultado.get_descError(),getResources().getColor(R.color.color_Error));
                } else {
                    // finish returns the RESULT_OK result set in onCreate to the caller.
                    finish();
                }
            } else {
                // This path is reached only if a view lookup in onCreate returned null, since
                // every field is bound there.
                loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió un error en la aplicación. Debe llenar todos los campos.",getResources().getColor(R.color.color_Error));
            }
        } catch (Exception e) {
            // A parse failure or a failure inside Manager ends here. Nothing is saved, and the
            // item built so far is discarded.
            loadErrMsg(txt_Error, View.VISIBLE,
                    "**Ocurrió la siguiente excepción:\r\n" + e.getMessage() + " Código: " +"\r\n" + Arrays.toString(e.getStackTrace()),
                    getResources().getColor(R.color.color_Error));
        }
    }

    /**
     * This override behaves exactly like the inherited handler, and nothing runs before or after
     * it.
     */
    @Override
    public void btnCancel_onClick(View view) {
        super.btnCancel_onClick(view);
    }

    /**
     * Tells the user that no site is selected. Its only button dismisses the dialog and closes
     * the activity.
     */
    private void lanzaAlerta() {
        String caption = "¡Alerta!";
        // The placeholder is filled with "sitio" before display, in the same style as the warning
        // messages in btnGuardar_onClick.
        String msg = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
        msg = msg.replace("[str]", "sitio");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(caption)
                .setMessage(msg)
                // The screen closes once the alert is read.
                .setCancelable(false)
                .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish ends the activity. Together with
                        // setCancelable(false), this button is the only way out of the alert.
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
