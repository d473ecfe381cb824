package zenvatra.framework.general.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import zenvatra.conafor.spf.activities.R;

/**
 * This class provides stuff that should be included in every Activity you may
 * want to develop. It also allows all the activity sub-classes to know the
 * information of the context of the application.
 */
public abstract class CoreFunctionsForLogin extends Activity {

    /**
     * These fields are static, so every activity built on this class shares one copy. Each
     * onCreate overwrites the preferences, Android version and theme for all of them.
     */
    private static String androidVersion;
    private static SharedPreferences pref;
    private static String usuario;
    private static String password;
    private static String nomUsuario;
    private static String ftpUsuario;
    private static String ftpPassword;
    private static String ftpIP;
    private static String ftpRuta;
    private static boolean isDemoVersion = false;
    private static int resIdXmlPreferences;
    private static int resIdXmlMenu;
    private static int resThemeApp;
    private static int resIdThemeBlack;
    private static int resIdThemeWhite;
    final String ERR_SIN_CONEX = "No hay conexión a internet";
    
    
    boolean mIsDualPane = false;

    public static String getUsuario() {
	return usuario;
    }

    public static void setUsuario(String usuario) {
	CoreFunctionsForLogin.usuario = usuario;
    }

    public static String getPassword() {
	return password;
    }

    public static void setPassword(String password) {
	CoreFunctionsForLogin.password = password;
    }

    public static String getNomUsuario() {
	return nomUsuario;
    }

    public static void setNomUsuario(String nomUsuario) {
	CoreFunctionsForLogin.nomUsuario = nomUsuario;
    }

    public static String getFtpUsuario() {
	return ftpUsuario;
    }

    public static void setFtpUsuario(String ftpUsuario) {
	CoreFunctionsForLogin.ftpUsuario = ftpUsuario;
    }

    public static String getFtpPassword() {
	return ftpPassword;
    }

    public static void setFtpPassword(String ftpPassword) {
	CoreFunctionsForLogin.ftpPassword = ftpPassword;
    }

    public static String getFtpIP() {
	return ftpIP;
    }

    public static void setFtpIP(String ftpIP) {
	CoreFunctionsForLogin.ftpIP = ftpIP;
    }

    public static String getFtpRuta() {
	return ftpRuta;
    }

    public static void setFtpRuta(String ftpRuta) {
	CoreFunctionsForLogin.ftpRuta = ftpRuta;
    }

    public static SharedPreferences getPrefs() {
	return pref;
    }

    public static void setPrefs(SharedPreferences prefs) {
	pref = prefs;
    }

    public static String getAndroidVersion() {
	return androidVersion;
    }

    public static void setAndroidVersion(String version) {
	androidVersion = version;
    }

    public static boolean getIsDemoVersion() {
	return isDemoVersion;
    }

    public static void setIsDemoVersion(boolean isDemoVersion) {
	CoreFunctionsForLogin.isDemoVersion = isDemoVersion;
    }

    public static int getResIdXmlPreferences() {
	return resIdXmlPreferences;
    }

    public static void setResIdXmlPreferences(int resXmlPref) {
	CoreFunctionsForLogin.resIdXmlPreferences = resXmlPref;
    }

    public static int getResIdXmlMenu() {
	return resIdXmlMenu;
    }

    public static void setResIdXmlMenu(int resIdXmlMenu) {
	CoreFunctionsForLogin.resIdXmlMenu = resIdXmlMenu;
    }

    public static int getResThemeApp() {
	return resThemeApp;
    }

    /**
     * Although this setter is an instance method, it writes the shared static field.
     */
    public void setResThemeApp(int resThemeApp) {
	CoreFunctionsForLogin.resThemeApp = resThemeApp;
    }

    public static int getResIdThemeBlack() {
	return resIdThemeBlack;
    }

    public static void setResIdThemeBlack(int resIdThemeBlack) {
	CoreFunctionsForLogin.resIdThemeBlack = resIdThemeBlack;
    }

    public static int getResIdThemeWhite() {
	return resIdThemeWhite;
    }

    public static void setResIdThemeWhite(int resIdThemeWhite) {
	CoreFunctionsForLogin.resIdThemeWhite = resIdThemeWhite;
    }

    // ======================================================================

    /**
     * Activities should contain call to this method to be able to access the
     * global variables of the app based on the preferences resource.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

	// ES: Verificar si las dos vistas (menu y contenido) caben en la
	// pantalla, de lo contrario, pasar a modo vertical.
	// Generado dinámicamente, porque depende del dispositivo
	if (getResources().getBoolean(R.bool.has_two_panes)) {
	    //Horizontal
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	} else {
	    //Vertical
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	super.onCreate(savedInstanceState);
	// Runs with readAgain false, so defaults from the preferences XML are written only once and
	// never overwrite values the user has saved. The resource id must be set through
	// setResIdXmlPreferences before this onCreate runs.
	PreferenceManager.setDefaultValues(this, getResIdXmlPreferences(),
		false);

	setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
	setAndroidVersion(android.os.Build.VERSION.RELEASE);
	
	// The theme is stored as a string and defaults to "0" when missing. A stored value that is not
	// a number throws NumberFormatException here. The value is only recorded, not applied to this
	// activity.
	setResThemeApp(Integer.parseInt(getPrefs().getString("AppThemes", "0")));

	// Being offline only shows a warning; the activity still starts.
	if (!isOnline()) {
	    toastMsg(ERR_SIN_CONEX);
	}
	
	// When this activity is shown as a dialog, touching outside it does not close it.
	setFinishOnTouchOutside(false);
    }

    // ===============================================================

    /**
     * Collects the results of started activities. A successful result for
     * request code 0, or a cancelled result, closes this activity; any other
     * outcome is reported with a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Only request code 0 closes this activity on success; other codes just report it.
	if (resultCode == RESULT_OK) {

	    switch (requestCode) {
	    case 0:
		lanzarSalir(null);
		break;

	    default:
		toastMsg("La tarea termino con exito, pero no sabemos de quien regresamos.");
	    }
	} else if (resultCode == RESULT_CANCELED) {
	    // A cancelled result closes this activity whatever the request code was.
	    lanzarSalir(null);
	} else {
	    // Reached for custom result codes, such as RESULT_FIRST_USER and above.
	    toastMsg("La tarea termino sin exito.");
	}

    }

    /**
     * Shows a long toast message
     * 
     * @param msg
     */
    public void toastMsg(CharSequence msg) {
	int duracion = Toast.LENGTH_LONG;
	Toast toast = Toast.makeText(this, msg, duracion);
	toast.show();
    }

    /**
     * Closes the current activity
     * 
     * @param view
     */
    protected void lanzarSalir(View view) {
	// The view is never used, so this works as a layout onClick handler and can also be called
	// with null.
	finish();
    }

    /**
     * Shows the error message that came from an activity
     */
    protected void onError(String msg) {
	toastMsg(msg);
    }

    /**
     * Detects if there is an active and enabled internet connection
     * 
     * @return true if there is, false on the contrary
     */
    protected boolean isOnline() {
	ConnectivityManager cm;
	cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	// This returns null when there is no active network, which the check below treats as offline.
	NetworkInfo netInfo = cm.getActiveNetworkInfo();
	// A connection that is still being set up counts as online.
	if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    return true;
	}
	return false;
    }

    protected boolean hasGPS() {
	PackageManager manager = super.getPackageManager();

	// This tells whether the device has GPS hardware, not whether location is switched on.
	if (manager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
	    return true;
	} else {
	    return false;
	}

    }
}
