/*
 * Android screen that captures a new tree record for a site, or edits an existing one, and saves
 * it through Manager. onCreate reads arbolId, controlId and estado from the intent extras and
 * loads the species list and the dominance spinner before it attaches the listeners. It then shows
 * an alert when controlId is 0, pre-fills the next tree and site numbers when arbolId is 0, or
 * otherwise loads the stored record into the fields. The listeners keep the species code field,
 * the autocomplete text and valueAutoComplete in step. btnGuardar_onClick checks every field
 * against limits that depend on the dominance code, shows warnings on the first press only, then
 * inserts or updates and closes.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OModuloII;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class Ins_ModuloII extends AppCoreForDialogs {

	private TextView txt_Error, txt_Warning, txt_NumSitio, txt_CveEspecie,
					 txt_Arbol;
	private AutoCompleteTextView txt_Especie;
	
	private Spinner spn_Dominancia;
	
	private TextView txt_DiametroNormal, txt_AlturaTotal, txt_AlturaCopa;
	
	/**
	 * arbolId 0 means a new tree and controlId 0 means no site was chosen; estado is only passed
	 * on to cargaEspecies.
	 */
	private int arbolId=0, controlId=0, estado=0;
	/**
	 * Set on the first save press and never reset, so warnings can block saving only once per
	 * opening of the screen.
	 */
	private boolean warning_lanzado = false;
	
	/**
	 * Each entry reads "code.name"; every lookup parses the text before the first "." as an int,
	 * e.g. "12.Name" gives 12.
	 */
	ArrayAdapter<String> adapter=null;
	/**
	 * Holds the species entry chosen from the list or resolved from a typed code. It is null until
	 * first set, which makes save report that all fields must be filled; it is empty after any
	 * edit of the species text.
	 */
	String valueAutoComplete;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captura_modulo_ii);
		
		try
		{
			txt_Error = (TextView) findViewById(R.id.txt_Error);
			txt_Warning = (TextView) findViewById(R.id.txt_Warning);
			txt_NumSitio = (TextView) findViewById(R.id.txt_NumSitio);
			txt_CveEspecie = (TextView) findViewById(R.id.txt_CveEspecie);
			txt_Arbol = (TextView) findViewById(R.id.txt_Arbol);
			txt_Especie = (AutoCompleteTextView) findViewById(R.id.txt_Especie);
			
			spn_Dominancia = (Spinner) findViewById(R.id.spn_Dominancia);
			
			txt_DiametroNormal = (TextView) findViewById(R.id.txt_DiametroNormal);
			txt_AlturaTotal = (TextView) findViewById(R.id.txt_AlturaTotal);
			txt_AlturaCopa = (TextView) findViewById(R.id.txt_AlturaCopa);
			
			// Without extras nothing is loaded and no listeners are attached, and the ids stay 0.
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				arbolId = extras.getInt("arbolId");
				controlId = extras.getInt("controlId");
				estado = extras.getInt("estado");
				
				// The adapter must exist before the lookups below and before the focus and click
				// listeners use it.
				cargaCombos();
				cargaListeners();
				
				Manager bd = new Manager(getBaseContext());
				if(controlId==0)
				{
					lanzaAlerta();
				}
				else if(arbolId==0)
				{
					
					List<OModuloI> lModI;
					int num_sitio;
					
					// Only the first record is read. An empty list throws here, and the catch
					// below shows the exception text.
					lModI = bd.listaModuloICompleto(controlId);
					num_sitio  = lModI.get(0).get_numero_sitio();
					
					// The next free tree number for this site comes from the database, not from
					// local counting.
					String arbol = String.valueOf(bd.numSigArbolModII(controlId));
					txt_Arbol.setText(arbol);
					
					String numS = String.valueOf(num_sitio);
					txt_NumSitio.setText(numS);
				}
				else
				{
					// Existing tree: the site number comes from the record's own control id rather
					// than from controlId.
					List<OModuloII> lModII = bd.listaModuloII(arbolId);
					if(lModII.size()>0)
					{
						//Obtiene numero de sitio
						List<OModuloI> lModI = bd.listaModuloICompleto(lModII.get(0).get_id_control());
						
						String strNumSitio = String.valueOf(lModI.get(0).get_numero_sitio());
						txt_NumSitio.setText(strNumSitio);
						
						String strNumArbol = String.valueOf(lModII.get(0).get_arbol());
						txt_Arbol.setText(strNumArbol);
						
						// A species code of 0 leaves the species empty; otherwise its entry is
						// found by code.
						if(lModII.get(0).get_especie_botanica()!=0)
						{							
							int i=0;
							// Linear search stops at the first entry whose code matches; with no
							// match i ends equal to getCount and is reset to 0 below.
							for(i=0; i<adapter.getCount(); i++)
							{
								int cve = Integer.parseInt(adapter.getItem(i).toString().split(Pattern.quote("."))[0]);
								if(cve==lModII.get(0).get_especie_botanica())
									break;
							}
							// Si no se encuentra la clave se usa el primer elemento
							if(i>=adapter.getCount())
								i=0;
							String[] vSplitVE = adapter.getItem(i).toString().split(Pattern.quote("."));
							txt_CveEspecie.setText(vSplitVE[0]);
							txt_Especie.setListSelection(i);
							// setText fires the TextWatcher, which clears valueAutoComplete, so
							// the value is assigned only after the text.
							txt_Especie.setText(adapter.getItem(i).toString());
							valueAutoComplete = adapter.getItem(i).toString();
						}
						else
							txt_Especie.setListSelection(0);
						establecePosicion(spn_Dominancia, lModII.get(0).get_dominancia());
						
						txt_DiametroNormal.setText(String.valueOf(lModII.get(0).get_diametro_normal()));
						txt_AlturaTotal.setText(String.valueOf(lModII.get(0).get_altura_total()));
						txt_AlturaCopa.setText(String.valueOf(lModII.get(0).get_altura_copa()));
					}
					else
					{
						// With no stored record, the tree number defaults to 1 and controlId is
						// shown as the site number.
						txt_Arbol.setText("1");
						txt_NumSitio.setText(String.valueOf(controlId));						
					}
				}
			}
			
			// Messages are hidden only when setup finishes; after an exception this is skipped and
			// the error stays visible.
			txt_Warning.setText("");
			txt_Warning.setVisibility(View.INVISIBLE);
			txt_Error.setText("");
			txt_Error.setVisibility(View.INVISIBLE);
		}
	    catch(Exception ex)
	    {
	    	// String.valueOf turns a null exception message into "null" instead of failing the
	    	// concat.
	    	loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(ex.getStackTrace())), getResources().getColor(R.color.color_Error));
	    }
		
		// The result is OK even when setup failed or nothing was saved.
		setResult(RESULT_OK);
	}
	
	public void cargaCombos()
	{
		adapter = cargaEspecies(txt_Especie, estado);
		// Position 0 of this spinner counts as "not specified" on save.
		cargaCombos(R.array.DominanciaValues, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, spn_Dominancia);
	}
	
	private void cargaListeners()
	{
		spn_Dominancia.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				limpiaFocus();
				// Branches go by spinner position, while save checks the code parsed from the item
				// text. Position 9 zeroes diameter and crown height; position 7 zeroes crown
				// height and locks the field.
				if(spn_Dominancia.getSelectedItemPosition() ==9)
				{
					txt_DiametroNormal.setText("0");
					txt_AlturaCopa.setText("0");
					txt_AlturaCopa.setEnabled(true);
				}
				else if(spn_Dominancia.getSelectedItemPosition() ==7)
				{
					txt_AlturaCopa.setText("0");
					txt_AlturaCopa.setEnabled(false);
				}
				else
					txt_AlturaCopa.setEnabled(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		txt_CveEspecie.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Gaining focus wipes the species text so the typed code becomes the source.
				// Losing focus with a code picks the matching entry, or the first entry when none
				// matches.
				if(hasFocus)
				{
					txt_Especie.setListSelection(0);
					txt_Especie.setText("");
					valueAutoComplete="";
				}
				else
				{
					if(txt_CveEspecie.getText().length()>0)
					{
						int i=0, clave=claveTecleada(txt_CveEspecie);
						
						for(i=0; i<adapter.getCount(); i++)
						{
							int cve = Integer.parseInt(adapter.getItem(i).toString().split(Pattern.quote("."))[0]);
							if(cve==clave)
								break;
						}
						// Si no se encuentra la clave se usa el primer elemento
						if(i>=adapter.getCount())
							i=0;
						txt_Especie.setListSelection(i);
						// Same order as in onCreate: the text is set first so the watcher cannot
						// clear the value assigned next.
						txt_Especie.setText(adapter.getItem(i).toString());
						valueAutoComplete = adapter.getItem(i).toString();
					}
				}
			}
		});
		
		// Picking from the dropdown copies the code part of the entry into the code field.
		txt_Especie.setOnItemClickListener(new  OnItemClickListener() {
            @Override 
            public void onItemClick(AdapterView<?> parent, View arg1,
                                        int position, long arg3) {
            	valueAutoComplete = adapter.getItem(position).toString();
            	String[] vSplitVE = adapter.getItem(position).toString().split(Pattern.quote("."));
            	txt_CveEspecie.setText(vSplitVE[0]);
            }
        });
		
		txt_Especie.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change, typed or set in code, voids the chosen entry, so free text is never
				// saved as a species.
				valueAutoComplete="";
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
	 * Validation collects every error into one message. Warnings take precedence over errors, and
	 * either one stops the save.
	 */
	public void btnGuardar_onClick(View v)
	{
		boolean error = false;
		boolean warning = false;
		StringBuilder mensaje_e = new StringBuilder();
		StringBuilder mensaje_w = new StringBuilder();
		
		OModuloII mII = new OModuloII();
		

		try
		{
			// valueAutoComplete is the only check here that can fail in practice: it is null when
			// no species was set since the screen opened.
			if(txt_NumSitio!=null && txt_Arbol!=null && txt_DiametroNormal!=null 
					&& txt_AlturaTotal!=null && txt_AlturaCopa!=null && valueAutoComplete!=null)
			{
				//Establecer identificadores
				mII.set_id_control(controlId);
				// A non-numeric value throws and ends up in the catch message.
				mII.set_arbol(Integer.parseInt(txt_Arbol.getText().toString()));
				
				// ACTUALIZACIÓN ESPECIE BOTANICA //////////////////////////////////////
				if(!valueAutoComplete.isEmpty())
				{
					String s_esp = obtenCveDeCombo(valueAutoComplete);				
					mII.set_especie_botanica(Integer.parseInt(s_esp));
				}
				else
				{
					mensaje_e.append("**Campo [str] no especificado.\r\n".replace("[str]", "ESPECIE BOTANICA"));
					error=true;
				}
				
				//ACTUALIZACION DE DOMINANCIA ///////////////////////////////////////
				if(spn_Dominancia.getSelectedItemPosition()!=0)
				{
					// The dominance code is taken from the item text, not from the spinner
					// position.
					String s_dom = obtenCveDeCombo(spn_Dominancia.getSelectedItem().toString());
					mII.set_dominancia(Integer.parseInt(s_dom));
				}
				else
				{
					mensaje_e.append("**Campo [str] no especificado.\r\n".replace("[str]", "DOMINANCIA"));
					error = true;					
				}
				
				// For any dominance other than code 9, an empty diameter or height counts as 0 and
				// so fails the minimum, e.g. an empty diameter gives 0 < 7.5, which is an error.
				if(mII.get_dominancia() != 9)
				{
					//ACTUALIZACION DE DIAMETRO NORMAL //////////////////////////////////
					if(!txt_DiametroNormal.getText().toString().isEmpty())
					{
						double s_DiamNormal = Double.parseDouble(txt_DiametroNormal.getText().toString());
						mII.set_diametro_normal(s_DiamNormal);
					}
					else
						mII.set_diametro_normal(0);
					
					if(mII.get_diametro_normal()<7.5)
					{
						mensaje_e.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
						error=true;
					}
					
					if(mII.get_diametro_normal()>150)
					{
						mensaje_e.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
						error=true;
					}
						
					//ACTUALIZACION DE ALTURA TOTAL ///////////////////////////////////////
					if(!txt_AlturaTotal.getText().toString().isEmpty())
					{
						double s_AltTotal = Double.parseDouble(txt_AlturaTotal.getText().toString());
						mII.set_altura_total(s_AltTotal);
					}
					else
						mII.set_altura_total(0);
					
					if(mII.get_altura_total()<1.3)
					{
						mensaje_e.append("**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n");
						error=true;
					}
					
					if(mII.get_altura_total()>60)
					{
						mensaje_e.append("**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n");
						error=true;
					}
					
					//ACTUALIZACION DE ALTURA COPA ////////////////////////////////////////////
					if(!txt_AlturaCopa.getText().toString().isEmpty())
					{
						double s_AltCopa = Double.parseDouble(txt_AlturaCopa.getText().toString());
						mII.set_altura_copa(s_AltCopa);
						
						// For dominance outside 1–6 the crown height may be 0 but not strictly
						// between 0 and 1 (0.5 fails, 0 passes). Inside 1–6 it must be at least
						// 1.3.
						if((mII.get_dominancia()<1 || mII.get_dominancia()>6))
						{
							if(mII.get_altura_copa()<1 && mII.get_altura_copa()>0)
							{
								mensaje_e.append("**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n");
								error=true;
							}
							
						}
						else
						{
							if(mII.get_altura_copa()<1.3)
							{
								mensaje_e.append("**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n");
								error=true;
							}
						}
						
						if(mII.get_altura_copa()>60)
						{
							mensaje_e.append("**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n");
							error=true;
						}
						
						// Here crown height may equal total height; only a greater value is
						// rejected.
						if(mII.get_altura_copa()>mII.get_altura_total())
						{
							mensaje_e.append("**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n");
							error=true;
						}
					}
					else
						mII.set_altura_copa(0);
				}
				else
				{
					//ACTUALIZACION DE DIAMETRO NORMAL //////////////////////////////////					
					if(!txt_DiametroNormal.getText().toString().isEmpty())
					{
						double s_DiamNormal = Double.parseDouble(txt_DiametroNormal.getText().toString());
						mII.set_diametro_normal(s_DiamNormal);
					}
					else
						mII.set_diametro_normal(0);
					
					// For code 9, zero diameter is allowed; a non-zero value must be at least 7.5,
					// and 150 stays the maximum.
					if(mII.get_diametro_normal()!=0)
					{
						if(mII.get_diametro_normal()<7.5)
						{
							mensaje_e.append("**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n");
							error=true;
						}
					}
					if(mII.get_diametro_normal()>150)
					{
						mensaje_e.append("**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n");
						error=true;
					}
						
					//ACTUALIZACION DE ALTURA TOTAL ///////////////////////////////////////
					if(!txt_AlturaTotal.getText().toString().isEmpty())
					{
						double s_AltTotal = Double.parseDouble(txt_AlturaTotal.getText().toString());
						mII.set_altura_total(s_AltTotal);
					}
					else
						mII.set_altura_total(0);
					
					// Total height may be 0 or lie between 0.05 and 1.3 m.
					if(mII.get_altura_total()!=0)
					{
						if(mII.get_altura_total()<0.05)
						{
							mensaje_e.append("**Campo ALTURA TOTAL no debe ser menor a 0.05 mts.\r\n");
							error=true;
						}
					}					
					if(mII.get_altura_total()>1.3)
					{
						mensaje_e.append("**Campo ALTURA TOTAL no debe ser mayor a 1.3 m.\r\n");
						error=true;
					}
					
					//ACTUALIZACION DE ALTURA COPA ////////////////////////////////////////////
					if(!txt_AlturaCopa.getText().toString().isEmpty())
					{
						double s_AltCopa = Double.parseDouble(txt_AlturaCopa.getText().toString());
						mII.set_altura_copa(s_AltCopa);
						if(mII.get_altura_copa()<1 && mII.get_altura_copa()>0)
						{
							mensaje_e.append("**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n");
							error=true;
						}						
						if(mII.get_altura_copa()>60)
						{
							mensaje_e.append("**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n");
							error=true;
						}
						
						// Equal values are rejected here, including both being 0, e.g. crown "0"
						// set by the spinner with an empty total height.
						if(mII.get_altura_copa()>=mII.get_altura_total())
						{
							mensaje_e.append("**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n");
							error=true;
						}
					}
					else
						mII.set_altura_copa(0);
				}
				

				// The flag flips before the checks, so a second press skips warnings even if the
				// values are unchanged. For example, diameter 120 shows a warning on the first
				// press and saves on the second if nothing else is wrong.
				if(!warning_lanzado)
				{
					warning_lanzado = !warning_lanzado;
					if(mII.get_diametro_normal()>100)
					{
						mensaje_w.append("**Verificar DIAMETRO NORMAL es mayor a 100 cm.\r\n");
						warning = true;
					}
					if(mII.get_altura_total()>40)
					{
						mensaje_w.append("**Verificar ALTURA TOTAL sobrepasa los 40 mts.\r\n");
						warning = true;
					}
				}
				
				// When warnings show, errors from this press are not displayed and nothing is
				// saved.
				if(warning)
				{
					loadErrMsg(txt_Warning, View.VISIBLE, mensaje_w.toString(), getResources().getColor(R.color.color_Warning));
				}
				else if(error)
				{
					loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrieron los siguientes errores:\r\n".concat(mensaje_e.toString()), getResources().getColor(R.color.color_Error));
				}
				else
				{
					OResultadoProc retorno;
					Manager bd = new Manager(getBaseContext());
					
					// arbolId 0 inserts a new record; otherwise the record id is set so the
					// existing row is updated.
					if(this.arbolId==0)
						retorno = bd.guardarModuloII(mII);
					else
					{
						mII.set_id(this.arbolId);
						retorno = bd.modificarModuloII(mII, false);
					}
					// Only a successful save closes the screen; a failure shows the description
					// returned by the database layer.
					if(retorno.is_estatError())
						loadErrMsg(txt_Error, View.VISIBLE, retorno.get_descError(), getResources().getColor(R.color.color_Error));
					else
						finish();	
				}					
			}
			else
				loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió un error en la aplicación. Debe llenar todos los campos.", getResources().getColor(R.color.color_Error));
		}
		catch(Exception ex)
		{
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(ex.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	@Override
	public void btnCancel_onClick(View v)
	{
		super.btnCancel_onClick(v);
	}
	
	/**
	 * Shown when no site was chosen; the dialog cannot be dismissed except by its button.
	 */
	private void lanzaAlerta()	
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setTitle("¡Alerta!")
			.setMessage("No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.".replace("[str]", "sitio"))
			// The screen closes once the alert is read.
			.setCancelable(false)
			.setNeutralButton("Enterado",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
                // The dialog is closed before the activity finishes.
                dialog.cancel();
                finish();
            }
        }).create().show();
	}
}
