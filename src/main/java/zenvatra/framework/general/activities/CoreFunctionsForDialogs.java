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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Clase base para CRUD y otras clases de la aplicaci"on
 */
public abstract class CoreFunctionsForDialogs extends Activity
{
    // Literales estáticas de la aplicación
    public static final String STATIC_LITERAL_ALERT = "¡Alerta!";
    /**
     * The "\r\n" breaks split the instructions into lines when shown in an alert.
     */
    public static final String STATIC_LITERAL_ALERT_GPS = "El servicio de localización está inactivo.\r\n" +
            "Debe activarlo desde la configuración del dispositivo, " +
            " para ello, seleccione las siguientes opciones:\r\n" +
            "Configuración -> Servicios de ubicación -> Usar redes inalámbricas\r\n" +
            "Configuración -> Servicios de ubicación -> Usar satélites GPS";
    /**
     * The limit of 5 appears only in this text. Changing the real limit elsewhere leaves this
     * message unchanged.
     */
    public static final String STATIC_LITERAL_ARBOL_MAX = "Ya se han capturado los 5 " +
                                                          "árboles correspondientes a este sitio, solo puede " +
                                                          "modificar algun registro o eliminar uno para " +
                                                          "ingresar uno nuevo.";
    public static final String STATIC_LITERAL_CODE = " Código: \r\n";
    public static final String STATIC_LITERAL_DONE = "Enterado";
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MAYOR = "**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_MENOR = "**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = "**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MAYOR = "**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n";
    public static final String STATIC_LITERAL_ERROR_ALTURA_TOTAL_MENOR = "**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n";
    /**
     * Use this as the heading when several field errors are joined. Each field message ends in
     * "\r\n", so messages can be appended one after another without separators.
     */
    public static final String STATIC_LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
    public static final String STATIC_LITERAL_ERROR_AZIMUTH_MAX = "**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n";
    public static final String STATIC_LITERAL_ERROR_DANO_FISICO2_UBICACION = "**Si captura un DAÑO FISICO 2 debe capturar la " +
                                                                             "UBICACION DEL DAÑO 2.\r\n";
    public static final String STATIC_LITERAL_ERROR_DANO_FISICO_UBICACION = "**Si captura un DAÑO FISICO 1 debe capturar la " +
                                                                            "UBICACION DEL DAÑO 1.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = "**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = "**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = "**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = "**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n";
    public static final String STATIC_LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = "**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n";
    public static final String STATIC_LITERAL_ERROR_DISTANCIA_MAX = "**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n";
    public static final String STATIC_LITERAL_ERROR_DISTANCIA_MIN = "**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n";
    /**
     * This static text states 5 years, while LITERAL_ERROR_EDAD_VS_ANILLOS states 3. Each caller
     * shows whichever of the two constants it uses.
     */
    public static final String STATIC_LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 5 años mas que el número de anillos capturado.\r\n";
    /**
     * Unlike the field messages, this one has no trailing line break. Text appended after it
     * continues on the same line.
     */
    public static final String STATIC_LITERAL_ERROR_FILL_ALL = "**Ocurrió un error en la aplicación. Debe llenar todos los campos.";
    public static final String STATIC_LITERAL_ERROR_NUMERO_ANILLOS = "**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n";
    public static final String STATIC_LITERAL_ERROR_NUMERO_VIRUTA = "**El número de viruta no puede exceder a 3.\r\n";
    public static final String STATIC_LITERAL_ERROR_PENDIENTE = "**Campo PENDIENTE no puede ser mayor a 100.\r\n";
    /**
     * "[str]" is a placeholder to replace with the field name before showing the message.
     */
    public static final String STATIC_LITERAL_ERROR_UNDEFINED = "**Campo [str] no especificado.\r\n";
    public static final String STATIC_LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
    public static final String STATIC_LITERAL_LOCALIZATION = "Localización";
    public static final String STATIC_LITERAL_M2 = " (m\u00b2)";
    public static final String STATIC_LITERAL_PROPERTY = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
    /**
     * The limit of 3 here matches STATIC_LITERAL_ERROR_NUMERO_VIRUTA. The two texts must be kept
     * in step by hand.
     */
    public static final String STATIC_LITERAL_VIRUTA_MAX = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
    // Constantes de la aplicación
    final String ERR_SIN_CONEX = "No hay conexión a internet";
    // Idioma
    public final String LITERAL_ALERT = "¡Alerta!";
    /**
     * These instance literals repeat the static ones above with the same text. Editing one does
     * not change the other.
     */
    public final String LITERAL_EXCEPTION_OCURRED = "**Ocurrió la siguiente excepción:\r\n";
    public final String LITERAL_ERROR_APP_OCURRED = "**Ocurrieron los siguientes errores:\r\n";
    public final String LITERAL_CODE = " Código: \r\n";
    public final String LITERAL_DONE = "Enterado";
    // REGLAS DE VALIDACION
    // Seleccione [str] debe ser reemplazado en la siguiente literal, con una palabra Ej. SUBCUENCA?
    public final String LITERAL_PROPERTY = "No ha seleccionado un [str] no puede continuar agregando hasta seleccionar alguno.";
    public final String LITERAL_ERROR_FILL_ALL = "**Ocurrió un error en la aplicación. Debe llenar todos los campos.";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_275 = "**Campo DIAMETRO MEDIO DE REGENERACION mayor a 2.75 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_151 = "**Campo DIAMETRO MEDIO DE REGENERACION de 1.51 - 2.75 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_MEDIO_REG_MAYOR_025 = "**Campo DIAMETRO MEDIO DE REGENERACION de 0.25 - 1.50 no debe ser mayor a 10.\r\n";
    public final String LITERAL_ERROR_NUMERO_VIRUTA = "**El número de viruta no puede exceder a 3.\r\n";
    public final String LITERAL_ERROR_UNDEFINED = "**Campo [str] no especificado.\r\n";
    /**
     * Both "[str]" and "[qty]" must be replaced before showing the message. Otherwise the brackets
     * appear in the text.
     */
    public final String LITERAL_ERROR_EXCEEDED = "**Campo [str] no debe ser mayor a [qty].\r\n";
    public final String LITERAL_ERROR_DIAMETRO_NORMAL_MAYOR = "**Campo DIAMETRO NORMAL no debe ser mayor a 150 cm.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_NORMAL_MENOR = "**Campo DIAMETRO NORMAL no debe ser menor a 7.5 cm.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR = "**Campo ALTURA TOTAL no debe ser mayor a 60 mts.\r\n";
    /**
     * Both upper and lower limits for ALTURA TOTAL exist in two scales: 60 and 1.3 metres, and 1.3
     * and 0.05 metres. The caller picks the pair that matches its form.
     */
    public final String LITERAL_ERROR_ALTURA_TOTAL_MAYOR_1_3 = "**Campo ALTURA TOTAL no debe ser mayor a 1.3 m.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR = "**Campo ALTURA TOTAL no debe ser menor a 1.3 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_TOTAL_MENOR_0_05 = "**Campo ALTURA TOTAL no debe ser menor a 0.05 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_MAYOR = "**Campo ALTURA COPA no debe ser mayor a 60 mts.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_VS_ALTURA_TOTAL = "**Campo ALTURA COPA no debe ser mayor a campo ALTURA TOTAL.\r\n";
    public final String LITERAL_ERROR_ALTURA_COPA_MENOR = "**Campo ALTURA COPA no debe ser menor a 1.3 mts.\r\n";
    public final String LITERAL_ERROR_NUMERO_ANILLOS = "**Campo NUMERO DE ANILLOS no debe ser menor a 10.\r\n";
    /**
     * This instance text states 3 years, while STATIC_LITERAL_ERROR_EDAD_VS_ANILLOS states 5.
     */
    public final String LITERAL_ERROR_EDAD_VS_ANILLOS = "**Campo EDAD debe ser mayor con al menos 3 años mas que el número de anillos capturado.\r\n";
    public final String LITERAL_VIRUTA_MAX = "Ya se han capturado las 3 virutas correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.";
    public final String LITERAL_ARBOL_MAX = "Ya se han capturado los 5 " +
                                            "árboles correspondientes a este sitio, solo puede " +
                                            "modificar algun registro o eliminar uno para " +
                                            "ingresar uno nuevo.";
    public final String LITERAL_ERROR_DANO_FISICO_UBICACION = "**Si captura un DAÑO FISICO 1 debe capturar la " +
                                                              "UBICACION DEL DAÑO 1.\r\n";
    public final String LITERAL_ERROR_DANO_FISICO2_UBICACION = "**Si captura un DAÑO FISICO 2 debe capturar la " +
                                                               "UBICACION DEL DAÑO 2.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_COPA_NS = "**Campo DIAMETRO COPA NORTE-SUR no debe ser mayor a 19m.\r\n";
    public final String LITERAL_ERROR_DIAMETRO_COPA_EO = "**Campo DIAMETRO COPA ESTE-OESTE no debe ser mayor a 19m.\r\n";
    public final String LITERAL_ERROR_AZIMUTH_MAX = "**Campo AZIMUTH con valor incorrecto, el máximo es de 360 grados.\r\n";
    public final String LITERAL_ERROR_DISTANCIA_MIN = "**Campo DISTANCIA con valor incorrecto, el mínimo es de 1 metro.\r\n";
    public final String LITERAL_ERROR_DISTANCIA_MAX = "**Campo DISTANCIA con valor incorrecto, el máximo es de 25 mts.\r\n";
    public final String LITERAL_ERROR_PENDIENTE = "**Campo PENDIENTE no puede ser mayor a 100.\r\n";
    public final String LITERAL_M2 = " (m\u00b2)";
    public final String LITERAL_ALERT_GPS = "El servicio de localización está inactivo.\r\n" +
            "Debe activarlo desde la configuración del dispositivo, " +
            " para ello, seleccione las siguientes opciones:\r\n" +
            "Configuración -> Servicios de ubicación -> Usar redes inalámbricas\r\n" +
            "Configuración -> Servicios de ubicación -> Usar satélites GPS";
    public final String LITERAL_LOCALIZATION = "Localización";
    //- Globales estáticos al usuario (Se agregan funciones para get/set de cada uno)
    private static String usuario; // Nombre login
    private static String password; // password login
    private static String nomUsuario; // Nombre info de usuario
    private static SharedPreferences pref; // Objeto para preferencias
    private static String androidVersion; // Para guardar versión en curso de Android
    private static boolean isDemoVersion; // Para guardar el tipo de version de acceso
    // Se usan para cambiar las preferencias del usuario
    private static int resIdXmlPreferences; // Id del recurso XML de preferencias xxx_preferencias
    /**
     * The resource ids below start at 0 and stay 0 until some caller sets them.
     */
    private static int resIdXmlMenu; // Id del recurso XML menu
    private static int resThemeApp; // Id del tema en uso (ThemeWhite, ThemeBlack)
    private static int resIdThemeWhite; // Id del tema blanco
    private static int resIdThemeBlack; // Id del tema oscuro

  //-- Propiedades -----------------------------------------------------------------------------
    // Nombre login
    public static String getUsuario(){
        return CoreFunctionsForDialogs.usuario;
    }

    /**
     * All user globals are static. They are shared by every subclass instance and live only as
     * long as the process, so they are empty again after the process is recreated.
     */
    public static void setUsuario( String pUsuario ){
        CoreFunctionsForDialogs.usuario = pUsuario;
    }

    // Password login
    public static String getPassword(){
        return CoreFunctionsForDialogs.password;
    }

    public static void setPassword( String pPassword ){
        // The login password is held in plain memory for the life of the process and is readable
        // by any class through getPassword().
        CoreFunctionsForDialogs.password = pPassword;
    }

    // Nombre Completo usuario
    public static String getNomUsuario(){
        return CoreFunctionsForDialogs.nomUsuario;
    }

    public static void setNomUsuario( String pNomUsuario ){
        CoreFunctionsForDialogs.nomUsuario = pNomUsuario;
    }

    // Objeto pref control de preferencias del usuario
    public static SharedPreferences getPrefs(){
        return CoreFunctionsForDialogs.pref;
    }

    public static void setPrefs( SharedPreferences pPref ){
        CoreFunctionsForDialogs.pref = pPref;
    }

    // Objeto android Version
    public static String getAndroidVersion(){
        return CoreFunctionsForDialogs.androidVersion;
    }

    public static void setAndroidVersion( String pAndroidVersion ){
        CoreFunctionsForDialogs.androidVersion = pAndroidVersion;
    }

    // Tipo de Versión de acceso
    public static boolean getIsDemoVersion(){
        return CoreFunctionsForDialogs.isDemoVersion;
    }

    public static void setIsDemoVersion( boolean pIsDemoVersion ){
        CoreFunctionsForDialogs.isDemoVersion = pIsDemoVersion;
    }

    // Id del recurso Xml (Preferencias)
    public static int getResIdXmlPreferences(){
        return CoreFunctionsForDialogs.resIdXmlPreferences;
    }

    public static void setResIdXmlPreferences( int pResIdXmlPreferences ){
        CoreFunctionsForDialogs.resIdXmlPreferences = pResIdXmlPreferences;
    }

    // Id del recurso Xml (Menu)
    public static int getResIdXmlMenu(){
        return CoreFunctionsForDialogs.resIdXmlMenu;
    }

    public static void setResIdXmlMenu( int pResIdMenu ){
        CoreFunctionsForDialogs.resIdXmlMenu = pResIdMenu;
    }

    /**
     * Id del recurso Tema en uso (Ejemp. ThemeWhite, ThemeBlack)
     * @return        Int id del recurso
     */
    public static int getResThemeApp(){
        return CoreFunctionsForDialogs.resThemeApp;
    }

    /**
     * Definir id del recurso Tema en uso (Ejemp. ThemeWhite, ThemeBlack)
     * @param pTheme   Int id del recurso
     */
    public void setResThemeApp(int pTheme){
        // This is an instance method, but it writes the static field. The theme it sets is seen by
        // every activity that reads getResThemeApp().
        CoreFunctionsForDialogs.resThemeApp=pTheme;
    }

    /**
     * Id del recurso del tema oscuro de la app
     * @return  Int
     */
    public static int getResIdThemeBlack(){
        return CoreFunctionsForDialogs.resIdThemeBlack;
    }

    public static void setResIdThemeBlack( int pIdTheme ){
        CoreFunctionsForDialogs.resIdThemeBlack = pIdTheme;
    }

    /**
     * Id del recurso del tema claro de la app
     * @return  Int
     */
    public static int getResIdThemeWhite(){
        return CoreFunctionsForDialogs.resIdThemeWhite;
    }

    public static void setResIdThemeWhite( int pIdTheme ){
        CoreFunctionsForDialogs.resIdThemeWhite = pIdTheme;
    }

 // +Métodos -------------------------------------------------------------------------------------
    @Override
    protected void onCreate( Bundle savedInstanceState ){
        // The framework requires super.onCreate to run first. The preference and theme steps below
        // assume it has already happened.
        super.onCreate( savedInstanceState );
        // Recuperar preferencias del usuario
        PreferenceManager.setDefaultValues( this, getResIdXmlPreferences(), false );
        // The static preferences object is replaced on every onCreate. Every activity in the
        // process then shares the one from the most recent creation.
        setPrefs( PreferenceManager.getDefaultSharedPreferences( this ) );
        setAndroidVersion( Build.VERSION.RELEASE ); // Versión en curso de Android
        // Obtener el tema desde {@link SharedPreferences}
        setResThemeApp(Integer.parseInt(getPrefs().getString("AppThemes", "0")));
        // Valida si hay conexión a Internet
        if( !isOnline() )
            toastMsg(ERR_SIN_CONEX);
        // Touches outside the window do not close this activity. This only matters when a subclass
        // is shown with a dialog theme.
        setFinishOnTouchOutside( false ); // Ventana no se cerrara automáticamente
    }

    /**
     * Despliega ventana emergente con un mensaje.
     * @param pMessage        Mensaje a desplegar
     */
    public void toastMsg( CharSequence pMessage ){
        // Toast.makeText needs a thread with a Looper. Call this from the UI thread, for example
        // through onError.
        Toast.makeText( this, pMessage, Toast.LENGTH_LONG ).show();
    }

    /**
     * Finaliza todas las acciones y sale de activity.
     */
    protected void lanzarSalir( View view ){
        finish();
    }

    /*****************************************************************************************
     Botones de la app
     ******************************************************************************************/
    protected void btnCancel_onClick( View v ){
        // Cancel goes through lanzarSalir, so a subclass that overrides lanzarSalir also changes
        // what Cancel does.
        lanzarSalir(v);
    }

    /*****************************************************************************************
     Eventos
     ******************************************************************************************/
    /**
     * Mostrar error.
     */
    protected void onError( String pMensaje ){
        // Errors are shown only as a long toast. Nothing is logged or kept.
        this.toastMsg( pMensaje );
    }

    /*****************************************************************************************
     Funciones
     ******************************************************************************************/
    /**
     * Valida si hay conexión a Internet.
     * @return        Un booleano (True | False)
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService( Context.CONNECTIVITY_SERVICE );
        // This is null when there is no active network, so it must be checked before use.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as online here. A true result therefore
        // does not mean a request will succeed yet.
        if( netInfo != null && netInfo.isConnectedOrConnecting() )
            return true;
        return false;
    }

    /**
     * Valida si el dispositivo tiene GPS.
     * @return   Si tiene o no gps.
     */
    protected boolean hasGPS() {
        // This only reports whether the device has GPS hardware. It says nothing about whether
        // location is enabled, which is the case the GPS alert text covers.
        return super.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Carga datos de tipo "Clave" en un Spinner.
     * @param pArrayFile        Id del recurso del Array a cargar.
     *                                Ejemplo. @array/array_forms"
     * @param pLayoutItem     Layout del item a cargar en el spinner
     *                                Ejemplo. R.layout.my_spinner_item
     * @param pLayoutDrop     Layout del drop item del spinner
     *                                Ejemplo. R.layout.my_spinner_dropdow
     * @param pSpinner            Spinner a cargar
     */
    protected void cargaCombos( int pArrayFile, int pLayoutItem, int pLayoutDrop,
                                Spinner pSpinner ){
        ArrayAdapter<CharSequence> spinnerArr = ArrayAdapter.createFromResource( this,
                                                       pArrayFile, pLayoutItem );
        // The drop-down layout must be set before the adapter is attached, so the list opens with
        // it from the first use.
        spinnerArr.setDropDownViewResource( pLayoutDrop );
        // Aplicar tema en dropDownView no disponible menores a API 23
        if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            spinnerArr.setDropDownViewTheme( getTheme() );
        // The adapter is attached only after it is fully configured, so the spinner never draws
        // with the default drop-down settings.
        pSpinner.setAdapter( spinnerArr ); // Asignar adaptador
    }

    /**
     * Obtiene únicamente la clave de un combo.
     * @param pCombo        Valor del combo
     * @return                    La clave
     */
    @SuppressWarnings( "all" )
    protected String obtenCveDeCombo( String pCombo ){
        // The argument to split is a regular expression, so its '.' is escaped and the key ends at
        // the first ".-". For example, "12.-Pino" gives "12". An input with no match comes back
        // whole, and a null argument throws.
        return pCombo.split( "\\.-")[0];
    }

    /**
     * Carga indicadores de error o mensajes en etiquetas de la interfaz gráfica
     * @param pLabel            Etiqueta
     * @param pVisibility   Tipo de visibilidad
     * @param pMessage        Mensaje
     * @param pColor            Color de la letra
     */
    protected void loadErrMsg( TextView pLabel, int pVisibility, String pMessage, int pColor ){
        // Visibility, text and color are all set on each call, so a label reused for a different
        // message keeps none of its earlier state.
        pLabel.setVisibility( pVisibility );
        pLabel.setText( pMessage );
        pLabel.setTextColor( pColor );
    }
}
