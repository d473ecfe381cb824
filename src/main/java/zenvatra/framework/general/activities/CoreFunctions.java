package zenvatra.framework.general.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

/**
 * Abstract base activity. Its state is kept in static fields shared by every subclass. The
 * preferences, menu and search resource ids must be set through the setters before onCreate or
 * onCreateOptionsMenu runs, because both read them.
 */
public abstract class CoreFunctions  extends  Activity implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener    {
	/**
	 * These values are static, so they are shared across activities and last until the process
	 * ends.
	 */
	private static String usuario;
	private static String password;
	private static String ftpUsuario;
	private static String ftpPassword;
	private static String ftpIP;
	private static String ftpRuta;
	private static SharedPreferences pref;
	private static String nomUsuario;	
	private static int androidVersion;
	private static boolean isDemoVersion;
	
	private static int resIdXmlPreferences;
	private static int resIdXmlMenu;
	private static int themeApp;
	private static int resActionBuscar;
	private static int resIdThemeBlack;
	private static int resIdThemeWhite;
	
	//Status de la ventana de confirmación de diálogo	
	public enum enumDialogStat {SHOW, HIDDEN};
	
	
	// Literales para mostrar mensajes en el Crud
	final String ERR_SIN_CONEX ="No hay conexión a internet";
	public final String LITERAL_ALERT="¡Alerta!";
	public final String LITERAL_WARNING="¡Advertencia!";
	public final String LITERAL_EXCEPTION_OCURRED="**Ocurrió la siguiente excepción:\r\n";
	public final String LITERAL_CODE=" Código: \r\n";
	public final String MSG_ALERT_DELETE="¿Está seguro que quiere eliminar el registro?"; 
	public final String LITERAL_YES="Si";
	public final String LITERAL_WHAT_DO_YOU_WANT_TO_DO="¿Qué desea hacer?";
	public final String LITERAL_SITE_VALIDATION="La validación del [str] obtuvo errores, para obtener el detalle de estos debe ir a la bitácora de errores, " +
			"y a continuación se le mostrará el detalle de los errores obtenidos por la validación del predio";
	public final String LITERAL_SEE_LOG="Ver bitácora";
	public final String LITERAL_DONE="Enterado";
	public final String LITERAL_PROPERTY="No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
	public final String LITERAL_ADD_ITEM="Agregar nuevo registro";
	public final String LITERAL_UPDATE_ITEM="Modificar registro seleccionado";  
	public final String LITERAL_DELETE_ITEM="Eliminar registro seleccionado";
	public final String LITERAL_VALIDATE_SITE="Validar Sitio...";
	public final String LITERAL_VALIDATE_ITEM="Validar registro seleccionado";
	public final String LITERAL_BACK="Regresar";
	public final String LITERAL_IMPORTANT="Importante: ";
	public final String LITERAL_VALIDATE_SITE_OK="No se encontraron errores al validar el sitio.";
	public final String LITERAL_VALIDATE_ITEM_OK="No se encontraron errores, puede proceder enviando la información al servidor.";
	public final String LITERAL_VER_FOTO="Ver fotografía";
	public final String LITERAL_CANCEL="Cancelar";
	public final String LITERAL_TRANSFER_TO_SERVER="Transferir predio al servidor";
	public final String LITERAL_SAVE_TO_BACKUP="Guardar predio en excel (xlsx)";
	
	
	boolean mIsDualPane = false;
	
	public static String getUsuario() {
		return usuario;
	}
	public static void setUsuario(String usuario) {
		CoreFunctions.usuario = usuario;
	}
	public static String getPassword() {
		return password;
	}
	public static void setPassword(String password) {
		CoreFunctions.password = password;
	}
	public static String getNomUsuario() {
		return nomUsuario;
	}
	public static void setNomUsuario(String nomUsuario) {
		CoreFunctions.nomUsuario = nomUsuario;
	}
	public static String getFtpUsuario() {
		return ftpUsuario;
	}
	public static void setFtpUsuario(String ftpUsuario) {
		CoreFunctions.ftpUsuario = ftpUsuario;
	}
	public static String getFtpPassword() {
		return ftpPassword;
	}
	public static void setFtpPassword(String ftpPassword) {
		CoreFunctions.ftpPassword = ftpPassword;
	}
	public static String getFtpIP() {
		return ftpIP;
	}
	public static void setFtpIP(String ftpIP) {
		CoreFunctions.ftpIP = ftpIP;
	}
	public static String getFtpRuta() {
		return ftpRuta;
	}
	public static void setFtpRuta(String ftpRuta) {
		CoreFunctions.ftpRuta = ftpRuta;
	}

	public static SharedPreferences getPrefs(){
		return pref;
	}
	public static void setPrefs(SharedPreferences prefs){
		CoreFunctions.pref=prefs;
	}
	public static int getAndroidVersion(){
		return androidVersion;
	}
	public static void setAndroidVersion(int androidVersion){
		CoreFunctions.androidVersion=androidVersion;
	}
	
	public static boolean getIsDemoVersion(){
		return isDemoVersion;
	}
	public static void setIsDemoVersion(boolean demoVersion){
		CoreFunctions.isDemoVersion=demoVersion;
	}
	public static int getResIdXmlPreferences() {
		return resIdXmlPreferences;
	}
	public static void setResIdXmlPreferences(int resIdXmlPreferences) {
		CoreFunctions.resIdXmlPreferences = resIdXmlPreferences;
	}
	public static int getResIdXmlMenu() {
		return resIdXmlMenu;
	}
	public static void setResIdXmlMenu(int resIdXmlMenu) {
		CoreFunctions.resIdXmlMenu = resIdXmlMenu;
	}
	public static int getThemeApp() {
		return themeApp;
	}
	public static void setThemeApp(int themeApp) {
		CoreFunctions.themeApp = themeApp;
	}
	public static int getResActionBuscar() {
		return resActionBuscar;
	}
	/**
	 * This is an instance method, but it writes the shared static field, so the value applies to
	 * every instance.
	 */
	public void setResActionBuscar(int resActionBuscar) {
		CoreFunctions.resActionBuscar = resActionBuscar;
	}	
	public static int getResIdThemeBlack() {
		return resIdThemeBlack;
	}
	public static void setResIdThemeBlack(int resIdThemeBlack) {
		CoreFunctions.resIdThemeBlack = resIdThemeBlack;
	}
	public static int getResIdThemeWhite() {
		return resIdThemeWhite;
	}
	public static void setResIdThemeWhite(int resIdThemeWhite) {
		CoreFunctions.resIdThemeWhite = resIdThemeWhite;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  

		// With readAgain false, the XML defaults are written only the first time. This must run
		// before the preferences are read below, so "AppThemes" already has a stored value.
		PreferenceManager.setDefaultValues(this, getResIdXmlPreferences(), false);
		
		setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
		
		setAndroidVersion(android.os.Build.VERSION.SDK_INT);
		
		// The theme preference is stored as a string. A missing key gives 0, and a non-numeric
		// value throws NumberFormatException here.
		setThemeApp(Integer.parseInt( getPrefs().getString("AppThemes", "0")));
		
		// Having no connection only shows a message; the activity still opens.
		if(!isOnline()){
			toastMsg(ERR_SIN_CONEX);
		}		
		
		// When the activity is shown as a dialog, touching outside it does not close it.
		setFinishOnTouchOutside(false);	
	}
	 
	/**
	 * Suministra un menú para acciones a las que puedan tener acceso los usuarios.
	 * 
	 * @param menu Menú que se desea mostrar por cada activity que se invoque
	 * @return true Regresa un boolean de confirmación
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(getResIdXmlMenu(), menu);
		
		// The menu resource must contain an item with this id, and that item must have a
		// SearchView action view. Otherwise the cast or the listener call below fails.
		MenuItem buscarItem=menu.findItem(getResActionBuscar());
		
		
	    SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(buscarItem);
	    mSearchView.setOnQueryTextListener(this);	
	
	    // Expand and collapse events go to onMenuItemActionExpand and onMenuItemActionCollapse
	    // below.
	    MenuItemCompat.setOnActionExpandListener(buscarItem, this);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Trae el seleccionado del menú
	 * 
	 * @param item Item del menú del que se desea obtener el seleccionado
	 * @return true Regresa un boolean de confirmación
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    { 
            // Always returns true, whatever super returns, so every item counts as handled.
            // Subclasses override this to act on the item.
            super.onOptionsItemSelected(item); 
     
            return true; 
    } 	
	
	/**
	 * Muestra un Toast con el valor de cadena recibido
	 * 
	 * @param msg Cadena que se desea mostrar
	 */
	public void toastMsg(CharSequence msg){
    	// Toast needs a Looper thread, so call this from the UI thread.
    	Toast	.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Método default para salir de un activity
	 * 
	 * @param v Vista desde donde se manda llamar el método
	 */
	protected void lanzarSalir(View v) {
		finish();
	}
	
	/**
	 * Método default para salir de un activity cuando se hace clic en el botón Cancelar
	 * 
	 * @param v Vista desde donde se manda llamar el método
	 */
	protected void btnCancel_onClick(View v) {
		// Delegates to lanzarSalir, so overriding lanzarSalir also changes what Cancel does.
		lanzarSalir(v);		
	}

	/**
	 * Método default para presentar acerca de el activity
	 * 
	 * @param v Vista desde donde se manda llamar el método
	 */	
	protected void lanzarAcercaDe(View v){
		
	}

	/**
	 * Método default para presentar preferencias
	 * 
	 * @param v Vista desde donde se manda llamar el método
	 */	
	protected void lanzarPreferencias(View v){
		
	}
	
	/**
	 * Método default para presentar si ocurre algún error
	 * 
	 * @param errorMsg Mensaje de error
	 */	
	protected void onError(String errorMsg) {
		toastMsg(errorMsg);
	}
	
	
	/**
	 * Verifica si se tiene o no acceso a la conexión de internet
	 * 
	 * @return valor de verificación
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null network means nothing is active. A network that is still connecting already
		// counts as online.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();	
	}
	
	/**
	 * Verifica si la terminal tiene GPS
	 * 
	 * @return valor de verificación
	 */
	protected boolean hasGPS(){
		return super.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}
	
	
	/**
	 * Carga información de un Spinner
	 * 
	 * @param idNomList Recurso del arreglo de cadenas que se desea mostrar
	 * @param idDefaultSpinner Layout del elemento del Spinner
	 * @param idDropDownSpinner Layout de la lista desplegable
	 * @param spinner Spinner que se va a cargar
	 */		
	protected void cargaCombos(int idNomList, int idDefaultSpinner, int idDropDownSpinner, Spinner spinner){
		// Create an ArrayAdapter using the string array and a default spinner layout
  	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, idNomList, idDefaultSpinner);
  	    // Specify the layout to use when the list of choices appears
  	    adapter.setDropDownViewResource(idDropDownSpinner);
  	    
  	   // setDropDownViewTheme exists only from API 23, so older devices keep the default drop-down
  	   // theme.
  	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
  		 adapter.setDropDownViewTheme(getTheme());
  	   }
  	    // Apply the adapter to the spinner
  	    spinner.setAdapter(adapter);		
	}
	
	/**
	 * visibility takes a View constant such as VISIBLE or GONE. colorText is a resolved color
	 * value, not a resource id.
	 */
	protected void loadErrMsg(TextView mainErrorMsg, int visibility, String message, int colorText){
	  	mainErrorMsg.setVisibility(visibility);
	  	mainErrorMsg.setText(message);
	  	mainErrorMsg.setTextColor(colorText);	
	}	
	
	/**
	 * Both expand callbacks return false, which tells the framework not to expand or collapse the
	 * item. A subclass must return true for the search view to open.
	 */
	@Override
	public boolean onMenuItemActionCollapse(
			android.view.MenuItem item) {
		return false;
	}
	
	@Override
	public boolean onMenuItemActionExpand(
			android.view.MenuItem item) {
		return false;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

}
