package zenvatra.framework.general.fragment_activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Esta clase contiene la logica que se repite en todas las actividades de la
 * aplicacion.
 * 
 */
public abstract class CoreFunctions extends FragmentActivity {
	
	/**
	 * These static constants repeat the instance LITERAL_ fields below and can be read without an
	 * activity instance. Each pair is a separate string, so changing one does not change the
	 * other.
	 */
	public static final String STATIC_LITERAL_ALERT = "¡Alerta!";
	public static final String STATIC_LITERAL_ALERT_GPS = "El servicio de localización está inactivo.\r\nDebe activarlo desde la configuración del dispositivo,  para ello, seleccione las siguientes opciones:\r\nConfiguración -> Servicios de ubicación -> Usar redes inalámbricas\r\nConfiguración -> Servicios de ubicación -> Usar satélites GPS";
	public static final String STATIC_LITERAL_ARBOL_MAX = "Ya se han capturado los 5 árboles correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
	public static final String STATIC_LITERAL_CODE = " Código: \r\n";
	public static final String STATIC_LITERAL_DONE = "Enterado";
	public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MAYOR = "**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n";
	public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MENOR = "**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n";
	public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = "**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n";
	public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MAYOR = "**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n";
	public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MENOR = "**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n";
	public static final String STATIC_LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
	public static final String STATIC_LITERAL_ERROR_AZIMUTH_MAX = "**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n";
	public static final String STATIC_LITERAL_ERROR_DANO_FISICO2_UBICACION = "**Si captura un DAÑO FISICO 2 debe capturar la UBICACION DEL DAÑO 2.\r\n";
	public static final String STATIC_LITERAL_ERROR_DANO_FISICO_UBICACION = "**Si captura un DAÑO FISICO 1 debe capturar la UBICACION DEL DAÑO 1.\r\n";
	public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = "**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n";
	public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = "**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n";
	public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = "**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n";
	public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = "**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n";
	public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = "**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n";
	public static final String STATIC_LITERAL_ERROR_DISTANCIA_MAX = "**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n";
	public static final String STATIC_LITERAL_ERROR_DISTANCIA_MIN = "**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n";
	public static final String STATIC_LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 5 años mas que el número de anillos capturado.\r\n";
	public static final String STATIC_LITERAL_ERROR_FILL_ALL = "**Ocurrió un error en la aplicación. Debe llenar todos los campos.";
	public static final String STATIC_LITERAL_ERROR_NUMERO_ANILLOS = "**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n";
	public static final String STATIC_LITERAL_ERROR_NUMERO_VIRUTA = "**El número de viruta no puede exceder a 3.\r\n";
	public static final String STATIC_LITERAL_ERROR_PENDIENTE = "**Campo PENDIENTE no puede ser mayor a 100.\r\n";
	public static final String STATIC_LITERAL_ERROR_UNDEFINED = "**Campo [str] no especificado.\r\n";
	public static final String STATIC_LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
	public static final String STATIC_LITERAL_LOCALIZATION = "Localización";
	public static final String STATIC_LITERAL_M2 = " (m²)";
	public static final String STATIC_LITERAL_PROPERTY = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
	public static final String STATIC_LITERAL_VIRUTA_MAX = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
	
	/**
	 * Shown as a toast from onCreate when isOnline reports no connection.
	 */
	final String ERR_SIN_CONEX = "No hay conexión a internet"; 
	
	public final String LITERAL_ALERT = "¡Alerta!";
	public final String LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
	public final String LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
	public final String LITERAL_CODE = " Código: \r\n";
	public final String LITERAL_DONE = "Enterado";
	public final String LITERAL_PROPERTY = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
	public final String LITERAL_ERROR_FILL_ALL = "**Ocurrió un error en la aplicación. Debe llenar todos los campos.";
	public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = "**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n";
	public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = "**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n";
	public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = "**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n";
	public final String LITERAL_ERROR_NUMERO_VIRUTA = "**El número de viruta no puede exceder a 3.\r\n";
	public final String LITERAL_ERROR_UNDEFINED = "**Campo [str] no especificado.\r\n";
	/**
	 * The [str] and [qty] tokens are literal text; this class never replaces them.
	 */
	public final String LITERAL_ERROR_EXCEEDED = "**Campo [str] no debe ser mayor a [qty].\r\n";
	public final String LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = "**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n";
	public final String LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = "**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n";
	public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR = "**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n";
	public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR_1_3 = "**Campo ALTURA TOTAL no debe ser mayor a 1.3 m.\r\n";
	public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR = "**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n";
	public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR_0_05 = "**Campo ALTURA TOTAL no debe ser menor a 0.05 mts.\r\n";
	public final String LITERAL_ERROR_ALTURA_COPA_MAYOR = "**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n";
	public final String LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = "**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n";
	public final String LITERAL_ERROR_ALTURA_COPA_MENOR = "**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n";
	public final String LITERAL_ERROR_NUMERO_ANILLOS = "**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n";
	public final String LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 3 años mas que el número de anillos capturado.\r\n";
	public final String LITERAL_VIRUTA_MAX = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
	public final String LITERAL_ARBOL_MAX = "Ya se han capturado los 5 árboles correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
	public final String LITERAL_ERROR_DANO_FISICO_UBICACION = "**Si captura un DAÑO FISICO 1 debe capturar la UBICACION DEL DAÑO 1.\r\n";
	public final String LITERAL_ERROR_DANO_FISICO2_UBICACION = "**Si captura un DAÑO FISICO 2 debe capturar la UBICACION DEL DAÑO 2.\r\n";
	public final String LITERAL_ERROR_DIAMETRO_COPA_NS = "**Campo DIAMETRO COPA NORTE-SUR no debe ser mayor a 19m.\r\n";
	public final String LITERAL_ERROR_DIAMETRO_COPA_EO = "**Campo DIAMETRO COPA ESTE-OESTE no debe ser mayor a 19m.\r\n";
	public final String LITERAL_ERROR_AZIMUTH_MAX = "**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n";
	public final String LITERAL_ERROR_DISTANCIA_MIN = "**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n";
	public final String LITERAL_ERROR_DISTANCIA_MAX = "**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n";
	public final String LITERAL_ERROR_PENDIENTE = "**Campo PENDIENTE no puede ser mayor a 100.\r\n";
	public final String LITERAL_M2 = " (m²)";
	public final String LITERAL_ALERT_GPS = "El servicio de localización está inactivo.\r\nDebe activarlo desde la configuración del dispositivo,  para ello, seleccione las siguientes opciones:\r\nConfiguración -> Servicios de ubicación -> Usar redes inalámbricas\r\nConfiguración -> Servicios de ubicación -> Usar satélites GPS";
	public final String LITERAL_LOCALIZATION = "Localización";
	
	/**
	 * These fields are static, so every activity in the process shares them and the last writer
	 * wins. Each onCreate overwrites the preferences, the Android version and the theme.
	 */
	private static String usuario;
	private static String password;
	private static String nomUsuario;
	private static SharedPreferences pref;
	private static String androidVersion;
	private static boolean isDemoVersion = false;
	private static int resIdXmlPreferences;
	private static int resIdXmlMenu;
	private static int themeApp;
	private static int resIdThemeBlack;
	private static int resIdThemeWhite;
	
	boolean mIsDualPane = false; //Almacena si la clase implementa fragmentos en modo dual
	
	/**
	 * Element that indicate the state of spinner or dialog view
	 * show = if currently appear
	 * hidden = if currently disappear
	 */
	public enum enumDialogStat {
		SHOW,
		HIDDEN
	}
	
	/**
	 * These accessors read and write the shared static fields, so a value set from one activity is
	 * seen by all of them.
	 */
	public static String getUsuario() { return usuario; }
	public static void setUsuario(String u) { usuario = u; }
	public static String getPassword() { return password; }
	public static void setPassword(String p) { password = p; }
	public static String getNomUsuario() { return nomUsuario; }
	public static void setNomUsuario(String n) { nomUsuario = n; }
	public static SharedPreferences getPrefs() { return pref; }
	public static void setPrefs(SharedPreferences prefs) { pref = prefs; }
	public static String getAndroidVersion() { return androidVersion; }
	public static void setAndroidVersion(String androidVer) { androidVersion = androidVer; }
	public static boolean getIsDemoVersion() { return isDemoVersion; }
	public static void setIsDemoVersion(boolean bModo) { isDemoVersion = bModo; }
	public static int getResIdXmlPreferences() { return resIdXmlPreferences; }
	public static void setResIdXmlPreferences(int resId) {resIdXmlPreferences = resId; }
	public static int getResIdXmlMenu() { return resIdXmlMenu; }
	public static void setResIdXmlMenu(int resId) { resIdXmlMenu = resId; }
	public static int getThemeApp() { return themeApp; }
	/**
	 * Although this is an instance method, it writes the shared static theme value seen by every
	 * activity.
	 */
	public void setThemeApp(int idTheme) { themeApp = idTheme; }
	public static int getResIdThemeBlack() { return resIdThemeBlack; }
	public static void setResIdThemeBlack(int idTheme) { resIdThemeBlack = idTheme; }
	public static int getResIdThemeWhite() { return resIdThemeWhite; }
	public static void setResIdThemeWhite(int idTheme) { resIdThemeWhite = idTheme; }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Obtenemos las preferencias
		PreferenceManager.setDefaultValues(this, getResIdXmlPreferences(), false);
        setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
        setAndroidVersion(Build.VERSION.RELEASE);
        // The theme is stored as a string and parsed here. A missing key gives 0, and a value that
        // is not an integer throws NumberFormatException and aborts onCreate.
        setThemeApp(Integer.parseInt(getPrefs().getString("AppThemes","0")));
  		
  		//Si no hay internet
    	if (!isOnline())
    		toastMsg(ERR_SIN_CONEX);
    
        // When the activity uses a dialog theme, a tap outside it does not close it.
        this.setFinishOnTouchOutside(false);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
    protected void onRestart() {
        super.onRestart();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		//Cargamos el menu en base al achivo xml fuente
		MenuInflater inflater = getMenuInflater();
		// getResIdXmlMenu must hold a valid menu resource before the menu is built, or inflation
		// fails. Returning true makes the menu visible.
		inflater.inflate(getResIdXmlMenu(), menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result of super is ignored, and every item is reported as handled.
		super.onOptionsItemSelected(item);
		return true;
	}
	
	/**
	 * Esta función muestra un mensaje en un control Toast.
	 * 
	 * @param strMsg - Cadena con el mensaje
	 */
	public void toastMsg(CharSequence strMsg) {
		Toast toastMensaje;
		// Toast.makeText needs a thread with a Looper, so call this from the UI thread.
		// LENGTH_LONG keeps the message up for the longer of the two standard durations.
		toastMensaje = Toast.makeText(this
				, strMsg, Toast.LENGTH_LONG);
		toastMensaje.show();
	}

	/**
	 * Esta función se utiliza para cerrar la actividad al ejecutarse el método onClick
	 * botón de salir.
	 * 
	 * @param view - Vista de donde se está llamando la función.
	 */
	protected void lanzarSalir(View view){
		this.finish();
	}
	
	/**
	 * Esta función desencadena la llamada a lanzarSalir(View view).
	 * 
	 * @param view - Vista de donde se está llamando la función.
	 */
	protected void btnCancel_onClick(View view){
		lanzarSalir(view);
	}
	
	protected void onError(String strMessage) {
		toastMsg(strMessage);
	}
	
	protected void lanzarAcercaDe(View view){
	}
	
	protected void lanzarPreferencias(View view){
	}

	// Función para verificar si hay conexion a internet
	protected boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when no network is active. A connection that is still
	    // being set up counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        	return true;
	    }
	    return false;
	}
	
	/**
	 * Esta función verifica si el dispositivo cuenta con la característica de
	 * localización por GPS.
	 */
	protected boolean hasGPS(){
		// This checks only that the device has GPS hardware, not that location services are
		// switched on.
		return (super.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
	}
	
	/** 
     * Esta función carga los valores de un arreglo de recursos en un combo.
     * 
     * @param iArrayResid - Variable tipo int que identifica un array de strings.
     * @param iLayoutResid - Variable tipo int que identifica al layout de referencia (normalmente es una vista).
     * @param iLayoutForDropDownResid - Variable tipo int que identifica la vista resultante (la que muestra la ventana desplegable).
     * @param combo - Variable tipo Spinner que contiene un combo que se va a cargar.
     * */
    protected void cargaCombos(int iArrayResid, int iLayoutResid, int iLayoutForDropDownResid, Spinner combo) {
    	
    	ArrayAdapter<CharSequence> adapterCombo = ArrayAdapter.createFromResource(this,
    			iArrayResid, iLayoutResid);
	 	adapterCombo.setDropDownViewResource(iLayoutForDropDownResid);
	 	
	 	// setDropDownViewTheme exists only from API 23 (M). Older devices keep the adapter's
	 	// default drop-down look.
	 	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
	 		adapterCombo.setDropDownViewTheme(this.getTheme());
	 	
	 	//Asignar el Adaptador al Combo
	 	combo.setAdapter(adapterCombo);
    }
    
    /**
     *  Función para obtener la clave del objeto elegido del combo
     * 
     * @param cadena - Texto del elemento elegido
     * @return la parte anterior al separador ".-"
     */
    protected String obtenCveDeCombo(String cadena) {
    	String clave;
    	
    	// The separator is a regular expression, so its dot is escaped: "12.-Pino" gives "12" and
    	// "1-2.-x" gives "1-2". A text with no match comes back whole, and a null cadena throws
    	// NullPointerException.
    	String[] cadenaDividida = cadena.split("\\.-");
    	clave = cadenaDividida[0];
    	
    	return clave;
   }
    
    /**
	 * Función para agregar los valores al control de etiqueta de error
	 * dentro de una función para mostrar errores
	 * 
	 * @param lblError - Referencia al control que mostrara el mensaje
	 * @param intVisible - Representa la variable de visibilidad del elemento
	 * @param strMsg - Representa el valor a asignar al textbox
	 * @param intColor - Representa el color del mensaje que mostrara
	 */
	protected void loadErrMsg(TextView lblError, int intVisible, String strMsg, int intColor) {
		//Se asignan visibilidad, texto y color al elemento
		lblError.setVisibility(intVisible);
		// intVisible is applied just before this and should be View.VISIBLE, View.INVISIBLE or
		// View.GONE.
		lblError.setText(strMsg);
		// setTextColor takes a packed ARGB color, so pass a resolved color value, not a color
		// resource id.
		lblError.setTextColor(intColor);
	}
  
}
