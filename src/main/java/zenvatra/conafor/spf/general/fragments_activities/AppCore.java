package zenvatra.conafor.spf.general.fragments_activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.extras.Preferencias;
import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.functions.activities.Configuracion;
import zenvatra.framework.general.fragment_activities.CoreFunctions;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AppCore extends CoreFunctions
{
    /**
     * Only usuario, password and nombre are copied here; an empty result keeps the previous values
     * and shows a toast.
     */
    private void loadConfig()
    {
        InputStream fuenteRaw = getResources().openRawResource(R.raw.appconfig);  // Flujo de datos de la fuente.
        List<Object> objConfigs;
        Configuracion xmlConfig = new Configuracion();
        OUsuarios usuarios;
        objConfigs = xmlConfig.ConfigInit(fuenteRaw); // Carga los registros que están en el archivo XML.
        if(objConfigs.isEmpty())
            toastMsg("No hay configuración cargada");
        else
        {
            usuarios = (OUsuarios)objConfigs.get(0);
            setUsuario( usuarios.getUsuario() );
            setPassword( usuarios.getPassword() );
            setNomUsuario( usuarios.getNomUsuario() );
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so every returning activity gets the same handling. A cancel
        // is passed upward and this activity exits too, so the chain of activities closes one
        // after another.
        if( resultCode == RESULT_CANCELED )
        {
            setResult(RESULT_CANCELED);
            lanzarSalir(null);
        }
        else if( data != null )
        {
            int curTheme; // Tema actual cargado.
            // Pairs with onBackPressed, which sends "appTheme". A missing extra reads as 0, the
            // black theme.
            curTheme = data.getIntExtra("appTheme", 0);
            // Recreates only when the theme differs, e.g. current 0 and returned 1. A failed
            // lookup gives -1, which never matches, so it also recreates.
            if (getCurrentTheme() != curTheme)
                recreate();
        }
    }
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(); // Intent de regreso para mostrar el tema seleccionado.
        // Returns the theme now shown, so the caller can recreate itself if it changed here.
        intent.putExtra("appTheme", getCurrentTheme() );
        setResult( RESULT_OK, intent );
        super.onBackPressed();
    }
    /**
     * Obtiene el id del tema actual del app.
     * @return 0 para el tema BlackTheme, 1 para el tema WhiteTheme o -1 si ocurrió un error.
     */
    private int getCurrentTheme()
    {
        int iCurrentTheme = -1;
        try
        {
            // Any resource other than the white one counts as black (0).
            iCurrentTheme = getCurrentThemeResource() == getResIdThemeWhite()?1:0;
        }
        catch (Exception e)
        {
            // On failure the error is only shown as a toast and -1 is returned.
            toastMsg(e.getMessage());
        }
        return iCurrentTheme;
    }
    public enum enumPantallas
    {
        LOGIN, // Para cuando se llame la pantalla de LOGIN y se regrese del LOGIN
        LIST_PREDIOS, // Para el listado de Predios.
        CAP_EDI_PREDIOS, // Para los datos generales de los predios.
        LIST_PREDIO_MODULO_1, // Para el listado del módulo 1 del predio.
        CAP_EDI_PREDIO_MODULO_1, // Para la captura del módulo 1 del predio.
        PRINCIPAL // Para saber que se regreso de la pantalla principal.
    }
    /**
     * Función que se encargará de iniciar una activity socilitada desde esta clase.
     */
    protected void iniciaActivity(Intent destino, enumPantallas iPantalla)
    {
        // 9 is kept only for a constant not listed in the switch.
        int iRequest = 9;
        switch (iPantalla)
        {
            case LOGIN:
                iRequest = 0;
                break;
            case LIST_PREDIOS:
                iRequest = 1;
                break;
            case CAP_EDI_PREDIOS:
                iRequest = 2;
                break;
            case LIST_PREDIO_MODULO_1:
                iRequest = 3;
                break;
            case CAP_EDI_PREDIO_MODULO_1:
                // Request codes: LOGIN 0, LIST_PREDIOS 1, CAP_EDI_PREDIOS 2, LIST_PREDIO_MODULO_1
                // 3, CAP_EDI_PREDIO_MODULO_1 0, PRINCIPAL 4.
                iRequest = 0;
                break;
            case PRINCIPAL:
                iRequest = 4;
                break;
        }
        startActivityForResult(destino, iRequest);
    }
    @Override
    protected void cargaCombos(int iArrayResid, int iLayoutResid, int iLayoutForDropDownResid, Spinner combo)
    {
        super.cargaCombos(iArrayResid, iLayoutResid, iLayoutForDropDownResid, combo);
    }
    @Override
    protected void loadErrMsg(TextView lblError, int intVisible, String strMsg, int intColor)
    {
        super.loadErrMsg(lblError, intVisible, strMsg, intColor);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setResIdThemeBlack(R.style.AppBlackTheme);
        setResIdThemeWhite(R.style.AppWhiteTheme);
        setResIdXmlPreferences(R.xml.preferencias);
        setResIdXmlMenu(R.menu.menu2);
        // Configuration is loaded before super.onCreate, so the credentials are in place while the
        // base class creates the activity.
        loadConfig();
        super.onCreate(savedInstanceState);
        cargaTemaApp( getApplicationContext() );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.config:
                lanzarPreferencias(null);
                break;
            case R.id.salir:
                // RESULT_CANCELED makes a calling AppCore activity exit as well through
                // onActivityResult.
                setResult(RESULT_CANCELED);
                super.finish();
                break;
            case R.id.acercaDe:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.title_AcercaDe).setMessage(R.string.lbl_AcercaDeInfo).setNeutralButton("Enterado", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
        return true;
    }

    @Override
    protected void lanzarPreferencias(View v)
    {
        // The theme is handed over through a static setter before starting, so Preferencias has it
        // on creation.
        Preferencias.setCurrentTheme(getThemeApp()); // Carga el tema para la Activity Preferencias.
        // Uses request code 0; the result comes back through onActivityResult and its theme check.
        startActivityForResult(new Intent(this, Preferencias.class), 0);
    }
    /**
     * Valida usuario y password con los datos cargados de la configuración.
     * @param usuario Valor editado en el campo de usuario.
     * @param password Valor editado en el campo de contraseña.
     * @return Indica si se encontró autenticación entre los datos editados y los datos cargados. Devuelve TRUE si existen
     * coincidencias entre los datos editados y cargados.
     */
    public boolean isValidUser(String usuario, String password)
    {
        return usuario.equals( getUsuario() ) && password.equals( getPassword() );
    }
    /**
     * Carga el tema aplicado.
     * @param contexto Contexto de la aplicación para validaciones y compatibilidad.
     */
    protected void cargaTemaApp(Context contexto)
    {
        if( getThemeApp() == 1 )
            setTheme( getResIdThemeWhite() );
        else
            setTheme( getResIdThemeBlack() );
    }
    /**
     * Obtiene el id del tema actual del app.
     * @return Id del tema.
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private int getCurrentThemeResource()
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // getThemeResId is not part of the public SDK, so it is reached by reflection. A failed
        // lookup throws NoSuchMethodException, which getCurrentTheme catches.
        Method getThemeResId = ContextThemeWrapper.class.getMethod("getThemeResId");
        getThemeResId.setAccessible(true);
        return (int)getThemeResId.invoke(this);
    }
}
