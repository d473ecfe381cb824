package zenvatra.conafor.spf.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OPredios;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Capture screen for Modulo I; it is its own LocationListener, whose callbacks forward to
 * mostrarPosicion, while the updates it requests use a separate listener kept in locListener.
 */
public class Ins_ModuloI extends AppCoreForDialogs implements LocationListener {
    private TextView txt_Error;
    private TextView txt_Warning;
    private TextView txt_Umafor;
    private TextView txt_NumSitio;
    private TextView txt_Predio;
    private TextView txt_UniManejo;
    private TextView txt_Sitio_i;
    private TextView txt_Sitio_de;
    private Spinner  spn_Tamano;
    private TextView txt_Fecha;
    private TextView txt_Brigada;
    private TextView txt_Paraje;
    private TextView txt_UTMX;
    private TextView txt_UTMY;
    private Spinner  spn_DATUM;
    private TextView txt_ASNM;
    private TextView txt_Pend;
    private Spinner  spn_Exposicion;
    private Spinner  spn_Compactacion;
    private Spinner  spn_Textura;
    private Spinner  spn_MatPredom;
    private TextView txt_MatOrg;
    private TextView txt_OC;
    private Spinner  spn_UsoActSuelo;
    private Spinner  spn_UsoAgricola;
    private Spinner  spn_UsoPecuario;
    private Spinner  spn_ErLaminar;
    private Spinner  spn_ErCanalillos;
    private Spinner  spn_ErCarcavas;
    private Spinner  spn_ErAntrop;
    private Spinner  spn_Accesibilidad;
    private Spinner  spn_Perturb1;
    private Spinner  spn_Perturb2;
    private Spinner  spn_Perturb3;
    private TextView txt_CobArbustos;
    private TextView txt_CobHerb;
    private TextView txt_CobPast;
    private TextView txt_CobOcochal;
    private Spinner  spn_TratSilvicola;
    private Spinner  spn_TratComp1;
    private Spinner  spn_TratComp2;
    private Spinner  spn_TratComp3;
    private TextView txt_Observaciones;
    private Button btnFecha;
    private ToggleButton btnGPS;
    private int sitioId = 0;
    /**
     * Id of the predio from the launching intent; 0 raises the alert in onCreate and makes every
     * save attempt fail with a PREDIO error.
     */
    private int predioId = 0;
    /**
     * Selected date; month is zero based as in Calendar and DatePicker (0 for January). set_Fecha,
     * onCreateDialog and btnGuardar_onClick all read these three fields.
     */
    private int year  = 0;
    private int month = 0;
    private int day   = 0;
    /**
     * Becomes true on the first save attempt and never goes back, so the warnings in
     * btnGuardar_onClick can stop a save only once per screen.
     */
    private boolean warning_lanzado = false;
    /**
     * Request code for the fine-location permission. reqPermission sends it and
     * onRequestPermissionsResult checks it.
     */
    private int FINE_LOCATION_CODE = 1;
    //region Localización
    private LocationManager locManager;
    /**
     * Created once by comenzarLocalizacion and then reused, so removerLocalizacion and onDestroy
     * unregister the same object that was registered.
     */
    private LocationListener locListener;
    private LocationManager getLocationMngr() {return locManager;}
    private void setLocationMngr(LocationManager locManager) {this.locManager = locManager;}
    private LocationListener getLocListener() {return locListener;}
    private void setLocListener(LocationListener locListener) {this.locListener = locListener;}
    //endregion
    
    static final int DATE_DIALOG_ID = 0;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            // Called by the date picker opened from btnFecha; month arrives zero based, matching
            // how the rest of the class stores it.
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                day = dayOfMonth;
                month = monthOfYear;
                // The parameter year shadows the field, so the outer instance is named explicitly;
                // a bare year = year would leave the field unchanged.
                Ins_ModuloI.this.year = year;

                // Refreshes the visible date text, which otherwise keeps showing the previous
                // date.
                set_Fecha();
            }
        };
    
    @Override
    protected void onDestroy() {
        // Location updates still on when the screen closes stop with it.
        if (getLocListener() != null) {
            removerLocalizacion();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.captura_modulo_i);
        
        getFragmentManager().
                findFragmentById(R.id.frgModuloI_partI);
        getFragmentManager().
                findFragmentById(R.id.frgModuloI_partII);
        getFragmentManager().
                findFragmentById(R.id.frgModuloI_partIII);
        
        try {
            txt_Error = (TextView) findViewById(R.id.txt_Error);
            txt_Warning = (TextView) findViewById(R.id.txt_Warning);
            //Identificación General
            txt_Umafor = (TextView) findViewById(R.id.txt_Umafor);
            txt_NumSitio = (TextView) findViewById(R.id.txt_NumSitio);
            txt_Predio = (TextView) findViewById(R.id.txt_Predio);
            txt_UniManejo = (TextView) findViewById(R.id.txt_UniManejo);
            txt_Sitio_i = (TextView) findViewById(R.id.txt_Sitio_i);
            txt_Sitio_de = (TextView) findViewById(R.id.txt_Sitio_de);
            spn_Tamano = (Spinner) findViewById(R.id.spn_Tamano);
            txt_Fecha = (TextView) findViewById(R.id.txt_Fecha);
            txt_Brigada = (TextView) findViewById(R.id.txt_Brigada);
            txt_Paraje = (TextView) findViewById(R.id.txt_Paraje);
            txt_UTMX = (TextView) findViewById(R.id.txt_UTMX);
            // Allows a sign and a decimal point, so the text can be read by Double.parseDouble
            // when saving; the Y field below gets the same listener.
            txt_UTMX.setKeyListener(new DigitsKeyListener(true,true));
            txt_UTMY = (TextView) findViewById(R.id.txt_UTMY);
            txt_UTMY.setKeyListener(new DigitsKeyListener(true,true));
            spn_DATUM = (Spinner) findViewById(R.id.spn_DATUM);
            txt_ASNM = (TextView) findViewById(R.id.txt_ASNM);
            txt_Pend = (TextView) findViewById(R.id.txt_Pend);
            spn_Exposicion = (Spinner) findViewById(R.id.spn_Exposicion);
            spn_Compactacion = (Spinner) findViewById(R.id.spn_Compactacion);
            spn_Textura = (Spinner) findViewById(R.id.spn_Textura);
            spn_MatPredom = (Spinner) findViewById(R.id.spn_MatPredom);
            txt_MatOrg = (TextView) findViewById(R.id.txt_MatOrg);
            txt_OC = (TextView) findViewById(R.id.txt_OC);
            spn_UsoActSuelo = (Spinner) findViewById(R.id.spn_UsoActSuelo);
            spn_UsoAgricola = (Spinner) findViewById(R.id.spn_UsoAgricola);
            spn_UsoPecuario = (Spinner) findViewById(R.id.spn_UsoPecuario);
            spn_ErLaminar = (Spinner) findViewById(R.id.spn_ErLaminar);
            spn_ErCanalillos = (Spinner) findViewById(R.id.spn_ErCanalillos);
            spn_ErCarcavas = (Spinner) findViewById(R.id.spn_ErCarcavas);
            spn_ErAntrop = (Spinner) findViewById(R.id.spn_ErAntrop);
            spn_Accesibilidad = (Spinner) findViewById(R.id.spn_Accesibilidad);
            spn_Perturb1 = (Spinner) findViewById(R.id.spn_Perturb1);
            spn_Perturb2 = (Spinner) findViewById(R.id.spn_Perturb2);
            spn_Perturb3 = (Spinner) findViewById(R.id.spn_Perturb3);
            txt_CobArbustos = (TextView) findViewById(R.id.txt_CobArbustos);
            txt_CobHerb = (TextView) findViewById(R.id.txt_CobHerb);
            txt_CobPast = (TextView) findViewById(R.id.txt_CobPast);
            txt_CobOcochal = (TextView) findViewById(R.id.txt_CobOcochal);
            spn_TratSilvicola = (Spinner) findViewById(R.id.spn_TratSilvicola);
            spn_TratComp1 = (Spinner) findViewById(R.id.spn_TratComp1);
            spn_TratComp2 = (Spinner) findViewById(R.id.spn_TratComp2);
            spn_TratComp3 = (Spinner) findViewById(R.id.spn_TratComp3);
            txt_Observaciones = (TextView) findViewById(R.id.txt_Observaciones);

            btnFecha = (Button) findViewById(R.id.btn_SetFecha);
            btnGPS = (ToggleButton) findViewById(R.id.btn_GPS);

            // The date defaults to today; when a stored record loads below, its saved date
            // replaces these values.
            Calendar cal = Calendar.getInstance();
            year  = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day   = cal.get(Calendar.DAY_OF_MONTH);
            
            Bundle extras = getIntent().getExtras();
            
            // Without extras none of the spinners are filled and no listeners are attached, so
            // only the date text is set below.
            if(extras != null){
                predioId = extras.getInt("predioId");
                sitioId = extras.getInt("sitioId");

                // The spinners must hold their items before the matching loops below walk them
                // with getItemAtPosition.
                cargaCombos();
                // Listeners are attached before the stored values are selected, so the cascade
                // rules for the perturbation and treatment spinners also run for loaded values.
                cargaListeners();

                Manager manager = new Manager(getBaseContext());

                // The alert closes the screen once it is read. This method keeps running, so the
                // loads below still execute with predioId 0.
                if (predioId == 0) {
                    lanzaAlerta();
                }

                // Only the first predio returned is used; an empty list leaves the predio fields
                // blank and the size spinner where it is.
                List<OPredios> predios = manager.listaPredios(predioId);

                if (predios.size() > 0) {
                    txt_Umafor.setText(predios.get(0).get_clave());
                    txt_Predio.setText(predios.get(0).get_nombre());
                    // A size of 0 selects the first option; otherwise the loop looks for the
                    // option whose number equals the predio size.
                    if(predios.get(0).get_tamano() != 0) {
                        int i = 0;
                        for(i=0; i < spn_Tamano.getCount(); i++) {
                            Object item = spn_Tamano.getItemAtPosition(i);
                            // Drops the first four characters of the label, the thousands commas
                            // and the " (m²)" suffix; a label such as "ab. 2,500 (m²)" becomes
                            // "2500". btnGuardar_onClick parses labels the same way.
                            String tamano = item.toString().substring(4).
                                    replace(",", "").
                                    replace(" (m\u00B2)","");

                            if(tamano.equals(String.valueOf(predios.get(0).get_tamano()))) {
                                break;
                            }
                        }

                        // Sin coincidencia se selecciona la primera opción
                        if (i >= spn_Tamano.getCount())
                            i = 0;

                        spn_Tamano.setSelection(i);
                    } else
                        spn_Tamano.setSelection(0);
                }

                // Only an existing record is loaded; its values override what the predio set
                // above, including the size selection and the predio text.
                if (sitioId > 0) {
                    List<OModuloI> modI = manager.listaModuloICompleto(sitioId);

                    if (modI.size() > 0) {
                        // Replaces the predio name set above with the numeric predio id of the
                        // stored record.
                        txt_Predio.setText(String.valueOf(modI.get(0).get_id_predio()));
                        txt_NumSitio.setText(String.valueOf(modI.get(0).get_numero_sitio()));
                        txt_UniManejo.setText(modI.get(0).get_unidad_manejo());
                        txt_Sitio_i.setText(String.valueOf(modI.get(0).get_sitio_i()));
                        txt_Sitio_de.setText(String.valueOf(modI.get(0).get_sitio_de()));

                        // Same matching as for the predio size, with the stored record's size; no
                        // match falls back to position 0.
                        if(modI.get(0).get_tamano_m2() != 0) {
                            int i = 0;
                            for(i=0; i < spn_Tamano.getCount(); i++) {
                                Object item = spn_Tamano.getItemAtPosition(i);
                                String tamano = item.toString().substring(4).
                                        replace(",", "").
                                        replace(" (m\u00B2)","");

                                if(tamano.equals(String.valueOf(modI.get(0).get_tamano_m2())))
                                    break;
                            }

                            if (i >= spn_Tamano.getCount())
                                i = 0;

                            spn_Tamano.setSelection(i);
                        } else
                            spn_Tamano.setSelection(0);

                        // The stored date is yyyyMMdd text, so characters 0 to 4 are the year, 4
                        // to 6 the month and 6 to 8 the day. The month has one subtracted, so
                        // stored "09" becomes index 8. A shorter string throws and lands in the
                        // catch below.
                        year = Integer.parseInt(modI.get(0).get_fecha().substring(0, 4));
                        month = Integer.parseInt(modI.get(0).get_fecha().substring(4, 6)) -1;
                        day = Integer.parseInt(modI.get(0).get_fecha().substring(6, 8));

                        txt_Brigada.setText(String.valueOf(modI.get(0).get_brigada()));
                        txt_Paraje.setText(modI.get(0).get_paraje());
                        txt_UTMX.setText(String.valueOf(modI.get(0).get_utm_x()));
                        txt_UTMY.setText(String.valueOf(modI.get(0).get_utm_y()));

                        // The datum is matched by its full label text, unlike the size, and no
                        // match selects position 0.
                        int i = 0;
                        for(i=0; i < spn_DATUM.getCount(); i++) {
                            Object item = spn_DATUM.getItemAtPosition(i);
                            if (item.toString().equals(String.valueOf(modI.get(0).get_datum()))) {
                                break;
                            }
                        }

                        if (i >= spn_DATUM.getCount())
                            i = 0;

                        spn_DATUM.setSelection(i);
                        txt_ASNM.setText(String.valueOf(modI.get(0).get_asnm()));
                        txt_Pend.setText(String.valueOf(modI.get(0).get_pendiente()));

                        // establecePosicion selects the option for each stored key in the spinners
                        // below; the text fields are filled from the record directly.
                        establecePosicion(spn_Exposicion, modI.get(0).get_exposicion());
                        establecePosicion(spn_Compactacion, modI.get(0).get_compactacion_suelo());
                        establecePosicion(spn_Textura, modI.get(0).get_textura_suelo());
                        establecePosicion(spn_MatPredom, modI.get(0).get_material_predominante());
                        txt_MatOrg.setText(String.valueOf(modI.get(0).get_materia_organica()));

                        txt_OC.setText(String.valueOf(modI.get(0).get_ocochal()));

                        establecePosicion(spn_UsoActSuelo, modI.get(0).get_uso_actual());
                        establecePosicion(spn_UsoAgricola, modI.get(0).get_uso_agricola());
                        establecePosicion(spn_UsoPecuario, modI.get(0).get_uso_pecuario());

                        establecePosicion(spn_ErLaminar, modI.get(0).get_erosion_laminar());
                        establecePosicion(spn_ErCanalillos, modI.get(0).get_erosion_canalillos());
                        establecePosicion(spn_ErCarcavas, modI.get(0).get_erosion_carcavas());
                        establecePosicion(spn_ErAntrop, modI.get(0).get_erosion_antropogenica());

                        establecePosicion(spn_Accesibilidad, modI.get(0).get_accesibilidad());

                        establecePosicion(spn_Perturb1, modI.get(0).get_perturbaciones_1());
                        establecePosicion(spn_Perturb2, modI.get(0).get_perturbaciones_2());
                        establecePosicion(spn_Perturb3, modI.get(0).get_perturbaciones_3());

                        txt_CobArbustos.setText(String.valueOf(modI.get(0).get_cobertura_arbustos()));
                        txt_CobHerb.setText(String.valueOf(modI.get(0).get_cobertura_herbaceas()));
                        txt_CobPast.setText(String.valueOf(modI.get(0).get_cobertura_pastos()));
                        txt_CobOcochal.setText(String.valueOf(modI.get(0).get_cobertura_ocochal()));

                        establecePosicion(spn_TratSilvicola, modI.get(0).get_tratamiento_silvicola());
                        establecePosicion(spn_TratComp1, modI.get(0).get_tratamiento_complementario_1());
                        establecePosicion(spn_TratComp2, modI.get(0).get_tratamiento_complementario_2());
                        establecePosicion(spn_TratComp3, modI.get(0).get_tratamiento_complementario_3());

                        txt_Observaciones.setText(modI.get(0).get_observaciones());
                    }
                }
            }
            
            // Runs with or without extras, so the date text always shows either today or the
            // loaded date.
            set_Fecha();
            txt_Error.setText("");
            txt_Error.setVisibility(View.INVISIBLE);
        } 
        catch (Exception ex){
            // Any failure while loading shows the exception message and its stack trace in the
            // error field instead of closing the screen.
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).
                    concat(" Código: \r\n").concat(Arrays.toString(ex.getStackTrace())),
                    getResources().getColor(R.color.color_Error));
        }
        // Set after the try block, so it applies even when loading threw.
        setResult(RESULT_OK);
    }

    /**
     * Wires every spinner, the date button and the GPS toggle. Most spinners only clear focus; the
     * perturbation and complementary treatment spinners also enable, disable and reset the
     * spinners that follow them.
     */
    private void cargaListeners() {
        spn_Tamano.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // After a size is chosen, focus moves to the date button, which is made focusable
                // first so that requestFocus can take effect.
                limpiaFocus();

                Button fecha = (Button) findViewById(R.id.btn_SetFecha);
                fecha.setFocusable(true);
                fecha.requestFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This and the following plain listeners only call limpiaFocus; they set no values.
        spn_DATUM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        spn_Exposicion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_Compactacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_Textura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_MatPredom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_UsoActSuelo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_UsoAgricola.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_UsoPecuario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_ErLaminar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_ErCanalillos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_ErCarcavas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_ErAntrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_Accesibilidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_Perturb3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_TratSilvicola.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        spn_TratComp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Perturbation 1 controls 2 and 3. Position 0 disables both and resets them to 0, position
        // 1 disables both and sets them to 1, and any later position enables only perturbation 2.
        // Selections changed here can in turn run perturbation 2's listener.
        spn_Perturb1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                limpiaFocus();

                // With position 0 in all three spinners, a save reports three missing perturbation
                // errors, since position 0 counts as unspecified in btnGuardar_onClick.
                if (spn_Perturb1.getSelectedItemPosition() == 0) {
                    spn_Perturb2.setEnabled(false);
                    spn_Perturb3.setEnabled(false);
                    spn_Perturb2.setSelection(0);
                    spn_Perturb3.setSelection(0);
                }
                else if(spn_Perturb1.getSelectedItemPosition() == 1) {
                    spn_Perturb2.setEnabled(false);
                    spn_Perturb3.setEnabled(false);
                    spn_Perturb2.setSelection(1);
                    spn_Perturb3.setSelection(1);
                }
                else {
                    spn_Perturb2.setEnabled(true);
                    if (spn_Perturb1.getSelectedItemPosition() == 1) {
                        spn_Perturb2.setSelection(1);
                        spn_Perturb3.setSelection(1);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same rule one step down: position 0 or 1 copies into perturbation 3 and disables it, and
        // a later position enables it.
        spn_Perturb2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();

                if (spn_Perturb2.getSelectedItemPosition() == 0) {
                    spn_Perturb3.setEnabled(false);
                    spn_Perturb3.setSelection(0);
                }
                else if(spn_Perturb2.getSelectedItemPosition() == 1) {
                    spn_Perturb3.setEnabled(false);
                    spn_Perturb3.setSelection(1);
                }
                else
                    spn_Perturb3.setEnabled(true);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Complementary treatment 1 has only the position 0 rule: it disables and clears
        // treatments 2 and 3, while any other position enables treatment 2 only.
        spn_TratComp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();
                if (spn_TratComp1.getSelectedItemPosition() == 0) {
                    spn_TratComp2.setEnabled(false);
                    spn_TratComp3.setEnabled(false);
                    spn_TratComp2.setSelection(0);
                    spn_TratComp3.setSelection(0);
                }
                else
                    spn_TratComp2.setEnabled(true);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Treatment 3 is enabled only while treatment 2 is past position 0; position 0 clears and
        // disables it.
        spn_TratComp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                limpiaFocus();

                if (spn_TratComp2.getSelectedItemPosition() == 0) {
                    spn_TratComp3.setEnabled(false);
                    spn_TratComp3.setSelection(0);
                }
                else
                    spn_TratComp3.setEnabled(true);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        btnFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog built by onCreateDialog, which starts at the current year,
                // month and day.
                showDialog(DATE_DIALOG_ID);
            }
        });
        
        // hasGPS decides once, at setup, whether the toggle works at all.
        boolean hasGPS = hasGPS();
        
        if(hasGPS) {
            // Each change of the toggle, by the user or by setChecked in mostrarAvisoGps, goes
            // through solicitaGPS, which starts or stops updates from the new checked state.
            btnGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton switchBtn,
                                             boolean isChecked) {
                    solicitaGPS(switchBtn);
                }
            });
        } else {
            // With no GPS the toggle is disabled, so location updates can never start on this
            // screen.
            toastMsg("El dispositivo no cuenta con sistema GPS");
            btnGPS.setEnabled(false);
        }
    }

    /**
     * Fills each spinner from its array resource with the platform's stock item layouts. Some
     * arrays back several spinners, such as the intensity, erosion, perturbation and
     * recommendation lists. The save code parses these labels, so a format change in the arrays
     * affects saving.
     */
    private void cargaCombos() {
        cargaCombos(
                R.array.TamSitiosValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Tamano);

        cargaCombos(
                R.array.DATUMValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_DATUM);

        cargaCombos(
                R.array.ExposicionValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Exposicion);

        cargaCombos(
                R.array.CompactacionValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Compactacion);

        cargaCombos(
                R.array.TexturaValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Textura);

        cargaCombos(
                R.array.MaterialValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_MatPredom);

        cargaCombos(
                R.array.UsoValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_UsoActSuelo);

        cargaCombos(
                R.array.IntensidadValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_UsoAgricola);

        cargaCombos(
                R.array.IntensidadValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_UsoPecuario);

        cargaCombos(
                R.array.AfectDelSitioValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_ErLaminar);

        cargaCombos(
                R.array.AfectDelSitioValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_ErCanalillos);

        cargaCombos(
                R.array.AfectDelSitioValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_ErCarcavas);

        cargaCombos(
                R.array.AfectDelSitioValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_ErAntrop);

        cargaCombos(
                R.array.AccesibilidadValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Accesibilidad);

        cargaCombos(
                R.array.PerturbacionesValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Perturb1);

        cargaCombos(
                R.array.PerturbacionesValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Perturb2);

        cargaCombos(
                R.array.PerturbacionesValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_Perturb3);

        cargaCombos(
                R.array.TratamientoValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_TratSilvicola);

        cargaCombos(
                R.array.RecomendacionValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_TratComp1);

        cargaCombos(
                R.array.RecomendacionValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_TratComp2);

        cargaCombos(
                R.array.RecomendacionValues,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                spn_TratComp3);
    }

    /**
     * Builds an OModuloI from the widgets, collecting every validation error into one message
     * rather than stopping at the first. On the first attempt any soft warning is shown instead of
     * saving; otherwise errors are shown or the record is saved and the screen finishes.
     */
    public void btnGuardar_onClick(View view) {
        OModuloI item = new OModuloI();

        StringBuilder errMsg = new StringBuilder();
        StringBuilder warningMsg = new StringBuilder();

        try {
            // Guards only the four widgets named in the message below; the others are used
            // directly.
            if(txt_NumSitio != null && txt_UniManejo != null &&
                    txt_Fecha != null && spn_Tamano != null) {

                item.set_umafor(txt_Umafor.getText().toString());

                boolean hasWarning = false;

                // A missing predio is reported as an error and the id is left unset on the item.
                if (predioId == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PREDIO"));
                } else {
                    item.set_id_predio(predioId);
                }

                // Non-numeric text here, as in the other integer fields, makes parseInt throw, and
                // the catch at the end shows the exception instead of the error list.
                if (txt_NumSitio.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "NUMERO DE SITIO"));
                } else
                    item.set_numero_sitio(Integer.parseInt(txt_NumSitio.getText().toString()));

                // Checks the item's value, so an empty field is judged by whatever the item
                // already holds.
                if(item.get_numero_sitio() < 1) {
                    errMsg.append("**Campo: NUMERO DE SITIO no puede ser menor a 1 \r\n");
                }

                // Short values are parsed as integers and zero padded to seven digits, so "42"
                // becomes "0000042"; text of seven or more characters, or empty text, is stored as
                // typed.
                if (!txt_UniManejo.getText().toString().isEmpty() && txt_UniManejo.getText().toString().length() < 7) {
                    item.set_unidad_manejo(String.format("%07d", Integer.parseInt(txt_UniManejo.getText().toString())));
                } else {
                    item.set_unidad_manejo(txt_UniManejo.getText().toString());
                }

                if (!txt_Sitio_i.getText().toString().isEmpty()) {
                    item.set_sitio_i(Integer.parseInt(txt_Sitio_i.getText().toString()));
                } else
                    item.set_sitio_i(0);

                if (!txt_Sitio_de.getText().toString().isEmpty()) {
                    item.set_sitio_de(Integer.parseInt(txt_Sitio_de.getText().toString()));
                } else
                    item.set_sitio_de(0);

                // Empty site fields are stored as 0 above, so both of these checks catch them.
                if ((item.get_sitio_i() < 1)|| (item.get_sitio_de() < 1)){
                    errMsg.append("**Campo: SITIO I y SITIO DE no pueden ser menores a 1 \r\n");
                }

                if (item.get_sitio_i() > item.get_sitio_de()){
                    errMsg.append("**Campo: SITIO I no puede ser mayor a SITIO DE \r\n");
                }

                if (txt_Brigada.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "BRIGADA"));
                } else
                    item.set_brigada(Integer.parseInt(txt_Brigada.getText().toString()));

                item.set_paraje(txt_Paraje.getText().toString());

                // Position 0 of the size spinner counts as not chosen; other labels are parsed
                // with the same stripping as in onCreate.
                if (spn_Tamano.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "TAMAÑO"));
                } else {
                    String tamano = spn_Tamano.getSelectedItem().toString().substring(4).replace(",", "").
                                    replace(" (m\u00B2)", "");
                    item.set_tamano_m2(Integer.parseInt(tamano));
                }

                //Fecha
                String mes = (month < 9 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1));
                String dia = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));
                // Builds yyyyMMdd text from the zero-based month: index 8 and day 5 give "09" and
                // "05". onCreate reads the date back by these fixed positions, so the padding is
                // required.
                String fecha = String.valueOf(year) + mes + dia;

                item.set_fecha(fecha);

                // Coordinates are required and parsed as doubles; a sign or decimal point is
                // allowed by the key listeners set in onCreate.
                if (txt_UTMX.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "UMT X"));
                } else {
                    item.set_utm_x(Double.parseDouble(txt_UTMX.getText().toString()));
                }

                if (txt_UTMY.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "UMT Y"));
                } else {
                    item.set_utm_y(Double.parseDouble(txt_UTMY.getText().toString()));
                }

                // The datum is saved as its full label text, which is what onCreate matches when
                // it loads the record.
                item.set_datum(spn_DATUM.getSelectedItem().toString());

                if (txt_ASNM.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "A.S.N.M"));
                } else {
                    item.set_asnm(Double.parseDouble(txt_ASNM.getText().toString()));
                }

                // Altitude above 5000 is an error; the check runs even when the field was empty
                // and already reported.
                if (item.get_asnm() > 5000) {
                    errMsg.append("**Campo A.S.N.M no puede ser mayor a 5000.\r\n");
                }

                if (txt_Pend.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PENDIENTE"));
                } else
                    item.set_pendiente(Integer.parseInt(txt_Pend.getText().toString()));

                // Slope must be a whole percentage from 0 to 130 inclusive.
                if (item.get_pendiente() > 130 || item.get_pendiente() < 0) {
                    errMsg.append("**Campo PENDIENTE con porcentaje inválido." + "\r\n");
                }

                // This pattern repeats for the coded spinners below: position 0 is the empty
                // choice and is an error, and any other choice is saved as the integer key
                // obtenCveDeCombo returns for its label.
                if (spn_Exposicion.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "EXPOSICION"));
                } else {
                    String strValue = spn_Exposicion.getSelectedItem().toString();
                    String cveOption = obtenCveDeCombo(strValue);
                    item.set_exposicion(Integer.parseInt(cveOption));
                }

                if (spn_Compactacion.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "COMPACTACION"));
                } else {
                    String strValue = spn_Compactacion.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_compactacion_suelo(Integer.parseInt(cveOption));
                }

                if (spn_Textura.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "TEXTURA"));
                } else {
                    String strValue = spn_Textura.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_textura_suelo(Integer.parseInt(cveOption));
                }

                if (spn_MatPredom.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "MATERIAL PREDOMINANTE"));
                } else {
                    String strValue = spn_MatPredom.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_material_predominante(Integer.parseInt(cveOption));
                }

                // Materia orgánica is saved as a double and must not exceed 99.9; a value above 10
                // also raises a first-attempt warning.
                if (txt_MatOrg.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "MATERIA ORGANICA"));
                } else {
                    double profundidad = Double.parseDouble(txt_MatOrg.getText().toString());

                    if (profundidad > 99.9) {
                        errMsg.append("**Campo [str] no debe ser mayor a [qty].\r\n".replace("[str]", "MATERIA ORGANICA")
                                .replace("[qty]", "99.9"));
                    }

                    item.set_materia_organica(profundidad);
                }

                // The OC field is saved as the ocochal depth, with the same 99.9 limit and the
                // same warning above 10.
                if (txt_OC.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "OC"));
                } else {
                    double profundidad = Double.parseDouble(txt_OC.getText().toString());

                    if (profundidad > 99.9) {
                        errMsg.append("**Campo [str] no debe ser mayor a [qty].\r\n".replace("[str]", "OC")
                                .replace("[qty]", "99.9"));
                    }

                    item.set_ocochal(profundidad);
                }

                if (spn_UsoActSuelo.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "USO ACTUAL DE SUELO"));
                } else {
                    String strValue = spn_UsoActSuelo.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_uso_actual(Integer.parseInt(cveOption));
                }

                if (spn_UsoAgricola.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "USO AGRICOLA"));
                } else {
                    String strValue = spn_UsoAgricola.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_uso_agricola(Integer.parseInt(cveOption));
                }

                if (spn_UsoPecuario.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PECUARIO"));
                } else {
                    String strValue = spn_UsoPecuario.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_uso_pecuario(Integer.parseInt(cveOption));
                }

                if (spn_ErLaminar.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "EROSION LAMINAR"));
                } else {
                    String strValue = spn_ErLaminar.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_erosion_laminar(Integer.parseInt(cveOption));
                }

                if (spn_ErCanalillos.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "EROSION EN CANALILLOS"));
                } else {
                    String strValue = spn_ErCanalillos.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_erosion_canalillos(Integer.parseInt(cveOption));
                }

                if (spn_ErCarcavas.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "EROSION CARCAVAS"));
                } else {
                    String strValue = spn_ErCarcavas.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_erosion_carcavas(Integer.parseInt(cveOption));
                }

                if (spn_ErAntrop.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "EROSION ANTROPOGENICA"));
                } else {
                    String strValue = spn_ErAntrop.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_erosion_antropogenica(Integer.parseInt(cveOption));
                }

                if (spn_Accesibilidad.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "ACCESIBILIDAD"));
                } else {
                    String strValue = spn_Accesibilidad.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_accesibilidad(Integer.parseInt(cveOption));
                }

                if (spn_Perturb1.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PERTURBACION 1"));
                } else {
                    String strValue = spn_Perturb1.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_perturbaciones_1(Integer.parseInt(cveOption));
                }

                if (spn_Perturb2.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PERTURBACION 2"));
                } else {
                    String strValue = spn_Perturb2.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_perturbaciones_2(Integer.parseInt(cveOption));
                }

                if (spn_Perturb3.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "PERTURBACION 3"));
                } else {
                    String strValue = spn_Perturb3.getSelectedItem().toString();
                    String cveOption= obtenCveDeCombo(strValue);
                    item.set_perturbaciones_3(Integer.parseInt(cveOption));
                }

                // Each of the four cover percentages must be a whole number from 0 to 100
                // inclusive.
                if (txt_CobArbustos.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "COBERTURA DE ARCBUSTOS"));
                } else
                    item.set_cobertura_arbustos(Integer.parseInt(txt_CobArbustos.getText().toString()));

                if (item.get_cobertura_arbustos() > 100 || item.get_cobertura_arbustos() < 0) {
                    errMsg.append("**Campo % COBERTURA DE ARBUSTOS con porcentaje inválido." + "\r\n");
                }

                if (txt_CobHerb.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "COBERTURA DE HERBACEAS"));
                } else
                    item.set_cobertura_herbaceas(Integer.parseInt(txt_CobHerb.getText().toString()));


                if (item.get_cobertura_herbaceas() > 100 || item.get_cobertura_herbaceas() < 0) {
                    errMsg.append("**Campo % COBERTURA DE HERBACEAS con porcentaje inválido." + "\r\n");
                }

                if (txt_CobPast.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "COBERTURA DE PASTOS"));
                } else
                    item.set_cobertura_pastos(Integer.parseInt(txt_CobPast.getText().toString()));

                if (item.get_cobertura_pastos() > 100 || item.get_cobertura_pastos() < 0) {
                    errMsg.append("**Campo % COBERTURA DE PASTOS con porcentaje inválido." + "\r\n");
                }

                if (txt_CobOcochal.getText().toString().isEmpty()) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "COBERTURA DE OCOCHAL"));
                } else
                    item.set_cobertura_ocochal(Integer.parseInt(txt_CobOcochal.getText().toString()));


                if (item.get_cobertura_ocochal() > 100 || item.get_cobertura_ocochal() < 0) {
                    errMsg.append("**Campo % COBERTURA DE OCOCHAL con porcentaje inválido." + "\r\n");
                }

                // The silvicultural treatment has no position 0 check, so every choice, including
                // the first, is parsed and saved.
                String strValue = spn_TratSilvicola.getSelectedItem().toString();
                String cveOption= obtenCveDeCombo(strValue);
                item.set_tratamiento_silvicola(Integer.parseInt(cveOption));

                // Treatment 1 is required; treatments 2 and 3 below are saved from whatever option
                // is selected, including position 0 as set by the cascade.
                if (spn_TratComp1.getSelectedItemPosition() == 0) {
                    errMsg.append("**Campo [str] no especificado.\r\n".replace("[str]", "TRATAMIENTO COMPLEMENTARIO 1"));
                }
                else
                {
                    strValue = spn_TratComp1.getSelectedItem().toString();
                    cveOption= obtenCveDeCombo(strValue);
                    item.set_tratamiento_complementario_1(Integer.parseInt(cveOption));
                }

                strValue = spn_TratComp2.getSelectedItem().toString();
                cveOption= obtenCveDeCombo(strValue);
                item.set_tratamiento_complementario_2(Integer.parseInt(cveOption));

                strValue = spn_TratComp3.getSelectedItem().toString();
                cveOption= obtenCveDeCombo(strValue);
                item.set_tratamiento_complementario_3(Integer.parseInt(cveOption));

                item.set_observaciones(txt_Observaciones.getText().toString());

                // Las advertencias solo se muestran en el primer intento de guardado
                if (!warning_lanzado) {
                    // Inside this branch the flag is false, so this sets it to true and later
                    // attempts skip the warnings whether or not any were found.
                    warning_lanzado = !warning_lanzado;

                    // The check runs on the stored value, after the padding above, so only empty
                    // text triggers it.
                    if(item.get_unidad_manejo().isEmpty()){
                        warning_lanzado = true;
                        warningMsg.append("UNIDAD DE MANEJO vacía." + "\r\n");
                        hasWarning = true;
                    }

                    // These depth warnings use the values saved above; a field that was left empty
                    // contributes whatever the item already holds.
                    if(item.get_ocochal() > 10){
                        warning_lanzado = true;
                        warningMsg.append("Verificar profundidad de OCOCHAL, es mayor a 10 cm." + "\r\n");
                        hasWarning = true;
                    }

                    if(item.get_materia_organica() > 10){
                        warning_lanzado = true;
                        warningMsg.append("Verificar profundidad de MATERIA ORGANICA, es mayor a 10 cm." + "\r\n");
                        hasWarning = true;
                    }
                } else hasWarning = false;

                // A warning takes priority: errors collected on the same attempt are not shown and
                // nothing is saved until the next attempt.
                if (hasWarning) {
                    loadErrMsg(txt_Warning, View.VISIBLE, warningMsg.toString(),
                            getResources().getColor(R.color.color_Warning));
                } else {
                    // Any collected error blocks the save and is listed under one heading.
                    if(errMsg.length() != 0) {
                        loadErrMsg(txt_Error, View.VISIBLE,
                                "**Ocurrieron los siguientes errores:\r\n".concat(errMsg.toString()),
                                getResources().getColor(R.color.color_Error));
                    }
                    else {
                        OResultadoProc result;

                        Manager manager = new Manager(getBaseContext());

                        // Every save through this screen marks the record as not validated, both
                        // for new and for updated records.
                        item.set_validado(false);
                        // sitioId 0 inserts a new record; otherwise the id is set on the item so
                        // that modificarModuloI updates that record.
                        if (sitioId == 0)
                            result = manager.guardarModuloI(item);
                        else {
                            item.set_id(sitioId);
                            result = manager.modificarModuloI(item);
                        }

                        // A failed save shows the Manager's description and keeps the screen open
                        // with the entered values.
                        if (result.is_estatError()) {
                            loadErrMsg(txt_Error, View.VISIBLE,
                                    result.get_descError(),
                                    getResources().getColor(R.color.color_Error));
                        } else {
                            // Finishing after a successful save returns the RESULT_OK set in
                            // onCreate.
                            finish();
                        }
                    }
                }
            }
            else {
                // Reached only when one of the four guarded widgets is missing from the layout.
                loadErrMsg(txt_Error, View.VISIBLE,
                        "**Ocurrio un error en la aplicacion, "
                                + "detectados campos nulos: "
                                + "Num. Sitio, unidad de manejo, tamano y/o fecha."
                        , getResources().getColor(R.color.color_Error));
            }
        }
        catch (Exception ex){
            // Parsing failures, such as a non-numeric number field, end up here, and nothing is
            // saved.
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).
                    concat(" Código: \r\n").concat(Arrays.toString(ex.getStackTrace())),
                    getResources().getColor(R.color.color_Error));
        }
    }

    /**
     * Delegates to the base class with no added behaviour.
     */
    @Override
    public void btnCancel_onClick(View view) {
        super.btnCancel_onClick(view);
    }

    /**
     * Shows the date as a two-digit day, a three-letter Spanish month and the year; day 5 with
     * month index 2 shows as "05-Mar-" followed by the year.
     */
    private void set_Fecha(){
        String dia = String.valueOf(day <= 9 ? "0" +  String.valueOf(day) : String.valueOf(day));
        String mes;

        // The month is a zero-based index, so case 0 is January.
        switch (month) {
            case 0:
                mes = "Ene";
                break;
            case 1:
                mes = "Feb";
                break;
            case 2:
                mes = "Mar";
                break;
            case 3:
                mes = "Abr";
                break;
            case 4:
                mes = "May";
                break;
            case 5:
                mes = "Jun";
                break;
            case 6:
                mes = "Jul";
                break;
            case 7:
                mes = "Ago";
                break;
            case 8:
                mes = "Sep";
                break;
            case 9:
                mes = "Oct";
                break;
            case 10:
                mes = "Nov";
                break;
            case 11:
                mes = "Dic";
                break;
            // An index outside 0 to 11 leaves the month part empty instead of failing.
            default:
                mes = "";
                break;
        }

        txt_Fecha.setText(dia + "-" + mes + "-" + String.valueOf(year));
    }

    /**
     * Creates the date picker for DATE_DIALOG_ID from the current year, month and day. The
     * Activity keeps a managed dialog after it is first created, so later openings reuse it rather
     * than calling this again.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this,
                        mDateSetListener,
                        year, month, day);
        }

        // Any other id has no dialog.
        return null;
    }

    /**
     * Reads the toggle's new state, so it works for changes made in code as well as by the user.
     */
    private void solicitaGPS(CompoundButton switchBtn){
        if (switchBtn.isChecked()){
            comenzarLocalizacion();
        } else {
            removerLocalizacion();
        }
    }

    /**
     * If the permission was denied before, an explanation dialog comes first, and the request is
     * made only from its positive button. Otherwise the request is made directly. FINE_LOCATION_CODE
     * is the request code in both cases.
     */
    private void reqPermission(){
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.ACCESS_FINE_LOCATION)){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("permission needed").
                    setMessage("this permission needed").
                    setPositiveButton("ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInterface, int i) {
                            ActivityCompat.requestPermissions(Ins_ModuloI.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            FINE_LOCATION_CODE);
                        }
                    }).
                    setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInterface, int i) {
                            dlgInterface.dismiss();
                        }
                    }).
                    create().
                    show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, FINE_LOCATION_CODE );
        }
    }
    
    /**
     * Only reports the result; a grant does not start location updates, so the toggle must be
     * switched again to use the new permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults){
        if (requestCode == FINE_LOCATION_CODE){
            // An empty result array, which Android gives when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                toastMsg("Permission granted");
            } else {
                toastMsg("Permission denied");
            }
        }
    }
    
    /**
     * Shown when the GPS provider is disabled; the only button unchecks the toggle before closing
     * the dialog.
     */
    private void mostrarAvisoGps(){
        AlertDialog.Builder dialogo = 
                new AlertDialog.Builder(this);
        dialogo.setTitle("¡Alerta!");
        dialogo.setMessage("El servicio de localización está inactivo." +
                "\r\n" +
                "Debe activarlo desde la configuración del dispositivo, " +
                " para ello, seleccione las siguientes opciones:" + "\r\n" +
                "Configuración -> Servicios de ubicación -> Usar redes inalámbricas" + 
                "\r\n" +
                "Configuración -> Servicios de ubicación -> Usar satélites GPS");
        
        dialogo.setNeutralButton("Enterado",
                                 new DialogInterface.OnClickListener(){
            
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Unchecking runs the toggle's listener, which calls
                                        // removerLocalizacion through solicitaGPS.
                                        btnGPS.setChecked(false);
                                        dialog.cancel();
                                    }
                                 });
        
        dialogo.create().show();
    }
    
    /**
     * Only used if this activity itself is registered for updates; comenzarLocalizacion registers
     * the separate listener instead.
     */
    @Override
    public void onLocationChanged(Location location) {
        mostrarPosicion(location);
    }
    
    /**
     * Provider status and availability changes are ignored; a disabled GPS is checked only when
     * updates start.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}
    
    /**
     * Location values are written as they arrive, projected to UTM in their own zone: easting in
     * metres to the X field, northing in metres to the Y field, and altitude in metres to A.S.N.M.
     */
    private void mostrarPosicion(Location location){
        // The last known fix can be null, and then all three fields are set to "0" instead of
        // keeping old values.
        if (location != null){            
            double[] utm = aUtm(location.getLatitude(), location.getLongitude());
            txt_UTMX.setText(String.valueOf(utm[0]));
            txt_UTMY.setText(String.valueOf(utm[1]));
            txt_ASNM.setText(String.valueOf(location.getAltitude()));
        } else {
            txt_UTMX.setText("0");
            txt_UTMY.setText("0");
            txt_ASNM.setText("0");
        }
    }
    
    /**
     * Proyecta latitud y longitud (grados, WGS84) a UTM en la zona de la longitud: {este, norte}
     * en metros, con el norte falso de 10 000 000 m al sur del ecuador.
     */
    private static double[] aUtm(double lat, double lon) {
        // WGS84 semi-major axis in metres and first eccentricity squared; ep2 is the second
        // eccentricity squared and k0 the UTM scale factor on the central meridian.
        double a = 6378137, e2 = 0.00669437999014, ep2 = e2 / (1 - e2), k0 = 0.9996;
        // Central meridian of the 6-degree zone that holds the longitude; for longitude -99.1,
        // floor(80.9 / 6) is 13 and 13 * 6 - 177 gives -99 degrees. The zone number is not
        // returned.
        double lon0 = Math.toRadians(Math.floor((lon + 180) / 6) * 6 - 177);
        double phi = Math.toRadians(lat), sen = Math.sin(phi), cos = Math.cos(phi);
        // n is the radius of curvature in the prime vertical at this latitude, and t is the
        // squared tangent of the latitude.
        double n = a / Math.sqrt(1 - e2 * sen * sen), t = Math.tan(phi) * Math.tan(phi);
        // c scales ep2 by the squared cosine, and A is the longitude offset from the central
        // meridian in radians, scaled by the cosine of the latitude.
        double c = ep2 * cos * cos, A = cos * (Math.toRadians(lon) - lon0);
        // Meridian arc length in metres from the equator to the latitude, as a series in e2; it is
        // 0 at the equator.
        double m = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));
        // Easting with the 500000 m false easting; on the central meridian A is 0, so the result
        // is exactly 500000.
        double este = 500000 + k0 * n * (A + (1 - t + c) * Math.pow(A, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(A, 5) / 120);
        // Northing from the arc length plus the longitude-offset terms; at latitude 0 on the
        // central meridian every term is 0.
        double norte = k0 * (m + n * Math.tan(phi) * (A * A / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(A, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(A, 6) / 720));
        // Only southern latitudes get the 10000000 m false northing, so latitude 0 on the central
        // meridian gives {500000, 0}.
        return new double[]{este, lat < 0 ? norte + 10000000 : norte};
    }

    /**
     * Starts GPS updates when the fine-location permission is held: it warns if the provider is
     * off, otherwise shows the last known fix at once and then registers for updates. Without the
     * permission it only asks for it, and the toggle stays checked.
     */
    private void comenzarLocalizacion() {
        if (ActivityCompat.checkSelfPermission(this, 
                Manifest.permission.ACCESS_FINE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED) {

            // The LocationManager is fetched once and kept for later calls, including
            // removerLocalizacion.
            if (getLocationMngr() == null){
                setLocationMngr((LocationManager)
                        getSystemService(Context.LOCATION_SERVICE));
            }

            boolean gpsActivo = getLocationMngr().
                                isProviderEnabled(LocationManager.GPS_PROVIDER);
            
            // With GPS off no updates are requested; the warning dialog unchecks the toggle.
            if (!gpsActivo) {                
                mostrarAvisoGps();                
            } else {
                // Writes the last known fix right away, so the fields change before the first
                // update arrives, possibly to "0" when there is none.
                Location locActual = 
                        getLocationMngr().
                                getLastKnownLocation(LocationManager.GPS_PROVIDER);                
                
                mostrarPosicion(locActual);

                // The listener is created only once, so the object removed later is the one
                // registered here.
                if (getLocListener() == null) {
                    setLocListener(new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            mostrarPosicion(location);
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    });
                }

                // Asks for GPS fixes at most every 15000 ms, with no minimum distance, each
                // written to the fields by mostrarPosicion.
                getLocationMngr().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        15000L, 0.0F, getLocListener());
            }
        } else {
            reqPermission();
        }
    }
    
    /**
     * Unregisters the listener when the permission is held and a listener exists; it also runs
     * from onDestroy and when the toggle is turned off.
     */
    private void removerLocalizacion(){
        if (ActivityCompat.checkSelfPermission(this, 
                Manifest.permission.ACCESS_FINE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED) {
            
            if (getLocationMngr() == null){
                setLocationMngr((LocationManager)
                        getSystemService(Context.LOCATION_SERVICE));                
            }
            
            // A null listener means updates were never requested, so there is nothing to remove.
            if (getLocListener() != null){
                getLocationMngr().removeUpdates(getLocListener());
            }
        } else {
            // Without the permission nothing is removed; it asks for the permission instead.
            reqPermission();
        }
    }

    /**
     * Tells the user that a predio must be selected. The screen closes once the alert is read.
     */
    private void lanzaAlerta(){
        AlertDialog.Builder dialogo =
                new AlertDialog.Builder(this);
        dialogo.setTitle("¡Alerta!");
        dialogo.setMessage(("No ha seleccionado un" +
                " [str] no puede continuar agregando" +
                " hasta seleccionar alguno.").replace("[str]", "predio"));

        // Not cancelable, so the back key does not dismiss it; the only way out is the button,
        // which finishes the screen.
        dialogo.setCancelable(false);
        dialogo.setNeutralButton("Enterado",
                new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        // Closing here ends the activity after the alert; onCreate's loading has
                        // already finished by then.
                        finish();
                    }
                });

        dialogo.create().show();
    }
}
