/*
 * Captures and edits one tree record for a sampling site. onCreate reads arbolId, controlId and
 * estado from the intent extras, fills the species list and the spinners, and wires the listeners.
 * It then either numbers a new tree through the Manager or loads an existing row into the widgets.
 * While the user edits, the spinner listeners enable, disable and reset the dependent damage,
 * health and size fields. btnGuardar_onClick reads every widget into an OModuloIII, collects all
 * validation messages, shows a one-time warning pass, and only with no warnings and no errors
 * inserts or updates the row and closes; the static btnCopiarDesdeF02aF03 applies the same size
 * rules to values passed in and always stores a new row.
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
import zenvatra.conafor.spf.objects.OModuloIII;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;

/**
 * Screen for one tree row. Its state lives in the fields below: onCreate sets them, and the
 * listeners and the save handler read them again.
 */
public class Ins_ModuloIII extends AppCoreForDialogs {
	
	/**
	 * Shown only through loadErrMsg. onCreate hides it after a load without exceptions, and each
	 * failed save or caught exception makes it visible again.
	 */
	private TextView txt_Error;
	/**
	 * Holds the one-time warning list from the first save attempt, shown through loadErrMsg in the
	 * warning colour.
	 */
	private TextView txt_Warning;
	private TextView txt_NumSitio;
	private TextView txt_Arbol;
	private TextView txt_CveEspecie;
	private Spinner spn_Dominancia;
	private TextView txt_DiametroNormal;
	private TextView txt_AlturaTotal;
	private TextView txt_AlturaCopa;
	private TextView txt_DiametroCopaNS;
	private TextView txt_DiametroCopaEO;
	private Spinner spn_DanoFisico1;
	private Spinner spn_UbicacionDano1;
	private Spinner spn_DanoFisico2;
	private Spinner spn_UbicacionDano2;
	private Spinner spn_Sanidad;
	private Spinner spn_CalificacionSanidad;
	private TextView txt_Azimut;
	private TextView txt_Distancia;
	private AutoCompleteTextView txt_Especie;
	
	/**
	 * arbolId 0 means a new tree to insert, and any other value is the row to load and later
	 * update. controlId 0 means no site was chosen and triggers the closing alert. estado is only
	 * passed on to cargaEspecies when the species list is built.
	 */
	private int arbolId = 0, controlId =0, estado = 0;
	/**
	 * Set on the first save attempt whether or not warnings appear. Warnings are therefore shown
	 * at most once per screen, and later presses go straight to errors or saving.
	 */
	private boolean warning_lanzado = false;
	/**
	 * Species list returned by cargaEspecies, shared by the row loading code, the species key
	 * listener and the dropdown click; the key listener replaces it with a freshly built one.
	 */
	ArrayAdapter<String> adapter = null;
	 /**
	  * Full text of the chosen species item. It starts null, and the text watcher resets it to
	  * empty on every edit. Only a dropdown pick, a typed key or loading an existing row sets it,
	  * and the save parses its prefix as the species key.
	  */
	 String valueAutoComplete;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captura_modulo_iii);
		try {
			txt_Error = (TextView) findViewById(R.id.txt_Error);
			txt_Warning = (TextView) findViewById(R.id.txt_Warning);
			txt_NumSitio = (TextView)findViewById(R.id.txt_NumSitio);
			txt_CveEspecie = (TextView)findViewById(R.id.txt_CveEspecie);
			txt_Arbol = (TextView)findViewById(R.id.txt_Arbol);
			txt_Especie = (AutoCompleteTextView) findViewById(R.id.txt_Especie);
			spn_Dominancia = (Spinner)findViewById(R.id.spn_Dominancia);
			txt_DiametroNormal = (TextView) findViewById(R.id.txt_DiametroNormal);
			txt_AlturaTotal = (TextView) findViewById(R.id.txt_AlturaTotal);
			txt_AlturaCopa = (TextView) findViewById(R.id.txt_AlturaCopa);
			txt_DiametroCopaNS = (TextView) findViewById(R.id.txt_DiametroCopaNS);
			txt_DiametroCopaEO = (TextView) findViewById(R.id.txt_DiametroCopaEO);
			spn_DanoFisico1 = (Spinner) findViewById(R.id.spn_DanoFisico1);  
			spn_UbicacionDano1 = (Spinner) findViewById(R.id.spn_UbicacionDano1);
			spn_DanoFisico2 = (Spinner) findViewById(R.id.spn_DanoFisico2);
			spn_UbicacionDano2 = (Spinner) findViewById(R.id.spn_UbicacionDano2);  
			spn_Sanidad = (Spinner) findViewById(R.id.spn_Sanidad);  
			spn_CalificacionSanidad = (Spinner) findViewById(R.id.spn_CalificacionSanidad);
			txt_Azimut = (TextView) findViewById(R.id.txt_Azimut);
			txt_Distancia = (TextView) findViewById(R.id.txt_Distancia);
			// Without extras nothing is loaded and no listeners are set, but the error text is
			// still cleared and hidden.
			Bundle parametros = getIntent().getExtras();
            if(parametros !=null)
            {            	
            	arbolId = parametros.getInt("arbolId");
            	controlId = parametros.getInt("controlId");
            	estado = parametros.getInt("estado");
            	// Combos are filled before the listeners and before any row data, so
            	// establecePosicion below has items to select and the species adapter exists for
            	// the lookup.
            	cargaCombos();
        		cargaListeners();
            	Manager manager = new Manager(getBaseContext());
            	if(controlId == 0)
        		{
        			// With no site the alert closes the screen, so no tree data is loaded.
        			lanzaAlerta();
        		}
        		else
        		{
        			if(arbolId == 0)
                	{
        				
                		// For a new tree the next tree number comes from the Manager. Tree 1 has
                		// azimuth and distance disabled and blank, which is why the save skips the
                		// minimum distance check for tree 1.
                		int numSigArbol = manager.numSigArbolModIII(controlId);
	                		if(numSigArbol == 1)
	                		{
	                			txt_Azimut.setEnabled(false);
	                			txt_Distancia.setEnabled(false);
		                		txt_Azimut.setText("");
		                		txt_Distancia.setText("");
	                		}
                		
	                	if(numSigArbol <= 5)
		                {
	                		int numSitio = 0;
	                		List<OModuloI> sitio = manager.listaModuloICompleto(controlId);
	                		numSitio = sitio.get(0).get_numero_sitio();
	                		txt_Arbol.setText(String.valueOf(numSigArbol));
		                	txt_NumSitio.setText(String.valueOf(numSitio));
		                }
	                	else
	                		lanzaAlertaArbol();
                	}
            		else
            		{	
            			int numSitio =0;
            			int numArbol =0;
            			// Existing tree: the row is read by its id, and its site number comes from
            			// the control id stored on the row rather than from the extras.
            			List<OModuloIII> arbol  = manager.listaModuloIII(arbolId);
            			if(arbol.size() >0)
            			{
            				List<OModuloI> sitio = manager.listaModuloICompleto(arbol.get(0).get_id_control());
            				numSitio = sitio.get(0).get_numero_sitio();
            				txt_NumSitio.setText(String.valueOf(numSitio));
            				numArbol = arbol.get(0).get_arbol();
        					txt_Arbol.setText(String.valueOf(numArbol));
            				// The stored species key is matched against each adapter item's text
            				// before the first dot, parsed as an integer. For example, a stored
            				// key of 12 selects the first item whose text starts with 12 followed
            				// by a dot.
            				if(arbol.get(0).get_especie_botanica() != 0){
            					int i = 0;
            					for(i = 0; i < adapter.getCount();i++)
     	   						{
     	   						    String [] k = adapter.getItem(i).toString().split("\\.");
     	   					   		if((Integer.parseInt(k[0])) == arbol.get(0).get_especie_botanica())
     	   					   			break;
     	   						}
            					//Si no se encontró la especie se toma la primera
            					if(i >= adapter.getCount())
            						i = 0;
     	   					    String [] j = adapter.getItem(i).toString().split("\\.");
     	   					    txt_CveEspecie.setText(j[0]);
     	   					    txt_Especie.setListSelection(i);
     							// setText fires the text watcher, which empties valueAutoComplete,
     							// so the value has to be assigned after this call, not before it.
     							txt_Especie.setText(adapter.getItem(i).toString());
     							valueAutoComplete = adapter.getItem(i).toString();
			        		}
			        		else
			        			txt_Especie.setListSelection(0);
            				// Spinners are positioned from the stored codes through
            				// establecePosicion, each after its list was filled by cargaCombos.
            				establecePosicion(spn_Dominancia, arbol.get(0).get_dominancia());
            				// Sizes are written only when greater than 0, so a stored 0 leaves the
            				// field blank instead of showing a zero.
            				if(arbol.get(0).get_diametro_normal() > 0)
            					txt_DiametroNormal.setText(String.valueOf(arbol.get(0).get_diametro_normal()));
            				if(arbol.get(0).get_altura_total() > 0)
            					txt_AlturaTotal.setText(String.valueOf(arbol.get(0).get_altura_total()));
            				if(arbol.get(0).get_altura_copa() > 0)
            					txt_AlturaCopa.setText(String.valueOf(arbol.get(0).get_altura_copa()));
            				if(arbol.get(0).get_diametro_copa_ns() > 0)
            					txt_DiametroCopaNS.setText(String.valueOf(arbol.get(0).get_diametro_copa_ns()));
            				if(arbol.get(0).get_diametro_copa_eo() > 0)
            					txt_DiametroCopaEO.setText(String.valueOf(arbol.get(0).get_diametro_copa_eo()));
            				establecePosicion(spn_DanoFisico1, arbol.get(0).get_dano_fisico_1());
            				establecePosicion(spn_UbicacionDano1, arbol.get(0).get_ubicacion_dano_1());
            				establecePosicion(spn_DanoFisico2, arbol.get(0).get_dano_fisico_2());
            				establecePosicion(spn_UbicacionDano2, arbol.get(0).get_ubicacion_dano_2());
            				establecePosicion(spn_Sanidad, arbol.get(0).get_sanidad());
            				// The rating options depend on the health choice, so the list is
            				// reloaded for the selected health before the stored rating is
            				// positioned. When the health listener fires later, it puts that same
            				// rating index back.
            				cargaCalifSanidad(spn_Sanidad.getSelectedItemPosition());
            				establecePosicion(spn_CalificacionSanidad, arbol.get(0).get_calificacion_sanidad());
            				
            				// The conditional mixes an empty string and a number, so a stored 0
            				// shows as an empty field and any other value shows as its text.
            				txt_Azimut.setText(String.valueOf((arbol.get(0).get_azimuth() == 0 ? "" : arbol.get(0).get_azimuth())));
            				txt_Distancia.setText(String.valueOf((arbol.get(0).get_distancia() == 0 ? "" : arbol.get(0).get_distancia())));
            				// Tree 1 is always shown without azimuth or distance, even if values
            				// were stored for it.
            				if(numArbol == 1)
	                		{
	                			txt_Azimut.setEnabled(false);
	                			txt_Distancia.setEnabled(false);
		                		txt_Azimut.setText("");
		                		txt_Distancia.setText("");
	                		}
	                		
            			}
            			else
            			{
            				// No row for the id: the screen falls back to tree 1, shows the
            				// control id in the site field and disables azimuth and distance.
            				txt_Arbol.setText("1");
            				txt_NumSitio.setText(String.valueOf(controlId));
            				txt_Azimut.setEnabled(false);
                			txt_Distancia.setEnabled(false);
	                		txt_Azimut.setText("");
	                		txt_Distancia.setText("");
            			}
            		}
        		}
            }
			// Reached only when nothing above threw. Otherwise the catch shows the message and the
			// stack trace in the error text instead.
			txt_Error.setText("");
			txt_Error.setVisibility(View.INVISIBLE);
		}
		catch(Exception ex )
		{
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n" + Arrays.toString(ex.getStackTrace()), getResources().getColor(R.color.color_Error));
		}
		//Enviamos resultado Ok
    	setResult(RESULT_OK);
	}
	
	/**
	 * Fills the species autocomplete and every spinner from resource arrays. Both damage pairs
	 * share the damage type and damage location lists. The health rating starts with the CalVacio
	 * list until a health choice swaps it through cargaCalifSanidad.
	 */
	public void cargaCombos()
	{
		adapter = cargaEspecies(txt_Especie, estado);
		cargaCombos(R.array.DominanciaValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_Dominancia);
		cargaCombos(R.array.DanFisicoValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_DanoFisico1);
		cargaCombos(R.array.UbDanoValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_UbicacionDano1);
		cargaCombos(R.array.DanFisicoValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_DanoFisico2);
		cargaCombos(R.array.UbDanoValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_UbicacionDano2);
		cargaCombos(R.array.SanidadValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_Sanidad);
		cargaCombos(R.array.CalVacioValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
	}
	
	/**
	 * Registers the listeners that keep dependent widgets in step. Each spinner listener calls
	 * limpiaFocus first. The three species listeners work together so that valueAutoComplete
	 * reflects the last species picked or keyed, or is empty after a free edit.
	 */
	private void cargaListeners()
	{
		spn_Dominancia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();   
				   // Position 9 blanks out the whole measurement section: the sizes are disabled,
				   // and every damage and health spinner is reset to its first item and disabled.
				   // The save compares the parsed dominance key with 9 and then stores zeros for
				   // all of these fields.
				   if(spn_Dominancia.getSelectedItemPosition() == 9)//	SI LA DOMINAIA ES MUERTO 
				   {
					   txt_DiametroNormal.setEnabled(false);
					   txt_AlturaTotal.setEnabled(false);
					   txt_AlturaCopa.setEnabled(false);
					   txt_DiametroCopaNS.setEnabled(false);
					   txt_DiametroCopaEO.setEnabled(false);
					   spn_DanoFisico1.setEnabled(false);	 
					   spn_DanoFisico1.setSelection(0);
					   spn_UbicacionDano1.setEnabled(false);	 
					   spn_UbicacionDano1.setSelection(0);
					   spn_DanoFisico2.setEnabled(false);	 
					   spn_DanoFisico2.setSelection(0);
					   spn_UbicacionDano2.setEnabled(false);	 
					   spn_UbicacionDano2.setSelection(0);
					   spn_Sanidad.setEnabled(false);	 
					   spn_Sanidad.setSelection(0);
					   spn_CalificacionSanidad.setEnabled(false);
					   spn_CalificacionSanidad.setSelection(0);
				   }
				   else
				   {
					   // Position 7 only forces crown height to 0 and disables that field; every
					   // other field keeps its current enabled state. A crown height of 0 passes
					   // the save's crown checks, since the minimum applies only above 0.
					   if(spn_Dominancia.getSelectedItemPosition() == 7)//SI LA DOMINANCIA ES BARRETERO
					   {	
						   txt_AlturaCopa.setText("0");
						   txt_AlturaCopa.setEnabled(false);   					   
					   }
					   else
					   {
						   // Any other position re-enables the five size fields, damage 1 and
						   // health.
						   txt_DiametroNormal.setEnabled(true);
						   txt_AlturaTotal.setEnabled(true);
						   txt_AlturaCopa.setEnabled(true);
						   txt_DiametroCopaNS.setEnabled(true);
						   txt_DiametroCopaEO.setEnabled(true);
						   spn_DanoFisico1.setEnabled(true);	
						   spn_Sanidad.setEnabled(true);	
					   }
				   }
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		spn_DanoFisico1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();
				   // Damage 1 drives its location and damage 2. Position 0 resets both to the
				   // first item and disables them, position 1 sets both to position 1 and disables
				   // them, and any other position lets the user choose. A change to damage 2 made
				   // here also runs its own listener, which applies the same rule to location 2.
				   if(spn_DanoFisico1.getSelectedItemPosition()==0)
				   {
					   spn_UbicacionDano1.setSelection(0);	   
					   spn_UbicacionDano1.setEnabled(false);
					   spn_DanoFisico2.setSelection(0);	   
					   spn_DanoFisico2.setEnabled(false);
				   }
				   else
				   { 
					   if(spn_DanoFisico1.getSelectedItemPosition()==1)
					   {
						   spn_UbicacionDano1.setSelection(1);
						   spn_UbicacionDano1.setEnabled(false);
						   spn_DanoFisico2.setSelection(1);	   
						   spn_DanoFisico2.setEnabled(false);
					   }
					   else
					   {					   
						   spn_UbicacionDano1.setEnabled(true);
						   spn_DanoFisico2.setEnabled(true);
					   }
				   }
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		spn_DanoFisico2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();
				   // Same rule as for damage 1, applied to location 2 only.
				   if(spn_DanoFisico2.getSelectedItemPosition()==0)
				   {
					   spn_UbicacionDano2.setSelection(0);	   
					   spn_UbicacionDano2.setEnabled(false);
				   }
				   else
				   { 
					   if(spn_DanoFisico2.getSelectedItemPosition()==1)
					   {
						   spn_UbicacionDano2.setSelection(1);
						   spn_UbicacionDano2.setEnabled(false);
					   }
					   else	   
						   spn_UbicacionDano2.setEnabled(true);
				   }
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		spn_Sanidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();
				   //lee valor
				   spn_CalificacionSanidad.setEnabled(true);
				   // The rating spinner is enabled and its current index saved. Its list is then
				   // swapped for the new health choice and the saved index is put back. Health at
				   // position 0 or 1 finally resets the rating to the first item and disables it.
				   int valCalidad = spn_CalificacionSanidad.getSelectedItemPosition();
				   //cambio combobox
				   cargaCalifSanidad(spn_Sanidad.getSelectedItemPosition());
				   //restablezco valor
				   spn_CalificacionSanidad.setSelection(valCalidad);				   
				   if(spn_Sanidad.getSelectedItemPosition() <= 1)
				   {
					   spn_CalificacionSanidad.setEnabled(false);
					   spn_CalificacionSanidad.setSelection(0);
				   }
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		// The two location listeners and the rating listener only clear focus.
		spn_UbicacionDano1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();  
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		spn_UbicacionDano2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();  
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		spn_CalificacionSanidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				   limpiaFocus();  
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   }
		   });
		
		txt_CveEspecie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { 
                	// Both the item prefix and the typed key are parsed as integers. An unmatched
                	// key, or one too long for an integer, leaves j at 0, so the first species is
                	// selected. A fresh adapter is walked, since the one in use keeps only the
                	// items matching the species shown.
                	if(txt_CveEspecie.getText().length() > 0){
                		int j = 0, clave = claveTecleada(txt_CveEspecie);
                		adapter = cargaEspecies(txt_Especie, estado);
                		for(int i = 0; i < adapter.getCount();i++)
                		{
                		    String [] k = adapter.getItem(i).toString().split("\\.");
                		   if((Integer.parseInt(k[0])) == clave)
                		   {
                			  j = i;
                			  break;  
                		   }
                		   	
                		}
                        txt_Especie.setListSelection(j);
                        txt_Especie.setText(adapter.getItem(j).toString());
                        valueAutoComplete = adapter.getItem(j).toString();
                	}
                }
            }
        });

		// A dropdown pick stores the item's full text and copies its prefix before the first dot
		// into the key field, so the two species widgets agree.
		txt_Especie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   @Override
			   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				   valueAutoComplete = adapter.getItem(position).toString();
				   String [] k = adapter.getItem(position).toString().split("\\.");
				   txt_CveEspecie.setText(k[0]);
			   }

			   
		   });
		
		txt_Especie.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, typed or from setText, clears the chosen species. Free text that was
				// never picked or keyed therefore leaves it empty, and the save reports the
				// species as missing.
				valueAutoComplete = "";
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	
	/**
	 * Swaps the rating list by health position. Positions 2 to 5 each load their own rating list,
	 * and any other position, including 0 and 1, loads the CalVacio list.
	 */
	public void cargaCalifSanidad(int pos)
	{
		switch(pos)
		{
			case 2:
				cargaCombos(R.array.CalSanParaMuerdagoValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
				break;
			case 3:
				cargaCombos(R.array.CalSanParaBarrenadorasDeYemasValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
				break;
			case 4:
				cargaCombos(R.array.CalSanParaDescortezadoresValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
				break;
			case 5:
				cargaCombos(R.array.CalSanParaDefoliadoresValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
				break;
			default:
				cargaCombos(R.array.CalVacioValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_CalificacionSanidad);
				break;
		
		}
	}
	
	/**
	 * Reads every widget into a new OModuloIII and validates it. Each failed rule is appended to
	 * sbError instead of stopping at the first one, so a single press lists every problem. Empty
	 * numeric fields count as 0, and text that is not a number throws and is shown through the
	 * catch.
	 */
	public void btnGuardar_onClick(View v)
	{
		OModuloIII arbol = new OModuloIII();
		StringBuilder sbError = new StringBuilder();
		StringBuilder sbMsjWarning = new StringBuilder();
		boolean boolErrors = false, boolWarnings = false;
		try
		{
			// A null valueAutoComplete means no species was ever picked or keyed. The widget
			// fields are null only if onCreate stopped before finding them.
			if(txt_NumSitio == null || txt_Arbol == null || txt_DiametroNormal == null || txt_AlturaTotal == null ||
					txt_AlturaCopa == null || txt_DiametroCopaNS == null || txt_DiametroCopaEO == null || spn_DanoFisico1 == null || 
					spn_UbicacionDano1 == null || spn_DanoFisico2 == null  || 
					spn_UbicacionDano2 == null || spn_Sanidad == null || spn_CalificacionSanidad == null  || 
					txt_Azimut == null || txt_Distancia == null || valueAutoComplete == null)
			{
				loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió un error en la aplicación. Debe llenar todos los campos.", getResources().getColor(R.color.color_Error));				
				return;
			}
			arbol.set_id_control(controlId);
			arbol.set_arbol(Integer.parseInt(txt_Arbol.getText().toString()));
			// An empty value means the species text was edited after being chosen.
			if(!valueAutoComplete.isEmpty())
				arbol.set_especie_botanica(Integer.parseInt(obtenCveDeCombo(valueAutoComplete)));
			else
			{
				sbError.append("**Campo [str] no especificado.\r\n".replace("[str]", "ESPECIE BOTANICA"));
				boolErrors = true;
			}
			// Spinner position 0 counts as not chosen. Any other position stores the key parsed
			// from the item's text through obtenCveDeCombo.
			if(spn_Dominancia.getSelectedItemPosition() != 0)
				arbol.set_dominancia(Integer.parseInt(obtenCveDeCombo(spn_Dominancia.getSelectedItem().toString())));
			else
			{
				sbError.append("**Campo [str] no especificado.\r\n".replace("[str]", "DOMINANCIA"));
				boolErrors = true;
			}
			// This compares the parsed dominance key, not the spinner position, with 9. For that
			// value every size, damage and health field is stored as 0, and none of their rules
			// apply.
			if(arbol.get_dominancia() != 9) //Si no es muerto
			{
				if(txt_DiametroNormal.getText().toString().compareTo("") != 0)
					arbol.set_diametro_normal(Double.parseDouble(txt_DiametroNormal.getText().toString()));
				else
					arbol.set_diametro_normal(0);
				
				// Example: an empty diameter is stored as 0 and fails the 7.5 minimum, and 160
				// fails the 150 maximum; 7.5 and 150 themselves pass.
				if(arbol.get_diametro_normal() < 7.5)
				{
					sbError.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
					boolErrors = true;
				}
				if(arbol.get_diametro_normal() > 150)
				{
					sbError.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
					boolErrors = true;
				}
				if(txt_AlturaTotal.getText().toString().compareTo("")!= 0)
					arbol.set_altura_total(Double.parseDouble(txt_AlturaTotal.getText().toString()));
				else
					arbol.set_altura_total(0);
				
				if(arbol.get_altura_total() < 1.3)
				{
					sbError.append("**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n");
					boolErrors = true;
				}
				if(arbol.get_altura_total() > 60)
				{
					sbError.append("**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n");
					boolErrors = true;
				}
				// Crown height may be left empty or 0. Otherwise it must be from 1.3 to 60 and
				// strictly below the total height, so a total of 10 with a crown of 10 fails.
				if(txt_AlturaCopa.getText().toString().compareTo("") != 0)
				{
					arbol.set_altura_copa(Double.parseDouble(txt_AlturaCopa.getText().toString()));
				
					if(arbol.get_altura_copa() < 1.3 && arbol.get_altura_copa() > 0)
					{
						sbError.append("**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n");
						boolErrors = true;
					}
					if(arbol.get_altura_copa() > 60)
					{
						sbError.append("**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n");
						boolErrors = true;
					}
					if(arbol.get_altura_copa() >= arbol.get_altura_total())
					{
						sbError.append("**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n");
						boolErrors = true;
					}
				}
				else
					arbol.set_altura_copa(0);
				
				// An empty crown diameter is stored as 0. That passes the check, and on the first
				// attempt it only draws a warning.
				if(txt_DiametroCopaNS.getText().toString().compareTo("") != 0)
					arbol.set_diametro_copa_ns(Double.parseDouble(txt_DiametroCopaNS.getText().toString()));
				else
					arbol.set_diametro_copa_ns(0);
				
				if(arbol.get_diametro_copa_ns() > 19)//para diametro de copa no hay mínimo
				{
					sbError.append("**Campo DIAMETRO COPA NORTE-SUR no debe ser mayor a 19m.\r\n");
					boolErrors = true;
				}
				if(txt_DiametroCopaEO.getText().toString().compareTo("") != 0)
					arbol.set_diametro_copa_eo(Double.parseDouble(txt_DiametroCopaEO.getText().toString()));
				else
					arbol.set_diametro_copa_eo(0);
				
				if(arbol.get_diametro_copa_eo() > 19)//para diametro de copa no hay mínimo
				{
					sbError.append("**Campo DIAMETRO COPA ESTE-OESTE no debe ser mayor a 19m.\r\n");
					boolErrors = true;
				}
				// A location is required for each damage type chosen, and damage 2 is read only
				// when damage 1 is set. With damage 1 empty, all four damage fields are stored as
				// 0.
				if(spn_DanoFisico1.getSelectedItemPosition() != 0)
				{
					arbol.set_dano_fisico_1(Integer.parseInt(obtenCveDeCombo(spn_DanoFisico1.getSelectedItem().toString())));
					if(spn_UbicacionDano1.getSelectedItemPosition() != 0)
						arbol.set_ubicacion_dano_1(Integer.parseInt(obtenCveDeCombo(spn_UbicacionDano1.getSelectedItem().toString())));
					else
						arbol.set_ubicacion_dano_1(0);
					if(arbol.get_ubicacion_dano_1() == 0)
					{
						sbError.append("**Si captura un DAÑO FISICO 1 debe capturar la UBICACION DEL DAÑO 1.\r\n");
						boolErrors = true;
					}
					if(spn_DanoFisico2.getSelectedItemPosition() != 0)
					{
						arbol.set_dano_fisico_2(Integer.parseInt(obtenCveDeCombo(spn_DanoFisico2.getSelectedItem().toString())));
						if(spn_UbicacionDano2.getSelectedItemPosition() != 0)
							arbol.set_ubicacion_dano_2(Integer.parseInt(obtenCveDeCombo(spn_UbicacionDano2.getSelectedItem().toString())));
						else
							arbol.set_ubicacion_dano_2(0);
						if(arbol.get_ubicacion_dano_2() == 0)
						{
							sbError.append("**Si captura un DAÑO FISICO 2 debe capturar la UBICACION DEL DAÑO 2.\r\n");
							boolErrors = true;
						}
					}
					else
					{
						arbol.set_dano_fisico_2(0);
						arbol.set_ubicacion_dano_2(0);
					}					
				}
				else
				{
					arbol.set_dano_fisico_1(0);
					arbol.set_ubicacion_dano_1(0);
					arbol.set_dano_fisico_2(0);
					arbol.set_ubicacion_dano_2(0);
				}	
				// Unlike the other spinners, health and its rating are stored as spinner positions
				// rather than as keys parsed from the item text. A rating is required only when
				// health is past position 1.
				if(spn_Sanidad.getSelectedItemPosition() != 0)
					arbol.set_sanidad(spn_Sanidad.getSelectedItemPosition());
				else
				{
					sbError.append("**Campo [str] no especificado.\r\n".replace("[str]", "SANIDAD"));
					boolErrors = true;
				}
				if(spn_Sanidad.getSelectedItemPosition() > 1)
				{
					if(spn_CalificacionSanidad.getSelectedItemPosition() != 0)
					{
						arbol.set_calificacion_sanidad(spn_CalificacionSanidad.getSelectedItemPosition());
					}
					else
					{
						sbError.append("**Campo [str] no especificado.\r\n".replace("[str]", "CALIFICACION DE LA SANIDAD"));
						boolErrors = true;
					}
				}
				else
					arbol.set_calificacion_sanidad(0);					
			}
			else
			{
				arbol.set_diametro_normal(0);
				arbol.set_altura_total(0);
				arbol.set_altura_copa(0);
				arbol.set_diametro_copa_ns(0);
				arbol.set_diametro_copa_eo(0);
				arbol.set_dano_fisico_1(0);	
				arbol.set_ubicacion_dano_1(0);
				arbol.set_dano_fisico_2(0);	
				arbol.set_ubicacion_dano_2(0);
				arbol.set_sanidad(0);	
				arbol.set_calificacion_sanidad(0);	
			}										
			// Azimuth must be a whole number, and only its maximum is checked, so 360 passes and
			// 361 fails.
			if(txt_Azimut.getText().toString().compareTo("") != 0)
				arbol.set_azimuth(Integer.parseInt(txt_Azimut.getText().toString()));
			else
				arbol.set_azimuth(0);
			if(arbol.get_azimuth() > 360)
			{
				sbError.append("**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n");
				boolErrors = true;
			}
			if(txt_Distancia.getText().toString().compareTo("") != 0)
				arbol.set_distancia(Double.parseDouble(txt_Distancia.getText().toString()));
			else
				arbol.set_distancia(0);
			// Tree 1 is exempt from the distance minimum because its fields are disabled and
			// blank. For other trees 0.05 fails and 0.1 passes, and any tree over 25 fails.
			if(arbol.get_distancia() < 0.1 && arbol.get_arbol() != 1)
			{
				sbError.append("**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n");
				boolErrors = true;
			}
			if(arbol.get_distancia() > 25)
			{
				sbError.append("**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n");
				boolErrors = true;
			}
			// The first press checks for empty crown diameters and an unset damage 1. If any
			// apply, only the warnings are shown and nothing is saved, even when errors exist. The
			// flag stays set, so the next press skips this block.
			if(!warning_lanzado){
				warning_lanzado = !warning_lanzado;
				if(arbol.get_diametro_copa_ns() == 0)
				{
					sbMsjWarning.append("Verificar diametro de copa NORTE-SUR.\r\n");
					boolWarnings = true;
				}
				if(arbol.get_diametro_copa_eo() == 0)
				{
					sbMsjWarning.append("Verificar diametro de copa ESTE-OESTE.\r\n");
					boolWarnings = true;
				}
				if(spn_DanoFisico1.getSelectedItemPosition() == 0)
				{
					sbMsjWarning.append("Verificar DAÑO FÍSICO 1.\r\n");
					boolWarnings = true;
				}
			}
			//Mostramos resultado de acuerdo a la bandera
			if(boolWarnings)
				loadErrMsg(txt_Warning, View.VISIBLE, sbMsjWarning.toString(), getResources().getColor(R.color.color_Warning));
			else
			{
				// With no warnings, errors block the save. Otherwise a new row is inserted when
				// arbolId is 0, or the loaded row is updated under its id, and a successful result
				// closes the screen.
				if(boolErrors)
					loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrieron los siguientes errores:\r\n" + sbError.toString(), getResources().getColor(R.color.color_Error));
				else //Si no hay ningún error podemos guardar
				{
					OResultadoProc objResultado;
					Manager manager = new Manager(getBaseContext());
					//Realizamos inserción o modificación en base de datos
					if(arbolId == 0)
						objResultado = manager.guardarModuloIII(arbol);
					else
					{
						arbol.set_id(arbolId);
						objResultado = manager.modificarModuloIII(arbol, false);
					}
					//Evaluamos resultado
					if(objResultado.is_estatError())
						loadErrMsg(txt_Error, View.VISIBLE, objResultado.get_descError(), getResources().getColor(R.color.color_Error));
					else
						finish(); 
				}
			}
		}
		catch(Exception ex )
		{
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n" + Arrays.toString(ex.getStackTrace()), getResources().getColor(R.color.color_Error));
		}
	}
	
	//MÉTODOS PARA ORIGINACIÓN DE LOS DATOS DE F02 A F03
	/**
	 * Metodo que pemite originar los datos desde F02 hacia F03
	 * @param context - Contexto
	 * @param controlId - Identificador interno del sitio para obtener el siguiente arbol
	 * @param numEspecie - Numero de especie
	 * @param dominancia - Dominancia
	 * @param diametroNormal - Diametro Normal
	 * @param alturaTotal - Altura total del arbol
	 * @param alturaCopa - Altura de copa del arbol
	 * @return String - descripción del resultado si se guardó sin error, mensaje de errores de validación en caso contrario
	 */
	public static String btnCopiarDesdeF02aF03(Context context, int controlId, String numEspecie, int dominancia, double diametroNormal, double alturaTotal, double alturaCopa)
	{
		String strError = "";
		boolean boolErrors = false;
		StringBuilder sbError = new StringBuilder();
		OModuloIII arbol = new OModuloIII();
		try
		{ 
			arbol.set_id_control(controlId);
			// The tree number comes from the Manager and is used as given.
			arbol.set_arbol(obtenerSiguienteArbol(context, controlId));
			// The regex ".-" matches any character followed by a hyphen. The species key is
			// therefore the text before the first such pair, parsed as an integer.
			String [] arraySplit = numEspecie.split(".-");
			arbol.set_especie_botanica(Integer.parseInt(arraySplit[0]));
			arbol.set_dominancia(dominancia);
			//*************************INICIO DE IGUAL A Ins_ModuloIII ****************************************
			if(arbol.get_dominancia() != 9) //Si no es muerto
			{
				arbol.set_diametro_normal(diametroNormal);
				
				if(arbol.get_diametro_normal() < 7.5)
				{
					sbError.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
					boolErrors = true;
				}
				if(arbol.get_diametro_normal() > 150)
				{
					sbError.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
					boolErrors = true;
				}
				arbol.set_altura_total(alturaTotal);
				
				if(arbol.get_altura_total() < 1.3)
				{
					sbError.append("**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n");
					boolErrors = true;
				}
				if(arbol.get_altura_total() > 60)
				{
					sbError.append("**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n");
					boolErrors = true;
				}
				arbol.set_altura_copa(alturaCopa);
				
				if(arbol.get_altura_copa() < 1.3 && arbol.get_altura_copa() > 0)
				{
					sbError.append("**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n");
					boolErrors = true;
				}
				if(arbol.get_altura_copa() > 60)
				{
					sbError.append("**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n");
					boolErrors = true;
				}
				if(arbol.get_altura_copa() > arbol.get_altura_total())
				{
					sbError.append("**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n");
					boolErrors = true;
				}
			}
			//*************************FIN DE IGUAL A Ins_ModuloIII ****************************************	
			if(boolErrors)
				strError = "**Ocurrieron los siguientes errores:\r\n" + sbError.toString();
			
			//Tenemos que insertar a la base de datos independientemente si hay error o no
			OResultadoProc objResultadoProc = new Manager(context).guardarModuloIII(arbol);
			// A failed save returns its error; a save with validation errors returns those errors.
			if(objResultadoProc.is_estatError() || !boolErrors)
				return objResultadoProc.get_descError();

			return strError;
		}
		catch(Exception ex)
		{
			// Exceptions, including a species text without a parsable number, are returned as text
			// instead of being thrown.
			return "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n" + Arrays.toString(ex.getStackTrace());
		}
	}
	
	/**
	 * Only delegates to the base class handler.
	 */
	@Override
	public void btnCancel_onClick(View v) {
		super.btnCancel_onClick(v);
	}
	
	/**
	 * Shown when onCreate has no site id. The dialog is not cancelable, so its button is the only
	 * way out.
	 */
	private void lanzaAlerta()
    {    			
			AlertDialog.Builder popDialog = new AlertDialog.Builder(this)
				.setTitle("¡Alerta!")
			    .setMessage("No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.".replace("[str]", "sitio"))
			    // The screen closes once the alert is read.
			    .setCancelable(false)
			    .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
		        @Override
				public void onClick(DialogInterface dialog, int i) {
		        	dialog.cancel();
		        	finish();
					}
				})
	    		;
		   popDialog.create().show();    		
    }
	
	/**
	 * Shown for a tree number above 5. Unlike the site alert, it only dismisses the dialog, so the
	 * screen stays open with both number fields blank.
	 */
	private void lanzaAlertaArbol()
    {    			
			AlertDialog.Builder popDialog = new AlertDialog.Builder(this)
				.setTitle("¡Alerta!")
			    .setMessage("Ya se han capturado los 5 árboles correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.")
	    		.setNeutralButton("Enterado", new DialogInterface.OnClickListener() {					
		        @Override
				public void onClick(DialogInterface dialog, int i) {
		        	dialog.cancel();
					}
				})
	    		;
		   popDialog.create().show();    		
    }
	/**
	 * Opens its own Manager from the given context, so the static copy method can get the next
	 * tree number without an activity instance.
	 */
	private static int obtenerSiguienteArbol(Context context, int controlId)
	{
		Manager manager = new Manager(context);		
		return manager.numSigArbolModIII(controlId);		
	}
}
