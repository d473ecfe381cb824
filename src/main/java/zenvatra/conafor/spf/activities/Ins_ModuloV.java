/*
 * Captures or edits one regeneration record for a sampling site. onCreate reads regeneracionId,
 * controlId and estado from the intent extras and fills the distribution spinner and the species
 * autocomplete. It then does one of three things: it shows an alert that closes the screen, it
 * loads the stored record into the fields, or it prepares a blank form showing the site number.
 * The chosen species is kept in valueAutoComplete, which list picks and the key field set and
 * which typing in the species field clears. btnGuardar_onClick parses and validates the fields,
 * then inserts or updates through Manager and finishes only on success.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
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
import zenvatra.conafor.spf.objects.OModuloV;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;

public class Ins_ModuloV extends AppCoreForDialogs {

	private TextView txt_Error;
	private TextView txt_NumSitio;
	private TextView txt_CveEspecie;
	private AutoCompleteTextView txt_Especie;
	private Spinner spn_Distribucion;

	private TextView txt_Tamano;

	private TextView txt_Frecuencia025;
	private TextView txt_EdadMedia025;
	private TextView txt_DiametroMedioRegeneracion025;

	private TextView txt_Frecuencia151;
	private TextView txt_EdadMedia151;
	private TextView txt_DiametroMedioRegeneracion151;

	private TextView txt_Frecuencia275;
	private TextView txt_EdadMedia275;
	private TextView txt_DiametroMedioRegeneracion275;
	
	/**
	 * Id of the record being edited; 0 makes save insert a new record instead of updating.
	 */
	private int regeneracionId = 0;
    /**
     * Id of the parent site record; 0 (also what getInt gives for a missing key) makes onCreate
     * show the closing alert.
     */
    private int controlId = 0;
    /**
     * Passed to cargaEspecies each time the species list is built.
     */
    private int estado = 0;
    
    /**
     * Full text of the chosen species entry. It is null until an entry is chosen and empty after
     * any edit of the species field, and save rejects both.
     */
    String valueAutoComplete;
    /**
     * Species entries as strings whose part before the first dot is parsed as the integer key,
     * e.g. an entry "15.x" gives key 15.
     */
    ArrayAdapter<String> adapter = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.captura_modulo_v);

		try
        {		
		 txt_Error = (TextView)findViewById(R.id.txt_Error);
		 txt_NumSitio = (TextView)findViewById(R.id.txt_NumSitio);
		 txt_CveEspecie = (TextView)findViewById(R.id.txt_CveEspecie);
		 txt_Especie = (AutoCompleteTextView)findViewById(R.id.txt_Especie);
		 spn_Distribucion = (Spinner)findViewById(R.id.spn_Distribucion);
		 txt_Tamano = (TextView)findViewById(R.id.txt_Tamano);
		 
		 txt_Frecuencia025= (TextView)findViewById(R.id.txt_Frecuencia025);
		 txt_EdadMedia025 = (TextView)findViewById(R.id.txt_EdadMedia025);
		 txt_DiametroMedioRegeneracion025 = (TextView)findViewById(R.id.txt_DiametroMedioRegeneracion025);
		 
		 txt_Frecuencia151 = (TextView)findViewById(R.id.txt_Frecuencia151);
		 txt_EdadMedia151 = (TextView)findViewById(R.id.txt_EdadMedia151);
		 txt_DiametroMedioRegeneracion151 = (TextView)findViewById(R.id.txt_DiametroMedioRegeneracion151);
		
		 txt_Frecuencia275 = (TextView)findViewById(R.id.txt_Frecuencia275);
		 txt_EdadMedia275 = (TextView)findViewById(R.id.txt_EdadMedia275);
		 txt_DiametroMedioRegeneracion275  = (TextView)findViewById(R.id.txt_DiametroMedioRegeneracion275);
		
		 Bundle extras = getIntent().getExtras();
		 
		 if (extras != null)
		 {  
	        	regeneracionId = extras.getInt("regeneracionId");	        	
	          	controlId = extras.getInt("controlId");
	          	estado = extras.getInt("estado");
	          	// Combos are loaded first because the species search below walks adapter.
	          	// Listeners are attached before the fields are filled, so the text watcher fires
	          	// on the values set here.
	          	cargaCombos();
	        	cargaListeners();
	        	
	        	Manager db = new Manager(getBaseContext());
	        	// The alert's only button finishes the activity, so no save can happen without a
	        	// parent site.
	        	if(controlId==0){
	        		lanzaAlerta();
	        	}else{
		        	// A non-empty result means an existing record; only its first row is used.
		        	List<OModuloV> lstRegeneracion = db.listaModuloV(regeneracionId);
		        	
		        	
		        	if(lstRegeneracion.size()>0){
		                
		                // The site number comes from the parent row found through the stored
		                // record's own control id, not through the controlId extra. An empty
		                // parent list makes get(0) throw, and the catch below shows it.
		                List<OModuloI> lstPrincipal = db.listaModuloICompleto(lstRegeneracion.get(0).get_id_control());
		                int sitio = lstPrincipal.get(0).get_numero_sitio();
		                
		                txt_NumSitio.setText(String.valueOf(sitio));
		                // A species of 0 leaves the species field empty and valueAutoComplete
		                // null, so the user must pick one before saving.
		                if(lstRegeneracion.get(0).get_especie_botanica() !=0){
			                
		                	// Linear search for the entry whose leading key equals the stored
		                	// species, e.g. stored 15 matches an entry starting "15.". With no
		                	// match idx stays 0 and the first entry is shown. A non-numeric prefix
		                	// throws NumberFormatException, reported by the catch.
		                	int idx = 0;
			        		for(int item=0; item<adapter.getCount(); item++){
			        			String valor[]= adapter.getItem(item).toString().split("\\.");
			        			int valorNum = Integer.parseInt(valor[0]);
			        			if(valorNum == lstRegeneracion.get(0).get_especie_botanica()){
			        				idx = item;
			        				break;
			        			}
			        		}
			                
			                String valorEspecie[]= adapter.getItem(idx).toString().split("\\.");
			                txt_CveEspecie.setText(valorEspecie[0]);
			                txt_Especie.setListSelection(idx);
			                // setText fires the text watcher, which empties valueAutoComplete, so
			                // the value must be assigned after this call and not before.
			                txt_Especie.setText(adapter.getItem(idx).toString());
			                valueAutoComplete = adapter.getItem(idx).toString();
		                }else{
		                	txt_Especie.setListSelection(0);
		                }
		                
		                establecePosicion(spn_Distribucion,lstRegeneracion.get(0).get_distribucion());
		                txt_Tamano.setText(String.valueOf(lstRegeneracion.get(0).get_tamano()));
		                
		                txt_Frecuencia025.setText(String.valueOf(lstRegeneracion.get(0).get_frecuencia_025()));
		                txt_EdadMedia025.setText(String.valueOf(lstRegeneracion.get(0).get_edad_media_025()));
		                txt_DiametroMedioRegeneracion025.setText(String.valueOf(lstRegeneracion.get(0).get_diametro_medio_025()));
		                
		                txt_Frecuencia151.setText(String.valueOf(lstRegeneracion.get(0).get_frecuencia_151()));
		                txt_EdadMedia151.setText(String.valueOf(lstRegeneracion.get(0).get_edad_media_151()));
		                txt_DiametroMedioRegeneracion151.setText(String.valueOf(lstRegeneracion.get(0).get_diametro_medio_151()));
		                
		                txt_Frecuencia275.setText(String.valueOf(lstRegeneracion.get(0).get_frecuencia_275()));
		                txt_EdadMedia275.setText(String.valueOf(lstRegeneracion.get(0).get_edad_media_275()));
		                txt_DiametroMedioRegeneracion275.setText(String.valueOf(lstRegeneracion.get(0).get_diametro_medio_275()));
		        	}
		        	else{
		        		// No stored row yet: the site number comes from the controlId extra
		        		// instead of a stored record.
		        		List<OModuloI> lstPrincipal = db.listaModuloICompleto(controlId);
		        		int sitio = lstPrincipal.get(0).get_numero_sitio();
		        		
		        		txt_NumSitio.setText(String.valueOf(sitio));
		        		txt_Tamano.setText("9");//Default
		        	}
	        	}
		 }
		 
		 // Reached only without an exception; after one, the catch leaves the message visible
		 // instead.
		 txt_Error.setText("");
         txt_Error.setVisibility(View.INVISIBLE);
      

        } catch (Exception ex) { String msg =  "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n"+ Arrays.toString(ex.getStackTrace()); loadErrMsg(txt_Error, View.VISIBLE, msg, getResources().getColor(R.color.color_Error)); }
		
		// Set whatever happened above, including after an exception or the alert.
		setResult(RESULT_OK);
		
	}
	
	/**
	 * Fills spn_Distribucion from the RegeneracionValues array and stores the species adapter
	 * built for estado, which the lookups and listeners read.
	 */
	public void cargaCombos(){
		cargaCombos(R.array.RegeneracionValues, android.R.layout.simple_spinner_item,android.R.layout.simple_spinner_dropdown_item, spn_Distribucion);
		
		adapter = cargaEspecies(txt_Especie, estado);
	}
	
	/**
	 * Keeps the key field and the species field in step: a list pick writes its key, leaving the
	 * key field picks the matching species, and typing in the species field voids the last pick.
	 */
	private void cargaListeners(){
		spn_Distribucion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int idx, long id)
            {
            	limpiaFocus();
            }
             
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            	
            }
        });
		
		txt_CveEspecie.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
            	
            	// On leaving the key field, the typed key is matched to an entry of a fresh adapter,
            	// since the one in use keeps only the entries matching the species shown. An
            	// unknown key, or one too long for an integer, falls back to the first entry.
            	if(!hasFocus){   
                if (txt_CveEspecie.getText().length() > 0)
                {
                	int idx = 0, clave = claveTecleada(txt_CveEspecie);
                	adapter = cargaEspecies(txt_Especie, estado);
	        		for(int item=0; item<adapter.getCount(); item++){
	        			String valor[]= adapter.getItem(item).toString().split("\\.");
	        			int valorNum = Integer.parseInt(valor[0]);
	        			if(valorNum == clave){
	        				idx = item;
	        				break;
	        			}
	        		}
	        		txt_Especie.setListSelection(idx);
	        		// As in onCreate, setText clears valueAutoComplete through the watcher, so it
	        		// is reassigned on the next line.
	        		txt_Especie.setText(adapter.getItem(idx).toString());
	        		valueAutoComplete = adapter.getItem(idx).toString();
                }
            	}
            	}			
		});
		
		txt_Especie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
				
				// Stores the picked entry and copies its numeric key, the text before the first
				// dot, into the key field.
				valueAutoComplete = adapter.getItem(idx).toString();				
				String valor[]= adapter.getItem(idx).toString().split("\\.");
                txt_CveEspecie.setText(valor[0]);
			}
		});
		
		txt_Especie.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, including the setText calls in this class. Only a list
				// pick or leaving the key field sets the value again.
				valueAutoComplete = "";
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Builds an OModuloV from the form and collects every validation message before showing them
	 * together. It then inserts when regeneracionId is 0 and updates otherwise.
	 */
	public void btnGuardar_onClick(View v) 
    {
		OModuloV oMod= new OModuloV();
		 boolean estatusError = false;
		 StringBuilder sbErrorMessages = new StringBuilder();
        
        try
        { 
        	  // valueAutoComplete is null when no species was ever chosen, and this branch reports
        	  // that as an incomplete form.
        	  if (txt_NumSitio == null || txt_Frecuencia025 == null || spn_Distribucion == null || txt_EdadMedia025 == null
        	  || txt_DiametroMedioRegeneracion025 == null || txt_Frecuencia151 == null || txt_EdadMedia151 == null || txt_DiametroMedioRegeneracion151 == null
        	  || txt_Frecuencia275 == null || txt_EdadMedia275 == null || txt_DiametroMedioRegeneracion275 == null || valueAutoComplete == null) {
                loadErrMsg(txt_Error, View.VISIBLE,"**Ocurrió un error en la aplicación. Debe llenar todos los campos.",	getResources().getColor(R.color.color_Error));
        	  }else{
              
              
              oMod.set_id_control(controlId);
              // An empty size is stored as 0, like the other numeric fields.
              oMod.set_tamano(txt_Tamano.getText().toString().isEmpty() ? 0 : Integer.parseInt(txt_Tamano.getText().toString()));
              // The distribution key is cut from the selected spinner text by obtenCveDeCombo and
              // must parse as an integer, or the catch reports the exception.
              oMod.set_distribucion(Integer.parseInt(obtenCveDeCombo(spn_Distribucion.getSelectedItem().toString())));
              
              // Empty here means the species field was edited after the last pick.
              if(!valueAutoComplete.isEmpty()){
            	  oMod.set_especie_botanica(Integer.parseInt(obtenCveDeCombo(valueAutoComplete)));
              }else{
            	  sbErrorMessages.append("**Campo [str] no especificado.\r\n".replace("[str]","ESPECIE BOTANICA"));
            	  estatusError= true;
              }
              
              // Each blank count or age is stored as 0. Non-numeric text throws and is shown by
              // the catch instead of a field message.
              if(!txt_Frecuencia025.getText().toString().isEmpty()){
            	  oMod.set_frecuencia_025(Integer.parseInt(txt_Frecuencia025.getText().toString()));
              }else{
            	  oMod.set_frecuencia_025(0);
              }
              
              if(!txt_EdadMedia025.getText().toString().isEmpty()){
            	  oMod.set_edad_media_025(Integer.parseInt(txt_EdadMedia025.getText().toString()));
              }else{
            	  oMod.set_edad_media_025(0);
              }
              
              if(!txt_DiametroMedioRegeneracion025.getText().toString().isEmpty()){
            	  oMod.set_diametro_medio_025(Double.parseDouble(txt_DiametroMedioRegeneracion025.getText().toString()));
              }else{
            	  oMod.set_diametro_medio_025(0);
              }
              
              // A diameter above 10 is rejected, e.g. 10 passes and 10.5 fails. Checking goes on
              // so every message is gathered.
              if(oMod.get_diametro_medio_025()>10 && oMod.get_diametro_medio_025() != 0){
            	  sbErrorMessages.append("**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n");
            	  estatusError= true;
              }
              
              if(!txt_Frecuencia151.getText().toString().isEmpty()){
            	  oMod.set_frecuencia_151(Integer.parseInt(txt_Frecuencia151.getText().toString()));
              }else{
            	  oMod.set_frecuencia_151(0);
              }
              
              if(!txt_EdadMedia151.getText().toString().isEmpty()){
            	  oMod.set_edad_media_151(Integer.parseInt(txt_EdadMedia151.getText().toString()));
              }else{
            	  oMod.set_edad_media_151(0);
              }
              
              if(!txt_DiametroMedioRegeneracion151.getText().toString().isEmpty()){
            	  oMod.set_diametro_medio_151(Double.parseDouble(txt_DiametroMedioRegeneracion151.getText().toString()));
              }else{
            	  oMod.set_diametro_medio_151(0);
              }
              
              if(oMod.get_diametro_medio_151() > 10 && oMod.get_diametro_medio_151()!=0){
            	  sbErrorMessages.append("**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n");
            	  estatusError= true;
              }
              
              if(!txt_Frecuencia275.getText().toString().isEmpty()){
            	  oMod.set_frecuencia_275(Integer.parseInt(txt_Frecuencia275.getText().toString()));
              }else{
            	  oMod.set_frecuencia_275(0);
              }
              
              if(!txt_EdadMedia275.getText().toString().isEmpty()){
            	  oMod.set_edad_media_275(Integer.parseInt(txt_EdadMedia275.getText().toString()));
              }else{
            	  oMod.set_edad_media_275(0);
              }
              
              if(!txt_DiametroMedioRegeneracion275.getText().toString().isEmpty()){
            	  oMod.set_diametro_medio_275(Double.parseDouble(txt_DiametroMedioRegeneracion275.getText().toString()));
              }else{
            	  oMod.set_diametro_medio_275(0);
              }
              
              if(oMod.get_diametro_medio_275()>10 && oMod.get_diametro_medio_275() != 0){
            	  sbErrorMessages.append("**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n");
            	  estatusError = true;
              }
              
              // Any collected error stops here, before the database is opened.
              if (estatusError) { loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrieron los siguientes errores:\r\n" + "\r\n" + sbErrorMessages.toString(), getResources().getColor(R.color.color_Error)); return; }              

              OResultadoProc resultado;
              Manager mgrDB = new Manager(getBaseContext());
              
              if (regeneracionId == 0)
              {
            	  resultado =mgrDB.guardarModuloV(oMod);
              }
              else
              {
            	  // An update needs the id of the stored record on the object.
            	  oMod.set_id(regeneracionId);            	  
            	  resultado = mgrDB.modificarModuloV(oMod);
              }
              
              // On failure the screen stays open with the database's description; success closes
              // it.
              if (resultado.is_estatError()) 
              {
            	  loadErrMsg(txt_Error, View.VISIBLE,  resultado.get_descError(), getResources().getColor(R.color.color_Error));
              }
              else
              {
            	  Ins_ModuloV.this.finish();
              }
                }

        } catch (Exception ex) { String msg =  "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n"+ Arrays.toString(ex.getStackTrace()); loadErrMsg(txt_Error, View.VISIBLE, msg, getResources().getColor(R.color.color_Error)); } 
    }
	
	@Override
	public void btnCancel_onClick(View v)
	{ 
		super.btnCancel_onClick(v);
	}
	
	private void lanzaAlerta(){

        // The placeholder is replaced to form the alert text.
        String stMessage = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.".replace("[str]", "sitio");
        
            AlertDialog.Builder builder = new  AlertDialog.Builder(this);
            
            builder.setTitle("¡Alerta!")
                   .setMessage(stMessage)
                   // The screen closes once the alert is read.
                   .setCancelable(false)
                   .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Closing the dialog alone would leave the empty form open, so the activity is
                    // finished too.
                    dialog.cancel();
                    Ins_ModuloV.this.finish();
                }
            });
            builder.create().show(); 
    }

}
