/*
 * Abstract base activity that configures the shared framework from app resources and keeps theme
 * and exit state consistent across a chain of screens. onCreate registers theme, preference and
 * menu resource ids before the framework's onCreate, then loads user and FTP settings from the raw
 * appconfig resource and applies the saved theme. Children are started with a request code picked
 * from the static active-screen value. When a child returns RESULT_CANCELED this activity cancels
 * and calls lanzarSalir too, and when a child returns a theme code that differs from the current
 * one this activity is recreated. A back press reports the current theme code to the parent in the
 * same way.
 */
package zenvatra.conafor.spf.general.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.extras.Preferencias;
import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.functions.activities.Configuracion;
import zenvatra.framework.general.activities.CoreFunctions;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AppCore extends CoreFunctions{

    public enum enumPantallas{
        NINGUNA,
        PREDIOS,
        SITIOS,
        CAMERA
    }

    /**
     * Static, so the screen set by one activity decides the request code for every later
     * iniciaActivity call from any subclass.
     */
    private static enumPantallas pantallaActiva = enumPantallas.NINGUNA;

    protected static void setPantallaActiva(enumPantallas pant){
        pantallaActiva = pant;
    }

    private void loadConfig(){
        InputStream istream = getResources().openRawResource(R.raw.appconfig);
        List<Object> lstObjs;

        Configuracion objConfig = new Configuracion();
        lstObjs = objConfig.ConfigInit(istream);

        OUsuarios oUsuarios;

        // An empty configuration only shows a toast, and none of the setters below run.
        if (lstObjs.isEmpty()){
            toastMsg("No hay configuración cargada");

        }
        else{
            // Only the first parsed object is used, and it must be an OUsuarios or the cast
            // throws.
            oUsuarios = (OUsuarios) lstObjs.get(0);

            setUsuario(oUsuarios.getUsuario());
            setPassword(oUsuarios.getPassword());
            setNomUsuario(oUsuarios.getNomUsuario());

            setFtpUsuario(oUsuarios.getFtpUsuario());
            setFtpPassword(oUsuarios.getFtpPassword());
            setFtpIP(oUsuarios.getFtpIP());
            setFtpRuta(oUsuarios.getFtpRuta());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int currentTheme;

        // A cancelled child cascades: this activity also returns RESULT_CANCELED and calls
        // lanzarSalir, so a cancellation passes up through each AppCore parent in turn.
        if(resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            lanzarSalir(null);
        }
        else{
            if(data != null) {
                currentTheme = getCurrentTheme();

                // A result without the extra counts as 0, the code for a non-white theme. For
                // example, a current white theme (1) against a returned 0 recreates, and a failed
                // lookup (-1) matches neither code, so it always recreates.
                int appTheme = data.getIntExtra("appTheme", 0);
                if (currentTheme != appTheme) {
                    recreate();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();

        // Tells the parent which theme is active, so that its onActivityResult can recreate it if
        // the theme changed on this screen.
        data.putExtra("appTheme", getCurrentTheme());
        setResult(RESULT_OK, data);

        super.onBackPressed();
    }

    private int getCurrentTheme(){
        int result = -1;

        try {
            // Gives 1 for the white theme resource and 0 for any other; -1 remains only when the
            // reflective lookup throws.
            result = getCurrentThemeResource() == getResIdThemeWhite()? 1:0;
        }catch (Exception e) {
            toastMsg(e.getMessage());
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void iniciaActivity(Intent intent){
        // 3 is the code for NINGUNA; PREDIOS, SITIOS and CAMERA map to 0, 1 and 2.
        int requestCode = 3;

        switch (pantallaActiva){
            case PREDIOS:
                requestCode = 0;
                break;
            case SITIOS:
                requestCode = 1;
                break;
            case CAMERA:
                requestCode = 2;
                break;
        }

        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void cargaCombos(int idNomList, int idDefaultSpinner, int idDropDownSpinner, Spinner spinner) {
        super.cargaCombos(idNomList, idDefaultSpinner, idDropDownSpinner, spinner);
    }

    @Override
    protected void loadErrMsg(TextView mainErrorMsg, int visibility, String message, int colorText) {
        super.loadErrMsg(mainErrorMsg, visibility, message, colorText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These ids are set before super.onCreate so the framework already has them when its own
        // onCreate runs.
        setResIdThemeBlack(R.style.AppBlackTheme);
        setResIdThemeWhite(R.style.AppWhiteTheme);
        setResIdXmlPreferences(R.xml.preferencias);
        setResIdXmlMenu(R.menu.menu);
        setResActionBuscar(R.id.buscar);

        super.onCreate(savedInstanceState);

        loadConfig();
        // The theme is applied after the configuration loads. getThemeApp returning 1 selects
        // white, and any other value selects black.
        cargaTemaApp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuOpcion) {
        int itemId = menuOpcion.getItemId();
        if (itemId == R.id.acercaDe) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_AcercaDe)
                    .setMessage(R.string.lbl_AcercaDeInfo)
                    .setNeutralButton("Enterado", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            d.cancel();
                        }
                    })
                    .create()
                    .show();
        } else if (itemId == R.id.config) {
            lanzarPreferencias(null);
        } else if (itemId == R.id.salir) {
            // Salir finishes with RESULT_CANCELED, which an AppCore parent turns into its own exit
            // through onActivityResult.
            setResult(RESULT_CANCELED);
            super.finish();
        }

        // true is returned for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void lanzarPreferencias(View v){
        // The current theme is handed to Preferencias through a static setter before the screen is
        // started.
        Preferencias.setCurrentTheme(getThemeApp());

        Intent intentPreferencias = new Intent(this, Preferencias.class);
        iniciaActivity(intentPreferencias);
    }

    protected void cargaTemaApp(){
        if(getThemeApp() == 1)
            setTheme(getResIdThemeWhite());
        else
            setTheme(getResIdThemeBlack());
    }

    private int getCurrentThemeResource() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getThemeResId is looked up by reflection and called on this activity. Any lookup or call
        // failure propagates to getCurrentTheme, which turns it into a toast and -1.
        Method getThemeResId = ContextThemeWrapper.class.getMethod("getThemeResId");
        getThemeResId.setAccessible(true);
        return (int) getThemeResId.invoke(this);
    }

    @Override
    protected boolean isOnline(){
        return super.isOnline();
    }
}
