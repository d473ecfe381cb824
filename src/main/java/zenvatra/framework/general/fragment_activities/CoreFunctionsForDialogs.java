/*
 * An abstract FragmentActivity base that keeps app-wide settings in static fields, shares them
 * across every subclass, and offers helpers for toasts, connectivity and GPS checks, and spinner
 * loading, plus a catalog of Spanish alert and validation texts. Static setters store values such
 * as resource ids, credentials and FTP settings, and static getters return them to any caller.
 * Values that were never set read as null, 0 or false. onCreate reads the preferences XML id, so
 * setResIdXmlPreferences must be called before the first subclass is created. Then onCreate stores
 * the SharedPreferences and parses the chosen theme, so getPrefs and getResThemeApp are only
 * meaningful after an activity has been created.
 */
package zenvatra.framework.general.fragment_activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Clase base para las actividades, define lenguaje constante y las
 * funciones comunes a los dialogos del sistema.
 */
public abstract class CoreFunctionsForDialogs extends FragmentActivity {

    /**
     * Theme index parsed from the "AppThemes" preference in onCreate; 0 when that key is absent.
     */
    private static int resThemeApp;
    private static boolean isDemoVersion;
    private static String androidVersion;
    /**
     * Shared SharedPreferences handle; null until the first onCreate runs or setPrefs is called.
     */
    private static SharedPreferences pref;

    /**
     * XML resource id handed to PreferenceManager.setDefaultValues in onCreate, so it must be set
     * before any subclass is created.
     */
    private static int resIdXmlPreferences;
    private static int resIdXmlMenu;
    /**
     * Theme resource ids supplied through their setters; nothing in this class reads them besides
     * their getters.
     */
    private static int resIdThemeWhite;
    private static int resIdThemeBlack;

    /**
     * Session user data kept only in static memory, shared by every activity and lost when the
     * process ends.
     */
    private static String usuario;
    private static String nomUsuario;
    private static String password;

    /**
     * FTP connection settings, reached only through the static accessors below.
     */
    private static String ftpUsuario, ftpPassword, ftpIP, ftpRuta;

    /**
     * Message toasted by onCreate when no network is connected or connecting.
     */
    final String ERR_SIN_CONEX = "No hay conexión a internet";

    public static String getUsuario() {
        return usuario;
    }

    public static void setUsuario(String usuario) {
        CoreFunctionsForDialogs.usuario = usuario;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        CoreFunctionsForDialogs.password = password;
    }

    public static String getNomUsuario() {
        return nomUsuario;
    }

    public static void setNomUsuario(String nomUsuario) {
        CoreFunctionsForDialogs.nomUsuario = nomUsuario;
    }

    public static SharedPreferences getPrefs() {
        return pref;
    }

    public static void setPrefs(SharedPreferences p) {
        CoreFunctionsForDialogs.pref = p;
    }

    public static String getAndroidVersion() {
        return androidVersion;
    }

    public static void setAndroidVersion(String androidVersion) {
        CoreFunctionsForDialogs.androidVersion = androidVersion;
    }

    public static boolean getIsDemoVersion() {
        return isDemoVersion;
    }

    public static void setIsDemoVersion(boolean isDemoVersion) {
        CoreFunctionsForDialogs.isDemoVersion = isDemoVersion;
    }

    public static int getResIdXmlPreferences() {
        return resIdXmlPreferences;
    }

    public static void setResIdXmlPreferences(int resIdXmlPreferences) {
        CoreFunctionsForDialogs.resIdXmlPreferences = resIdXmlPreferences;
    }

    public static int getResIdXmlMenu() {
        return resIdXmlMenu;
    }

    public static void setResIdXmlMenu(int resIdXmlMenu) {
        CoreFunctionsForDialogs.resIdXmlMenu = resIdXmlMenu;
    }

    public static String getFtpUsuario() {
        return ftpUsuario;
    }

    public static void setFtpUsuario(String user) {
        ftpUsuario = user;
    }

    public static String getFtpPassword() {
        return ftpPassword;
    }

    public static void setFtpPassword(String password) {
        ftpPassword = password;
    }

    public static String getFtpIP() {
        return ftpIP;
    }

    public static void setFtpIP(String ip) {
        ftpIP = ip;
    }

    public static String getFtpRuta() {
        return ftpRuta;
    }

    public static void setFtpRuta(String ruta) {
        ftpRuta = ruta;
    }

    /**
     * Stays 0 until onCreate has parsed the theme preference or setResThemeApp has been called.
     */
    public static int getResThemeApp() { return resThemeApp;    }

    /**
     * Though an instance method, it writes the static field, so the value set from one activity is
     * seen by all of them.
     */
    public void setResThemeApp(int resThemeApp) {
        CoreFunctionsForDialogs.resThemeApp = resThemeApp;
    }

    public static int getResIdThemeBlack() {
        return resIdThemeBlack;
    }

    public static void setResIdThemeBlack(int resIdThemeBlack) {
        CoreFunctionsForDialogs.resIdThemeBlack = resIdThemeBlack;
    }

    public static int getResIdThemeWhite() {
        return resIdThemeWhite;
    }

    public static void setResIdThemeWhite(int resIdThemeWhite) {
        CoreFunctionsForDialogs.resIdThemeWhite = resIdThemeWhite;
    }

    /**
     * Order matters: defaults are written before prefs are read, so the "AppThemes" key already
     * exists when the theme is parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //crea las preferencias por default.
        PreferenceManager.setDefaultValues(this, CoreFunctionsForDialogs.getResIdXmlPreferences(), false);

        // Reassigned on every activity creation; each call returns the same default preferences
        // file.
        CoreFunctionsForDialogs.setPrefs(PreferenceManager.getDefaultSharedPreferences(this));

        // RELEASE is the user-visible version string, such as "13". The theme read that follows
        // parses the stored string: a missing key gives "0" and so 0, while a non-numeric value
        // throws NumberFormatException and aborts onCreate.
        CoreFunctionsForDialogs.setAndroidVersion(Build.VERSION.RELEASE);

        //guarda el theme elegido por el usuario.
        CoreFunctionsForDialogs.this.setResThemeApp(Integer.parseInt(CoreFunctionsForDialogs.getPrefs().getString("AppThemes", "0")));

        // Being offline only shows a toast; creation carries on regardless.
        if (!this.isOnline()) {
            toastMsg(ERR_SIN_CONEX);
        }

        // For dialog-styled activities, a touch outside the window no longer finishes it, so
        // leaving goes through lanzarSalir or the back key.
        CoreFunctionsForDialogs.this.setFinishOnTouchOutside(false);

    }

    /**
     * Uses LENGTH_LONG and the activity as context, so it must run on the UI thread.
     */
    public void toastMsg(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The View is ignored; it is there so the method fits an onClick handler signature.
     */
    protected void lanzarSalir(View v) {
        finish();
    }

    /**
     * Routes cancel through lanzarSalir, so a subclass that overrides lanzarSalir changes cancel
     * behaviour as well.
     */
    protected void btnCancel_onClick(View v) {
        lanzarSalir(v);
    }

    /**
     * Error reporting is only a long toast; nothing is logged or rethrown.
     */
    protected void onError(String msg) {
        toastMsg(msg);
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which gives false. A
     * network that is still connecting already counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reports only whether the device has GPS hardware, not whether location services are switched
     * on.
     */
    protected boolean hasGPS() {

        PackageManager p = super.getPackageManager();

        if (p.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            return true;
        }

        return false;
    }

    /**
     * array is a string-array resource id, item the layout for the closed spinner and item_list
     * the dropdown row layout; each array entry becomes one option.
     */
    protected void cargaCombos(int array, int item, int item_list, Spinner spinner) {
        ArrayAdapter<CharSequence> _adapterCombo = ArrayAdapter.createFromResource(
                this, array, item);
        _adapterCombo.setDropDownViewResource(item_list);

        // setDropDownViewTheme exists only from API 23, so older devices keep the adapter's
        // default dropdown theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _adapterCombo.setDropDownViewTheme(getTheme());
        }

        // Replaces any adapter the spinner already had, so calling this again reloads the options.
        spinner.setAdapter(_adapterCombo);

    }

    /**
     * Las opciones de los combos llevan su clave antes del separador ".-";
     * regresa esa clave.
     */
    protected String obtenCveDeCombo (String CveNombreCombo){
        // split takes a regex, so the dot is escaped and the key ends at the first ".-". "12.-Pino"
        // gives "12"; a string with no such pair is returned whole; null throws.
        return CveNombreCombo.split("\\.-")[0];
    }

    /**
     * color must be a resolved ARGB int, not a color resource id; visibility takes View.VISIBLE,
     * INVISIBLE or GONE.
     */
    protected void loadErrMsg(TextView view, int visibility, String msg, int color) {
        view.setVisibility(visibility);
        view.setText(msg);
        view.setTextColor(color);
    }

    /**
     * Each text comes as a static constant for use without an instance, usually paired with an
     * instance field that points to the same string.
     */
    public static final String STATIC_LITERAL_ALERT = "¡Alerta!";
    public final String LITERAL_ALERT = STATIC_LITERAL_ALERT;

    /**
     * Headers of this kind end in CRLF so that appended detail starts on a new line.
     */
    public final String LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
    public final static String STATIC_LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
    public final String LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
    public static final String STATIC_LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
    public final String LITERAL_CODE = " Código: \r\n";
    public static final String STATIC_LITERAL_CODE = " Código: \r\n";
    public static final String STATIC_LITERAL_DONE = "Enterado";
    public final String LITERAL_DONE = STATIC_LITERAL_DONE;
    /**
     * The [str] token is not replaced here; a caller must substitute the property name before
     * showing it.
     */
    public static final String STATIC_LITERAL_PROPERTY = "No ha seleccionado un [str] " +
            "no puede continuar agregando hasta seleccionar alguno.";
    public final String LITERAL_PROPERTY = STATIC_LITERAL_PROPERTY;
    public static final String STATIC_LITERAL_ERROR_FILL_ALL = "**Ocurrió un error en la aplicación." +
            " Debe llenar todos los campos.";
    public final String LITERAL_ERROR_FILL_ALL = STATIC_LITERAL_ERROR_FILL_ALL;
    /**
     * The three regeneration texts differ only in the diameter band they name (over 2.75, 1.51 to
     * 2.75, 0.25 to 1.50); the limit of 10 is stated in the text, not checked in this class.
     */
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = "**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275;
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = "**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151;
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = "**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025;
    public static final String STATIC_LITERAL_ERROR_NUMERO_VIRUTA = "**El número de viruta no puede exceder a 3.\r\n";
    public final String LITERAL_ERROR_NUMERO_VIRUTA = STATIC_LITERAL_ERROR_NUMERO_VIRUTA;
    /**
     * [str] is a token for the field name, to be filled in by the caller.
     */
    public static final String STATIC_LITERAL_ERROR_UNDEFINED = "**Campo [str] no especificado.\r\n";
    public final String LITERAL_ERROR_UNDEFINED = STATIC_LITERAL_ERROR_UNDEFINED;
    /**
     * Has instance form only, with tokens [str] for the field and [qty] for the limit, for example
     * field "PENDIENTE" and qty "100".
     */
    public final String LITERAL_ERROR_EXCEEDED = "**Campo [str] no debe ser mayor a [qty].\r\n";
    /**
     * Worded as "verificar", a prompt to check the value rather than a hard limit like the 150 cm
     * text below.
     */
    public final String LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR_100 = "**Verificar DIAMETRO NORMAL es mayor a 100 cm.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = "**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR;
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = "**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MENOR;
    public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MAYOR = "**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR = STATIC_LITERAL_ERROR_ALTURA_TOTAL_MAYOR;
    /**
     * Another "verificar" prompt, set apart from the hard limit of 60 m above.
     */
    public final String LITERAL_WARNING_ALTURA_TOTAL_MAYOR_40 = "**Verificar ALTURA TOTAL sobrepasa los 40 mts.\r\n";
    public final String LITERAL_WARNING_UNIDAD_DE_MANEJO_EMPTY = "**Verificar UNIDAD DE MANEJO, campo vacío.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR_1_3 = "**Campo ALTURA TOTAL no debe ser mayor a 1.3 m.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MENOR = "**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR = STATIC_LITERAL_ERROR_ALTURA_TOTAL_MENOR;
    public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR_0_05 = "**Campo ALTURA TOTAL no debe ser menor a 0.05 mts.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MAYOR = "**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_MAYOR = STATIC_LITERAL_ERROR_ALTURA_COPA_MAYOR;
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = "**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = STATIC_LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL;
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MENOR = "**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_MENOR = STATIC_LITERAL_ERROR_ALTURA_COPA_MENOR;
    public static final String STATIC_LITERAL_ERROR_NUMERO_ANILLOS = "**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n";
    public final String LITERAL_ERROR_NUMERO_ANILLOS = STATIC_LITERAL_ERROR_NUMERO_ANILLOS;
    public static final String STATIC_LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 5 años mas que el número de anillos capturado.\r\n";
    public final String LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 3 años mas que el número de anillos capturado.\r\n";
    /**
     * Texts stating per-site caps of 3 virutas and 5 árboles; the counts themselves are not
     * enforced in this class.
     */
    public static final String STATIC_LITERAL_VIRUTA_MAX = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
    public final String LITERAL_VIRUTA_MAX = STATIC_LITERAL_VIRUTA_MAX;
    public static final String STATIC_LITERAL_ARBOL_MAX = "Ya se han capturado los 5 árboles correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
    public final String LITERAL_ARBOL_MAX = STATIC_LITERAL_ARBOL_MAX;
    /**
     * Each physical damage entry, 1 or 2, has its own text requiring the matching damage location.
     */
    public static final String STATIC_LITERAL_ERROR_DANO_FISICO_UBICACION = "**Si captura un DAÑO FISICO 1 debe capturar la UBICACION DEL DAÑO 1.\r\n";
    public final String LITERAL_ERROR_DANO_FISICO_UBICACION = STATIC_LITERAL_ERROR_DANO_FISICO_UBICACION;
    public static final String STATIC_LITERAL_ERROR_DANO_FISICO2_UBICACION = "**Si captura un DAÑO FISICO 2 debe capturar la UBICACION DEL DAÑO 2.\r\n";
    public final String LITERAL_ERROR_DANO_FISICO2_UBICACION = STATIC_LITERAL_ERROR_DANO_FISICO2_UBICACION;
    public final String LITERAL_ERROR_DIAMETRO_COPA_NS = "**Campo DIAMETRO COPA NORTE-SUR no debe ser mayor a 19m.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_COPA_EO = "**Campo DIAMETRO COPA ESTE-OESTE no debe ser mayor a 19m.\r\n";
    /**
     * Range texts for azimuth (up to 360), distance (1 to 25 m) and slope (up to 100); the bounds
     * live only in the wording.
     */
    public static final String STATIC_LITERAL_ERROR_AZIMUTH_MAX = "**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n";
    public final String LITERAL_ERROR_AZIMUTH_MAX = STATIC_LITERAL_ERROR_AZIMUTH_MAX;
    public static final String STATIC_LITERAL_ERROR_DISTANCIA_MIN = "**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n";
    public final String LITERAL_ERROR_DISTANCIA_MIN = STATIC_LITERAL_ERROR_DISTANCIA_MIN;
    public static final String STATIC_LITERAL_ERROR_DISTANCIA_MAX = "**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n";
    public final String LITERAL_ERROR_DISTANCIA_MAX = STATIC_LITERAL_ERROR_DISTANCIA_MAX;
    public static final String STATIC_LITERAL_ERROR_PENDIENTE = "**Campo PENDIENTE no puede ser mayor a 100.\r\n";
    public final String LITERAL_ERROR_PENDIENTE = STATIC_LITERAL_ERROR_PENDIENTE;
    public final String LITERAL_ERROR_GRADO_DESCOMPOSICION = "**Campo GRADO DESCOMPOSICION [str] no establecido.\n";
    /**
     * Leading space so it can be appended straight after a label.
     */
    public static final String STATIC_LITERAL_M2 = " (m²)";
    public final String LITERAL_M2 = STATIC_LITERAL_M2;

    /**
     * Multi-line guidance naming the device settings paths for turning location on.
     */
    public static final String STATIC_LITERAL_ALERT_GPS = "El servicio de localización está inactivo.\r\n" +
            "Debe activarlo desde la configuración del dispositivo,  para ello, seleccione las siguientes opciones:\r\n" +
            "Configuración -> Servicios de ubicación -> Usar redes inalámbricas\r\n" +
            "Configuración -> Servicios de ubicación -> Usar satélites GPS";
    public final String LITERAL_ALERT_GPS = STATIC_LITERAL_ALERT_GPS;

    /**
     * Title text for location-related dialogs, with the usual instance copy.
     */
    public static final String STATIC_LITERAL_LOCALIZATION = "Localización";
    public final String LITERAL_LOCALIZATION = STATIC_LITERAL_LOCALIZATION;

}
