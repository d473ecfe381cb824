package zenvatra.conafor.spf.general.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.functions.activities.Configuracion;
import zenvatra.framework.general.activities.CoreFunctionsForLogin;

import java.io.InputStream;
import java.util.List;

/**
 * Clase abstracta que enlaza con la función de la librería CoreFunctionsForLogin para que tengan enlace propio las clases
 * de las activities para el login utilizadas en este proyecto.
 */
public abstract class AppCoreForLogin extends CoreFunctionsForLogin
{
    /**
     * Definición de los tipos de pantallas que son utilizadas en el flujo de la aplicación.
     */
    public enum enumPantallas
    {
        NINGUNA,
        LOGIN
    }

    private static enumPantallas pantallaActiva = enumPantallas.NINGUNA; // Pantalla destino del request.
    /**
     * Asigna la pantalla destino.
     * @param pantallaActiva Pantalla destino.
     */
    protected static void setPantallaActiva(enumPantallas pantallaActiva){ AppCoreForLogin.pantallaActiva = pantallaActiva; }

    /**
     * Carga el archivo de configuraciones en XML.
     */
    private void loadConfig()
    {
        // Expects the raw resource appconfig to exist in the build; openRawResource throws
        // Resources.NotFoundException otherwise.
        InputStream fuenteRaw = getResources().openRawResource(R.raw.appconfig);  // Flujo de datos de la fuente.
        List<Object> objConfigs;
        Configuracion xmlConfig = new Configuracion();
        OUsuarios usuarios;
        objConfigs = xmlConfig.ConfigInit(fuenteRaw); // Carga los registros que están en el archivo XML.
        // On an empty result the credentials and FTP values keep what they held before, and only a
        // toast is shown.
        if(objConfigs.isEmpty())
            toastMsg("No hay configuración cargada");
        else
        {
            // Only the first record is used; it must be an OUsuarios or the cast throws
            // ClassCastException.
            usuarios = (OUsuarios)objConfigs.get(0);
            setUsuario( usuarios.getUsuario() );
            setPassword( usuarios.getPassword() );
            setNomUsuario( usuarios.getNomUsuario() );
            setFtpUsuario( usuarios.getFtpUsuario() );
            setFtpPassword( usuarios.getFtpPassword() );
            setFtpIP( usuarios.getFtpIP() );
            setFtpRuta( usuarios.getFtpRuta() );
        }
    }
    /**
     * Sobrepone los eventos de regreso de las activities llamadas desde esta activity.
     * @param requestCode Número de la activity que se regresó para verificación de origen.
     * @param resultCode Código del resultado que se regresó.
     * @param data Datos regresados.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Función que se encargará de iniciar una activity socilitada desde esta clase.
     */
    protected void iniciaActivity(Intent destino)
    {
        int iRequest = 1;
        // pantallaActiva is static, so it is shared by every subclass instance and keeps its value
        // until setPantallaActiva changes it.
        switch( pantallaActiva )
        {
            case LOGIN:
                // LOGIN uses request code 0; NINGUNA and any other value use 1.
                iRequest = 0;
                break;
        }
        startActivityForResult(destino, iRequest);
    }

    /**
     * Evento que se manda llamar en la creación de una activity.
     * @param savedInstanceState Si la variable tiene datos se restaurará la activity con los datos guardados en esta variable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The resource ids are assigned before super.onCreate so they are already set when the
        // base class creates the activity.
        setResIdThemeBlack(R.style.AppBlackTheme);
        setResIdThemeWhite(R.style.AppWhiteTheme);
        setResIdXmlPreferences(R.xml.preferencias);
        setResIdXmlMenu(R.menu.menu);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class creation runs before any credentials are
        // loaded.
        loadConfig();
        cargaTemaApp( getApplicationContext() );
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
        // Neither argument may be null, since equals is called on them; a null usuario or password
        // throws NullPointerException.
        return usuario.equals( getUsuario() ) && password.equals( getPassword() );
    }
    /**
     * Carga el tema aplicado.
     * @param contexto Contexto de la aplicación para validaciones y compatibilidad.
     */
    protected void cargaTemaApp(Context contexto)
    {
        // Only the value 1 selects the white theme; any other value falls back to the black one.
        if( getResThemeApp() != 1 )
            setTheme(R.style.AppBlackTheme);
        else
            setTheme(R.style.AppWhiteTheme);
    }
}
