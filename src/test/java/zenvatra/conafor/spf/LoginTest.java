/*
 * Checks the login screen with three attempts: an empty password, a wrong password, and the
 * configured credentials. Each refusal must show its own toast and start nothing; a valid login
 * must open ContenidoPredios, whose totals field reads 0 on the fresh test database.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.Login;
import zenvatra.conafor.spf.activities.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login login(String us, String ps) {
        // Each call builds a fresh Login activity, so the three attempts share no screen state.
        Login login = Robolectric.setupActivity(Login.class);
        Ui.escribe(login, R.id.txtUs, us);
        Ui.escribe(login, R.id.txtPass, ps);
        Ui.pulsa(login, "Entrar");
        return login;
    }

    @Test
    public void emptyAndWrongCredentialsAreRefusedAndTheConfiguredUserSignsIn() {
        Login vacio = login("brigada", "");
        assertEquals(vacio.getString(R.string.err_CredVacias), ShadowToast.getTextOfLatestToast());
        // No started activity means the refusal kept the user on the login screen.
        assertNull(shadowOf(vacio).getNextStartedActivity());

        Login invalido = login("brigada", "otra");
        assertEquals(invalido.getString(R.string.err_CredInv), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invalido).getNextStartedActivity());

        Intent next = shadowOf(login("brigada", "brigada01")).getNextStartedActivity();
        assertEquals(ContenidoPredios.class.getName(), next.getComponent().getClassName());
        // Ui.abre starts the activity from the intent so its counter can be read.
        assertEquals("0", Ui.texto(Ui.abre(next).get(), R.id.txt_VwTotals));
    }
}
