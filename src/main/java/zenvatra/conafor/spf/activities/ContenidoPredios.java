/*
 * Lists predio records from the local database through Manager, shows their total and an online
 * indicator, and turns list taps into actions. A short tap opens ContenidoModuloI for the tapped
 * row. A long press copies the row's visible values into shared fields such as cid and cve, then
 * offers a menu that depends on whether the record is validated. The menu's add, modify, delete,
 * validate, transfer and export actions all read those fields, so they act on whichever row was
 * last pressed. Export runs in a background task that writes an Excel file to a folder taken from
 * preferences. Most failures are caught and shown in txt_Error through loadErrMsg.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import zenvatra.conafor.spf.adapters.AdapPredios;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.extras.Excel;
import zenvatra.conafor.spf.general.activities.AppCore;
import zenvatra.conafor.spf.objects.OPredios;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContenidoPredios extends AppCore implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{
	
	private ListView lstMenu;
	private TextView txt_VwTotals, txt_CvePredioId, txt_CvePredio, txt_NomPredio, txt_Validacion, txt_Enviado, txt_Error, txt_FileName;
	/**
	 * Colored with the online color or the error color as a connectivity indicator; it shares its
	 * name with the isOnline() check it reflects.
	 */
	FrameLayout isOnline;
	
	private final int BUFFER_SIZE = 1024;
	private String filePath = "", zipPath = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.opcion_predios);
	
	    try{
	    	txt_Error = (TextView)findViewById(R.id.txt_Error);
	    	txt_VwTotals = (TextView)findViewById(R.id.txt_VwTotals);
	    	
	    	isOnline = (FrameLayout)findViewById(R.id.isOnline);
	    	
	    	setPantallaActiva(enumPantallas.PREDIOS);
	    	
	    	// The result is set to OK up front, and nothing shown here sets another, so the caller
	    	// sees RESULT_OK whenever this screen closes.
	    	setResult(RESULT_OK);
	    }catch(Exception e){
			// String.valueOf turns a null exception message into the text "null", so the concat
			// chain cannot fail on it.
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		try{	
			// The totals and the list reload every time the screen resumes, so records added or
			// edited in other screens appear on return.
			loadTotals();
			loadData();
			
			if(isOnline())
        		isOnline.setBackgroundColor(getResources().getColor(R.color.color_OnLine));
    		else
    			isOnline.setBackgroundColor(getResources().getColor(R.color.color_Error));
		}catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	private void loadTotals(){
		try{ 
			Manager predios = new Manager(getBaseContext());
			// The count comes from Manager and is shown as plain text; if the query throws, the
			// old text stays and the error is shown instead.
			int total = predios.getTotals(0, 0);
			
			txt_VwTotals.setText(String.valueOf(total));
		}catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	private void loadData(){
		try{
			Manager predios = new Manager(getBaseContext());
			List<OPredios> dataModulo = predios.listaPredios();
			
			lstMenu = (ListView)findViewById(R.id.lstContentPredios);
			// The list is handed to AdapPredios through its static setter before the adapter is
			// built, so the adapter reads shared state rather than a constructor argument.
			AdapPredios.setPredios(dataModulo);
			lstMenu.setAdapter(new AdapPredios(this));
			
			// Only when nothing was loaded does the placeholder become clickable, opening
			// Ins_Predios so the first record can be added, and only then is it attached as the
			// list's empty view.
			if(dataModulo.size()<=0){
				findViewById(R.id.txt_ListSinElementos).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ContenidoPredios.this, Ins_Predios.class);
						
						iniciaActivity(intent);
					}
				});
				lstMenu.setEmptyView(findViewById(R.id.txt_ListSinElementos));
			}
			
			// Both listeners are reattached on every load because the list view is fetched again
			// each time.
			lstMenu.setOnItemLongClickListener(this);
			lstMenu.setOnItemClickListener(this);
		}catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}

	/* All parameters involved */
	int cid = 0;
	/**
	 * Shared row state: the long press fills all of these fields, and a short tap overwrites cid
	 * and cve, which the dialog callbacks and makeFile read later.
	 */
	boolean val = false, env = false;
	String cve = "", nom = "", nam = "";
	@Override
	public boolean onItemLongClick(AdapterView<?> a, View v, int pos, long id) {
		try{
			// Clears any earlier error or success message before a new action starts.
			if(txt_Error.getVisibility()==View.VISIBLE)
				txt_Error.setVisibility(View.INVISIBLE);
			
			// Values come from the TextViews inside the pressed row view, not from the adapter's
			// data list.
			txt_CvePredioId = (TextView)v.findViewById(R.id.txt_CvePredioId);
			txt_CvePredio = (TextView)v.findViewById(R.id.txt_CvePredio);
			txt_NomPredio = (TextView)v.findViewById(R.id.txt_NomPredio);
			txt_Validacion = (TextView)v.findViewById(R.id.txt_Validacion);
			txt_Enviado = (TextView)v.findViewById(R.id.txt_Enviado);
			txt_FileName = (TextView)v.findViewById(R.id.txt_FileName);
			
			// If the id text is not a number, parseInt throws; the catch then shows the error and
			// no menu opens.
			cid = Integer.parseInt(txt_CvePredioId.getText().toString());
			cve = txt_CvePredio.getText().toString();
			nom = txt_NomPredio.getText().toString();
			// Any text other than exactly "0" counts as true, so "1" and an empty string both mean
			// validated.
			val = txt_Validacion.getText().toString().equals("0") ? false:true;
			env = txt_Enviado.getText().toString().equals("0") ? false:true;
			nam = txt_FileName.getText().toString();

			// setup the alert builder
			String [] listadoOpciones = (val) ? new String[] {  
				"Agregar nuevo predio", "Modificar predio seleccionado", "Eliminar predio seleccionado", "Transferir predio al servidor", "Exportar predio a Excel", "Regresar" } : new String[] { 
				"Agregar nuevo predio", "Modificar predio seleccionado", "Eliminar predio seleccionado", "Validar registro seleccionado", "Regresar" 
			};
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("¿Qué desea hacer?").setItems(listadoOpciones, new DialogInterface.OnClickListener() { 
				@Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// The dialog passes the tapped index, and the switch reads val to tell which
		        	// of the two option lists was shown.
		        	switch(which){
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
		        			if(val){
		        				//Guarda el id de la tabla a transferir para después obtener los datos a enviar
		        				Intent intent = new Intent(ContenidoPredios.this, Transferencia.class);
			        			intent.putExtra("predioId", cid);
			        			
			        			iniciaActivity(intent);
		        			}	else
	        					lanzaValidar();
		        		break;
		        		// For a row that is not validated, index 4 is Regresar, so the dialog just
		        		// closes.
		        		case 4:
		        			if(val)
		        				lanzarExportXls();
		        			else
		        				dialog.cancel();
		        		break;
		        		// Index 5, Regresar in the validated list, lands here.
		        		default:
		        			dialog.cancel();
				        break;
		        	}
		        }
			});
			
			alert.create().show();
		}
		catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
		
		// Returning true consumes the long press, so the short-tap listener does not also fire for
		// it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		try{
			txt_CvePredioId = (TextView)v.findViewById(R.id.txt_CvePredioId);
			txt_CvePredio = (TextView)v.findViewById(R.id.txt_CvePredio);
			
			cid = Integer.parseInt(txt_CvePredioId.getText().toString());
			cve = txt_CvePredio.getText().toString();
			
			// An id of 0 opens nothing.
			if(cid==0) return;
			
			// The module screen gets its state through static setters before it starts; the state
			// is the first two characters of the key, so cve "14ABC" gives "14", and a key shorter
			// than two characters throws and is caught.
			ContenidoModuloI.setPredioId(cid); ContenidoModuloI.setEstado(cve.substring(0, 2));
			Intent intent = new Intent(this, ContenidoModuloI.class);
			
			iniciaActivity(intent);
		} catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	private void lanzaAgregar(){
		Intent intent = new Intent(this, Ins_Predios.class);
		iniciaActivity(intent);
	}
	
	private void lanzaModificar(){
		Intent intent = new Intent(this, Ins_Predios.class);
		// This screen uses the extra key "IdPredio", while the transfer screen uses "predioId".
		intent.putExtra("IdPredio", cid);
		
		iniciaActivity(intent);
	}
	
	private void lanzaEliminar(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("¡Alerta!")
			.setMessage("¿Está seguro que quiere eliminar el registro?")
			.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the record for the cid from the last long press, then refreshes the
					// count and the list; this callback has no try/catch of its own.
					Manager predios = new Manager(getApplicationContext());
					predios.eliminarPredios(cid);
					
					loadTotals();
					loadData();
				}
			}).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            	@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alert.create().show();
	}
	
	private void lanzaValidar(){
		try{
			// Validation runs only while online; offline, the indicator turns red and nothing else
			// happens.
			if(isOnline()){
				StringBuilder sb = new StringBuilder();
				isOnline.setBackgroundColor(getResources().getColor(R.color.color_OnLine));
				
				Manager predios = new Manager(getBaseContext());
				// The second argument is the key's first two characters as an int, so "09..."
				// gives 9; an empty result means no errors were found.
				sb.append(predios.ejecutaValidacion(cid, Integer.parseInt(cve.substring(0, 2))));
				
				if(sb.toString().length()==0){
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("Importante: ").setMessage("No se encontraron errores, puede proceder enviando la información al servidor.")
							.setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
					});
					
					// show() does not block, so the record is marked validated while the dialog is
					// still on screen.
					alert.create().show();
					
					/* Marca el predio como validado */
					List<OPredios> predio = predios.listaPredios(cid);
					for(int i = 0; i < predio.size(); i++){
						OPredios op = predio.get(i);
						op.set_validado(true);
						predios.modificarPredios(op);
						
						loadTotals();
						loadData();
					}
				} else{ // Error de validación, se genera mensaje de lanzamiento
					// A final copy lets the button listener capture the error text for the detail
					// screen.
					final String msg = sb.toString();
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					
					alert.setTitle("¡Advertencia!").setMessage("La validación del [str] obtuvo errores, para obtener el detalle de estos debe ir a la bitácora de errores, y a continuación se le mostrará el detalle de los errores obtenidos por la validación del predio".replace("[str]","predio"))
						.setPositiveButton("Ver bitácora", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(ContenidoPredios.this, ValidacionDetalle.class);
								intent.putExtra("validacionError", msg);
								iniciaActivity(intent);
							}
						});
					
					alert.create().show();
				}
			}else
				isOnline.setBackgroundColor(getResources().getColor(R.color.color_Error));
		}catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}
	
	/* Build XLS reports */
	private void lanzarExportXls(){
		try{
			Manager mgr = new Manager(getBaseContext());
			// Each record returned for cid starts its own makeFile task, named from its clave plus
			// a timestamp in the yyyyMMdd_HHmmss pattern.
			List<OPredios> predios = mgr.listaPredios(cid);
			
			for(int i = 0; i < predios.size(); i++){
				OPredios opre = predios.get(i);

				Date d = Calendar.getInstance().getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

				new makeFile().execute(opre.get_clave().concat("_"+sdf.format(d)));
			}
		}catch(Exception e){
			loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())).concat(" Código: \r\n").concat(Arrays.toString(e.getStackTrace())), getResources().getColor(R.color.color_Error));
		}
	}

	/**
	 * The progress dialog is a field initializer, so it appears as soon as the task object is
	 * created on the UI thread. The result, name and error fields carry the outcome from
	 * doInBackground to onPostExecute, and the Integer return value is not used.
	 */
	private class makeFile extends AsyncTask<String, Float, Integer>{
		final ProgressDialog dialogo = ProgressDialog.show(ContenidoPredios.this, "Cargando", "Generando archivo, espere por favor.");
		boolean result = false; String name = "";
		String error = "La ruta seleccionada no existe, pruebe seleccionado otra opción";

		@Override
		protected void onPreExecute(){
			dialogo.show();
		}

		@Override
		protected Integer doInBackground(String... values){
			try{
				Excel ex = new Excel();

				// ExcelFormat true writes an .xlsx file; false, the default, writes .xls.
				ex.set_type(getPrefs().getBoolean("ExcelFormat", false));
				ex.set_idPredio(cid);
				ex.set_context(ContenidoPredios.this);

				// If the preference is unset, the cache directory is both checked here and used below.
				if(!new File(getPrefs().getString("AppExcelFolder", getCacheDir().getAbsolutePath()).toString()).exists()){
					result = false;
					// An early return keeps the default missing-path message in error and leaves
					// result false.
					return 0;
				}

				if(ex.get_type()==true)
					ex.set_name(getPrefs().getString("AppExcelFolder", getCacheDir().getAbsolutePath()) + "/" + values[0] + ".xlsx");
				else
					ex.set_name(getPrefs().getString("AppExcelFolder", getCacheDir().getAbsolutePath()) + "/" + values[0] + ".xls");

				// Any exception from write replaces the error text with e.toString(), and that is
				// what the user then sees.
				ex.write();

				name = ex.get_name();
				result = true;
			}catch(Exception e){
				result = false;
				error = e.toString();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result){
			// The progress dialog closes before the success or error message is shown.
			dialogo.dismiss();

			// A missing folder shows the "path does not exist" message; an exception shows itself.
			if(this.result)
				loadErrMsg(txt_Error, View.VISIBLE, "El Predio se ha exportado a Excel con éxito en la ruta: " + name, getResources().getColor(R.color.color_OnLine));
			else
				loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(error), getResources().getColor(R.color.color_Error));
		}
	}
}
