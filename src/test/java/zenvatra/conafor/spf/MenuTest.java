/*
 * Drives the options menu of the list screens through Robolectric. The preferences item opens
 * Preferencias, whose changes must recreate the calling list in the other theme and persist the
 * chosen folder. The about item shows its dialog, and exit finishes each screen back to Login by
 * way of activity results.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.Login;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.extras.Preferencias;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static int tema(Activity a) throws Exception {
        // getThemeResId is not in the public SDK, so it is called by reflection to read the theme
        // the activity was created with.
        return (int) android.view.ContextThemeWrapper.class.getMethod("getThemeResId").invoke(a);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void preferencesRecreateTheCallerInTheWhiteThemeAndKeepTheFolder() throws Exception {
        ActivityController<ContenidoPredios> lista = predios();
        assertEquals(R.style.AppBlackTheme, tema(lista.get()));
        shadowOf(lista.get()).clickMenuItem(R.id.config);
        ActivityController<Preferencias> prefs = siguiente(lista.get());

        ListPreference tema = (ListPreference) prefs.get().findPreference("AppThemes");
        // Calling the change listener first and storing the value only when it returns true
        // mirrors what ListPreference does with a user's pick.
        if (tema.getOnPreferenceChangeListener().onPreferenceChange(tema, "1"))
            tema.setValue("1");
        ListPreference carpeta = (ListPreference) prefs.get().findPreference("AppExcelFolder");
        // The second folder entry is chosen by position, whatever its text.
        carpeta.setValue(carpeta.getEntryValues()[1].toString());
        prefs.get().onBackPressed();
        regresa(lista, prefs);

        assertEquals(R.style.AppWhiteTheme, tema(lista.get()));
        assertEquals(carpeta.getEntryValues()[1].toString(), PreferenceManager
                .getDefaultSharedPreferences(lista.get()).getString("AppExcelFolder", null));
    }

    @Test
    public void aboutShowsItsDialogAndExitClosesTheChainOfScreens() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        escribe(login, R.id.txtUs, "brigada");
        escribe(login, R.id.txtPass, "brigada01");
        pulsa(login, "Entrar");
        ActivityController<ContenidoPredios> lista = siguiente(login);
        shadowOf(lista.get()).clickMenuItem(R.id.acercaDe);
        assertEquals(lista.get().getString(R.string.title_AcercaDe), shadowOf(dialogo()).getTitle().toString());

        // The empty-list text opens the predio form, which PrediosTest.agrega fills and saves.
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        PrediosTest.agrega(lista, 7, "123456", "El Pinar");
        toca(lista.get().findViewById(R.id.lstContentPredios), 0);
        ActivityController<ContenidoModuloI> sitios = siguiente(lista.get());
        // Exit on the sitios screen finishes it; once control is back on the predios list, that
        // screen is finishing as well.
        shadowOf(sitios.get()).clickMenuItem(R.id.salir);
        assertTrue(sitios.get().isFinishing());
        regresa(lista, sitios);
        assertTrue(lista.get().isFinishing());
        // The list's result code is fed to Login through receiveResult; Login must then finish
        // too, which closes the whole chain.
        shadowOf(login).receiveResult(lista.get().getIntent(), shadowOf(lista.get()).getResultCode(), null);
        assertTrue(login.isFinishing());
    }
}
