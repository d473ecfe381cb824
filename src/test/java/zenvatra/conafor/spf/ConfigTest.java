/*
 * Robolectric tests of configuration. One parses the raw appconfig resource through Configuracion
 * and checks the status text and the user and FTP values of the first parsed item. The other opens
 * the Preferencias activity, checks the two folder choices, changes the theme preference and
 * expects pressing back to return RESULT_OK with the chosen theme index.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.extras.Preferencias;
import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.functions.activities.Configuracion;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void appconfigGivesTheUserAndTheFtpSettings() {
        Configuracion conf = new Configuracion();
        // ConfigInit parses the resource stream, and the first item of its list is expected to be
        // the OUsuarios built from it.
        List<Object> items = conf.ConfigInit(RuntimeEnvironment.getApplication()
                .getResources().openRawResource(R.raw.appconfig));
        assertEquals("Configuración cargada correctamente.", conf.getConfigEstatus());
        OUsuarios u = (OUsuarios) items.get(0);
        assertEquals("brigada", u.getUsuario());
        assertEquals("brigada01", u.getPassword());
        assertEquals("spf", u.getFtpUsuario());
        assertEquals("spf01", u.getFtpPassword());
        assertEquals("127.0.0.1", u.getFtpIP());
        assertEquals("/", u.getFtpRuta());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void preferencesOfferBothFoldersAndHandBackTheChosenTheme() {
        ActivityController<Preferencias> c = Robolectric.buildActivity(Preferencias.class).setup();
        ListPreference carpeta = (ListPreference) c.get().findPreference("AppExcelFolder");
        assertArrayEquals(new CharSequence[]{"Descargas", "Documentos"}, carpeta.getEntries());

        ListPreference tema = (ListPreference) c.get().findPreference("AppThemes");
        // The change listener is invoked directly with "1", as if the second theme entry had been
        // chosen, without touching the stored preference.
        tema.getOnPreferenceChangeListener().onPreferenceChange(tema, "1");
        // The activity is fetched from the controller again after the change, and that instance is
        // the one whose result is checked.
        Preferencias recreada = c.get();
        recreada.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(recreada).getResultCode());
        // The -1 default tells a missing appTheme extra apart from a real choice.
        assertEquals(1, shadowOf(recreada).getResultIntent().getIntExtra("appTheme", -1));
    }
}
