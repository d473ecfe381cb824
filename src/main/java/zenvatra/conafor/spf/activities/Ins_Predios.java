/*
 * Captures or edits a property record whose key joins the state key from the first spinner with
 * the typed remainder, together with a name and an optional size from a second spinner. When the
 * intent carries IdPredio, onCreate loads that record and selects the state matching the key's
 * first two characters. It then disables the state spinner and shows the rest of the key, the name
 * and the size. Spinner listeners move focus forward after a real choice. btnGuardar_onClick
 * validates, builds an OPredios marked as neither validated nor sent, and inserts when predioId is
 * 0 or updates otherwise.
 */
package zenvatra.conafor.spf.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OPredios;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;

public class Ins_Predios extends AppCoreForDialogs {

	private Spinner spn_Estado;
	private TextView txt_CvePredio;
	private TextView txt_NomPredio;
	private Spinner spn_Tamano;
	private TextView txt_Error;
	
	private Button btnSave;
	/**
	 * 0 makes save insert; otherwise it is the id of the record that save updates.
	 */
	private int predioId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.captura_predios);

		try
        {		
		 txt_Error = (TextView)findViewById(R.id.txt_Error);
		 spn_Estado = (Spinner)findViewById(R.id.spn_Estado);
		 // Made focusable in touch mode so the listeners' requestFocus calls can land on spinners
		 // and the button.
		 spn_Estado.setFocusableInTouchMode(true);
		 spn_Estado.setFocusable(true);
		 txt_CvePredio = (TextView)findViewById(R.id.txt_CvePredio);
		 txt_NomPredio = (TextView)findViewById(R.id.txt_NomPredio);
		 // Forward focus from the name goes straight to the size spinner.
		 txt_NomPredio.setNextFocusForwardId(R.id.spn_Tamano);
		 
		 spn_Tamano = (Spinner)findViewById(R.id.spn_Tamano);
		 spn_Tamano.setFocusableInTouchMode(true);
		 spn_Tamano.setFocusable(true);
		 
		 btnSave = (Button)findViewById(R.id.btn_Guardar);
		 btnSave.setFocusableInTouchMode(true);
		 btnSave.setFocusable(true);
		 
		 // Spinners are filled before the record is read, because the loading code searches their
		 // items.
		 cargaTamano();
		 cargaListeners();
		 
		 Bundle extras = getIntent().getExtras();
		 
		 if (extras != null)
		 {  
	          	// getInt gives 0 for a missing key.
	          	predioId = extras.getInt("IdPredio");
	          	
	          	Manager db = new Manager(getBaseContext());
	          	List<OPredios> lstPredios = db.listaPredios(predioId);
	          	
	          	// Only the first row is used. An empty list throws here, and the catch shows the
	          	// exception.
	          	OPredios pref = lstPredios.get(0);
	          	
	          	if(pref!=null){
	          		int idxEstado = 0;
	          		for (int item = 0; item < spn_Estado.getCount(); item++)
	          		{
	          			// A state item matches when its text starts with the key's first two
	          			// characters, e.g. a key starting "09" picks the item starting "09". With
	          			// no match the first item is selected.
	          			if (spn_Estado.
	          					getItemAtPosition(item).
	          						toString().
	          							startsWith(pref.get_clave().substring(0, 2)))
	          			{
	          				idxEstado = item;
	          				break;
	          			}
	          		}
	          		spn_Estado.setSelection(idxEstado);
	                // Disabled so the state part of an existing key stays as loaded.
	                spn_Estado.setEnabled(false);
	                
	                // Shows the key without its two-character state prefix, which the state
	                // spinner supplies on save.
	                txt_CvePredio.setText(pref.get_clave().substring(2));
	                txt_NomPredio.setText(pref.get_nombre());
	                
	                if (pref.get_tamano()==0){
	                	spn_Tamano.setSelection(0);
	                }else{
	                	int idxTamano = 0;
	                	for (int item = 0; item < spn_Tamano.getCount(); item++)
		          		{
		          			// Item text is reduced to digits by dropping its first four
		          			// characters, the commas and the " (m²)" suffix, then compared with
		          			// the stored size. E.g. a remainder "1,000 (m²)" becomes "1000". Save
		          			// parses items the same way.
		          			if (spn_Tamano.getItemAtPosition(item).toString().substring(4).
		          					replace(",","").replace(" (m²)", "").equals(String.valueOf(pref.get_tamano()))){
		          				idxTamano = item;
		          				break;
		          			}
		          		}
	                	spn_Tamano.setSelection(idxTamano);
	                }
	          	}
	          	
                
		 }
		 
		 txt_Error.setText("");
         txt_Error.setVisibility(View.INVISIBLE);
      

        } catch (Exception ex) { String msg =  "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage() + " Código: \r\n"+ Arrays.toString(ex.getStackTrace()); loadErrMsg(txt_Error, View.VISIBLE, msg, getResources().getColor(R.color.color_Error)); }
		
		setResult(RESULT_OK);
		
	}

	
	
	private void cargaTamano() {
		cargaCombos(R.array.EstadosValues, android.R.layout.simple_spinner_item,android.R.layout.simple_spinner_dropdown_item, spn_Estado);
		cargaCombos(R.array.TamSitiosValues, android.R.layout.simple_spinner_item,android.R.layout.simple_spinner_dropdown_item, spn_Tamano);
	}
	
	private void cargaListeners(){
		spn_Estado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int idx, long id)
            {	
            	limpiaFocus();
            	
                // Position 0 counts as no choice, so only a real state moves focus to the key
                // field.
                if (spn_Estado.getSelectedItemPosition() != 0) { 	                
                    txt_CvePredio.requestFocus();
                }
            }
             
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            	
            }
        });
		
		spn_Tamano.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int idx, long id)
            {	
            	limpiaFocus();
            	
                if (spn_Tamano.getSelectedItemPosition() != 0) { 	                
                    btnSave.requestFocus();
                }
            }
             
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            	
            }
        });
	}

	public void btnGuardar_onClick(View v) 
    {
		OPredios oPre= new OPredios();
		 boolean estatusError = false;
	     StringBuilder sbErrorMessages = new StringBuilder();
        
        	  if (txt_CvePredio== null && txt_NomPredio==null) 
              { 
              	loadErrMsg(txt_Error, View.VISIBLE, "**La clave y el nombre no deben estar vacios.", getResources().getColor(R.color.color_Error)); 
              } else {
              // Every check appends its message, so all problems are shown at once.
              if (spn_Estado.getSelectedItemPosition() == 0) { sbErrorMessages.append("**Debe seleccionar un ESTADO.\r\n"); estatusError = true; }
              
              if (txt_CvePredio.getText().toString().isEmpty()) { sbErrorMessages.append("**Campo CLAVE no puede ser vacio.\r\n"); estatusError = true; }
              else{
            	  // The typed part must have at least 6 characters, e.g. "12345" is rejected.
            	  if (txt_CvePredio.getText().toString().length()<6){ sbErrorMessages.append("**La clave no debe ser menor a 6 caracteres.\r\n"); estatusError = true; }
              }          
             
              // Built only when both parts exist: the key from the selected state's text, via
              // obtenCveDeCombo, prefixed to the typed text.
              if(spn_Estado.getSelectedItemPosition() != 0 && !txt_CvePredio.getText().toString().isEmpty())
            	  oPre.set_clave(obtenCveDeCombo(spn_Estado.getSelectedItem().toString())+txt_CvePredio.getText().toString());
                
              if (!txt_NomPredio.getText().toString().isEmpty()) { oPre.set_nombre(txt_NomPredio.getText().toString());} 
              else { sbErrorMessages.append("**Campo NOMBRE no puede estar vacio.\r\n"); estatusError = true; }
              
              // Position 0 stores size 0; other items are stripped as in onCreate and parsed, so
              // item text must reduce to an integer.
              if(spn_Tamano.getSelectedItemPosition()==0)
            	  oPre.set_tamano(0);
              else
            	  oPre.set_tamano(Integer.parseInt(spn_Tamano.getSelectedItem().toString().substring(4).replace(",", "").replace(" (m²)", "")));
              
              // Both inserted and updated records are saved as not validated and not sent.
              oPre.set_validado(false);
              oPre.set_enviado(false);
              
              // Any collected error stops here, before the database is opened.
              if (estatusError) { loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrieron los siguientes errores:\r\n" + sbErrorMessages.toString(), getResources().getColor(R.color.color_Error)); return; }
              
              
              OResultadoProc resultado;
              Manager mgrDB = new Manager(getBaseContext());
              
              if (predioId == 0)
              {
            	  resultado =mgrDB.guardarPredios(oPre);
              }
              else
              {
            	  // An update needs the stored id on the object.
            	  oPre.set_id(predioId);            	  
            	  resultado = mgrDB.modificarPredios(oPre);
              }
              
              // On failure the screen stays open with the database's description; success closes
              // it.
              if (resultado.is_estatError()) 
              {
            	  loadErrMsg(txt_Error, View.VISIBLE,  resultado.get_descError(), getResources().getColor(R.color.color_Error));
              }
              else
              {
            	  Ins_Predios.this.finish();
              }
              }
    }
	
	@Override
	public void btnCancel_onClick(View v)
	{ 
		super.btnCancel_onClick(v);
	}

}
