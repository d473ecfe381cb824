/*
 * Lists the site records (OModuloI) for the current predio, or for every predio when predioId is
 * 0, shows a total count, and lets the user open, add, edit, delete or validate a site. predioId
 * and estado are static, so callers set them through the static setters before starting the
 * screen, and their values carry over between instances. onResume calls loadTotals and loadData
 * each time the screen becomes visible, which is how changes made in Ins_ModuloI, deletions and
 * validations show up. The search callbacks reuse an overload of loadData that takes the query
 * text. The click handlers parse ids from TextViews in the row views into sitioId and numSitio,
 * then launch other screens with them.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import zenvatra.conafor.spf.adapters.AdapModuloI;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.fragments_activities.Principal;
import zenvatra.conafor.spf.general.activities.AppCore;
import zenvatra.conafor.spf.objects.OModuloI;

import java.util.Arrays;
import java.util.List;

public class ContenidoModuloI extends AppCore implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private ListView lstModI;
	/**
	 * Shared by every instance. The value 0 means no predio is chosen: loadData then uses the
	 * unfiltered query, and tapping the empty list shows an alert instead of opening the add form.
	 * onItemLongClick may replace 0 with the predio of the row that was long-pressed.
	 */
	private static int predioId;
	/**
	 * Id and number of the last row that was clicked or long-pressed. The dialog handlers read
	 * sitioId later, so the click handler must set it before any option runs.
	 */
	private int sitioId = 0, numSitio = 0;
	/**
	 * Passed on to Principal and parsed with Integer.parseInt by the validate option, so it must
	 * hold a numeric string before that option is used. With the default empty string, the parse
	 * throws.
	 */
	private static String estado = "";
	private TextView txt_Error, txt_VwTotals;
	private TextView txt_SitioId, txt_PredioId, txt_NumSitio;

	// Procedimientos publicos
	public static void setPredioId(int predio) {
		predioId = predio;
	}

	public static void setEstado(String _estado) {
		estado = _estado;
	}

	// Metodos estandar
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opcion_modulo_i);

		try {
			txt_Error = (TextView) findViewById(R.id.txt_Error);
			txt_VwTotals = (TextView) findViewById(R.id.txt_VwTotals);
			// Reports RESULT_OK to any caller that started this screen for a result, before the
			// user does anything.
			this.setResult(RESULT_OK);
		} catch (Exception ex) {
			// The message joins "**Ocurrió la siguiente excepción:", the exception message
			// (String.valueOf turns a null message into "null"), " Código:" and the stack trace,
			// all shown in the error color.
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both reloads run on every resume rather than once in onCreate. This way the list and the
		// total reflect records changed in the screens launched from here.
		setPantallaActiva(enumPantallas.SITIOS);
		loadTotals();
		loadData();
	}

	// Metodos privados
	private void loadTotals() {
		try {
			// On failure, the error label shows the exception instead of a count, and txt_VwTotals
			// keeps its previous text.
			Manager mng = new Manager(this.getBaseContext());
			int totInst = mng.getTotals(1, predioId);

			txt_VwTotals.setText(String.valueOf(totInst));
		} catch (Exception ex) {
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}
	}

	private void loadData() {
		try {
			Manager mng = new Manager(this.getBaseContext());
			List<OModuloI> listaSitios;

			// With predioId 0, the unfiltered listaModuloI is used, so sites from every predio are
			// listed.
			listaSitios = predioId != 0 ? mng.listaModuloI(predioId) : mng
					.listaModuloI();

			lstModI = (ListView) findViewById(R.id.lstContentModI);

			// The adapter reads its rows from a static list, so setSitios must run before the
			// adapter is built and bound.
			AdapModuloI.setSitios(listaSitios);
			AdapModuloI adaptador = new AdapModuloI(this);
			lstModI.setAdapter(adaptador);

			// The empty label gets its click handler only when the query returns no rows. Tapping
			// it opens the add form for the current predio, or an alert when no predio is
			// selected.
			if (listaSitios.size() <= 0) {
				findViewById(R.id.txt_ListSinElementos)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (predioId == 0) {
									lanzaAlerta();
								} else {
									lanzaAgregar();
								}
							}
						});
				lstModI.setEmptyView(findViewById(R.id.txt_ListSinElementos));
			}

			lstModI.setOnItemLongClickListener(this);
			lstModI.setOnItemClickListener(this);
		} catch (Exception ex) {
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}
	}

	/**
	 * Works like loadData() but passes the search text to the query-taking listaModuloI overloads.
	 * The search callbacks call it on every text change and on submit.
	 */
	private void loadData(String predioIdQuery) {
		try {
			Manager mng = new Manager(this.getBaseContext());
			List<OModuloI> listaSitios;

			listaSitios = predioId != 0 ? mng.listaModuloI(predioId,
					predioIdQuery) : mng.listaModuloI(predioIdQuery);

			lstModI = (ListView) findViewById(R.id.lstContentModI);

			AdapModuloI.setSitios(listaSitios);
			AdapModuloI adaptador = new AdapModuloI(this);
			lstModI.setAdapter(adaptador);

			if (listaSitios.size() <= 0) {
				findViewById(R.id.txt_ListSinElementos)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (predioId == 0) {
									lanzaAlerta();
								} else {
									lanzaAgregar();
								}
							}
						});
				lstModI.setEmptyView(findViewById(R.id.txt_ListSinElementos));
			}

			lstModI.setOnItemLongClickListener(this);
			lstModI.setOnItemClickListener(this);
		} catch (Exception ex) {
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}
	}

	// Eventos predefinidos de campos
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long itemId) {
		try {
			// Positions match the switch cases below: 0 add, 1 edit, 2 delete, 3 validate.
			// Position 4, "Regresar", falls to default and just closes the dialog.
			final String[] arr = { "Agregar nuevo registro",
					"Modificar registro seleccionado",
					"Eliminar registro seleccionado", "Validar Sitio...", "Regresar" };

			txt_SitioId = (TextView) itemView.findViewById(R.id.txt_SitioId);
			txt_PredioId = (TextView) itemView.findViewById(R.id.txt_PredioId);

			sitioId = Integer.parseInt(txt_SitioId.getText().toString());
			// Example: with predioId 0 and a row whose txt_SitioId reads "12" and txt_PredioId
			// reads "5", sitioId becomes 12 and predioId becomes 5. Because predioId is static, it
			// stays 5 for later loads. Text that is not a number throws NumberFormatException,
			// which the catch below reports.
			predioId = predioId == 0 ? Integer
					.parseInt(txt_PredioId.getText().toString()) : predioId;

			// Alertar -> Opciones disponibles
			new AlertDialog.Builder(this)
					.setTitle("¿Qué desea hacer?")
					.setItems(arr, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This handler runs after onItemLongClick has returned, so exceptions
							// thrown here are outside the surrounding try and do not reach
							// loadErrMsg.
							switch (which) {
							case 0:
								// Agregar
								lanzaAgregar();
								break;
							case 1:
								// Modificar
								lanzaModificar();
								break;
							case 2:
								// Eliminar
								lanzaEliminar();
								break;
							case 3:
								// Validar Sitio
								StringBuilder validacionError = new StringBuilder(
										"");
								Manager mng = new Manager(
										getApplicationContext());

								// An empty result from ejecutaValidacionDeSitio means the site
								// passed. Any other text is the error log that is shown to the
								// user.
								validacionError
										.append(mng.ejecutaValidacionDeSitio(
												sitioId,
												Integer.parseInt(estado)));

								if (validacionError.toString().length() == 0) {
									// No se encontraron errores, informar al
									// usuario
									new AlertDialog.Builder(
											ContenidoModuloI.this)
											.setTitle("Importante: ")
											.setMessage(
													"No se encontraron errores al validar el sitio.")
											.setNeutralButton(
													"Enterado",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();
														}
													}).create().show();

									// On success, each record returned by listaModuloICompleto for
									// the site is marked validated and saved back through
									// modificarModuloI, and the totals and list are then reloaded.
									List<OModuloI> listaElementos = mng.listaModuloICompleto(sitioId);
									OModuloI elemento;

									//indicar que el sitio ha sido validado
									for (int i = 0; i < listaElementos.size(); i++) {
										elemento = listaElementos.get(i);
										elemento.set_validado(true);
										mng.modificarModuloI(elemento);
										loadTotals();
										loadData();
									}
								} else {
									// Se encontraron errores, mostrar bitacora
									final String errores = validacionError
											.toString();

									// The [str] placeholder is replaced, so the message reads "La
									// validación del sitio obtuvo errores...". The positive button
									// passes the full error text to ValidacionDetalle in the
									// "validacionError" extra.
									new AlertDialog.Builder(
											ContenidoModuloI.this)
											.setTitle("¡Advertencia!")
											.setMessage(
													"La validación del [str] obtuvo errores, para obtener el detalle de estos debe ir a la bitácora de errores, y a continuación se le mostrará el detalle de los errores obtenidos por la validación del predio"
															.replace("[str]",
																	"sitio"))
											.setPositiveButton(
													"Ver bitácora",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent intent = new Intent(
																	ContenidoModuloI.this,
																	ValidacionDetalle.class);
															intent.putExtra(
																	"validacionError",
																	errores);
															iniciaActivity(intent);
														}
													}).create().show();

								}
								break;

							default:
								dialog.cancel();
								break;
							}
						}
					}).create().show();

		} catch (Exception ex) {
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
		try {
			txt_SitioId = (TextView) itemView.findViewById(R.id.txt_SitioId);
			txt_NumSitio = (TextView) itemView.findViewById(R.id.txt_NumSitio);

			sitioId = Integer.parseInt(txt_SitioId.getText().toString());
			numSitio = Integer.parseInt(txt_NumSitio.getText().toString());

			// A row whose id reads 0 opens nothing. Otherwise, the site id, site number and estado
			// are handed to Principal through its static setters before the screen is started.
			if (sitioId != 0) {
				Principal.setSitioId(sitioId);
				Principal.setNumSitio(numSitio);
				Principal.setEstado(estado);

				Intent intent = new Intent(this, Principal.class);
				iniciaActivity(intent);
			}
		} catch (Exception ex) {
			loadErrMsg(
					txt_Error,
					View.VISIBLE,
					"**Ocurrió la siguiente excepción:\r\n"
							.concat(String.valueOf(ex.getMessage())).concat(" Código: \r\n")
							.concat(Arrays.toString(ex.getStackTrace())),
					getResources().getColor(R.color.color_Error));
		}
	}

	// Eventos propios
	private void lanzaAlerta() {
		new AlertDialog.Builder(this)
				.setTitle("¡Alerta!")
				.setMessage(
						"No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno."
								.replace("[str]", "predio"))
				.setNeutralButton("Enterado",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}

	private void lanzaAgregar() {
		// Unlike lanzaModificar, no sitioId extra is sent, only the current predioId.
		Intent intent = new Intent(this, Ins_ModuloI.class);
		intent.putExtra("predioId", predioId);

		iniciaActivity(intent);
	}

	private void lanzaModificar() {
		Intent intent = new Intent(this, Ins_ModuloI.class);
		intent.putExtra("sitioId", sitioId);
		intent.putExtra("predioId", predioId);

		iniciaActivity(intent);
	}

	private void lanzaEliminar() {
		// The record is deleted only when the user picks "Si". Afterwards the totals and list are
		// reloaded, so the removed row disappears without leaving the screen.
		new AlertDialog.Builder(this)
				.setTitle("¡Alerta!")
				.setMessage("¿Está seguro que quiere eliminar el registro?")
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Manager mng = new Manager(getApplicationContext());
						mng.eliminarModuloI(sitioId);

						loadTotals();
						loadData();
					}
				})
				.setNeutralButton("Cancelar",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean value = super.onCreateOptionsMenu(menu);
		return value;
	}

	/**
	 * Returning false from the expand and collapse callbacks tells the platform to suppress that
	 * action-view change wherever these are registered as the listener.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return false;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters on every text change. Returning false leaves the default search view behaviour
		// in place, and the same applies on submit.
		loadData(newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		loadData(query);
		return false;
	}
}
