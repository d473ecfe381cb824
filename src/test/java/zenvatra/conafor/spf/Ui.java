/*
 * Test helpers that act on Robolectric activities as a user would, then drain the main looper so
 * the work each step posted has run before the caller asserts. A new screen is opened from the
 * Intent that an activity last started, and a child's result is handed back to its parent by hand.
 * Buttons are found by their visible label, and list rows are built straight from the adapter. The
 * dialog helpers all act on the latest AlertDialog that Robolectric recorded.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.Login;
import zenvatra.conafor.spf.activities.R;

/** Plays the user on the screens: opens what a screen starts, types, picks, taps and goes back. */
final class Ui {
    private Ui() {}

    static void idle() {
        // Runs everything queued on the paused main looper. Each action helper ends with this
        // call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> abre(Intent i) {
        try {
            // The class comes from the Intent's component, so the Intent must be explicit. A class
            // name that cannot be loaded fails the test as an AssertionError.
            Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible with this Intent, as a
            // launch would.
            ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
            idle();
            return ctl;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the given one started last. */
    static <T extends Activity> ActivityController<T> siguiente(Activity a) {
        // getNextStartedActivity removes the Intent it returns, so a later call sees the next
        // screen started, or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen was started", i);
        return abre(i);
    }

    /** Signs in with the configured user and opens the predios list. */
    static ActivityController<ContenidoPredios> predios() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The credentials are typed into the login fields, and the screen that login starts is
        // then opened.
        escribe(login, R.id.txtUs, "brigada");
        escribe(login, R.id.txtPass, "brigada01");
        pulsa(login, "Entrar");
        return siguiente(login);
    }

    /** The child has finished: the parent gets its result and comes back to the front. */
    static void regresa(ActivityController<?> padre, ActivityController<?> hijo) {
        Activity h = hijo.get();
        // Pausing before and resuming after receiveResult follows the order Android uses when a
        // child finishes. receiveResult matches the child's launch Intent to the parent's request
        // code.
        padre.pause();
        shadowOf(padre.get()).receiveResult(h.getIntent(), shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        padre.resume();
        idle();
    }

    static void escribe(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void elige(Activity a, int id, int posicion) {
        ((Spinner) a.findViewById(id)).setSelection(posicion);
        idle();
    }

    static void pulsa(Activity a, String texto) {
        // The whole window is searched depth first, and the first shown Button whose text equals
        // the label exactly wins.
        View b = busca(a.getWindow().getDecorView(), texto);
        assertNotNull("no button " + texto, b);
        b.performClick();
        idle();
    }

    private static View busca(View v, String texto) {
        // isShown skips buttons that are themselves hidden or sit inside a hidden parent.
        if (v instanceof Button && ((Button) v).getText().toString().equals(texto) && v.isShown())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = busca(((ViewGroup) v).getChildAt(i), texto);
                if (r != null)
                    return r;
            }
        return null;
    }

    static View fila(ListView lv, int pos) {
        // The adapter builds a fresh row with no convertView, so a row can be read even when the
        // ListView has not laid it out.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static String celda(ListView lv, int pos, int id) {
        return ((TextView) fila(lv, pos).findViewById(id)).getText().toString();
    }

    static void toca(ListView lv, int pos) {
        // The click goes through performItemClick with the adapter's item id, reaching the
        // item-click listener as a tap would.
        lv.performItemClick(fila(lv, pos), pos, lv.getAdapter().getItemId(pos));
        idle();
    }

    static void mantiene(ListView lv, int pos) {
        // The long-click listener is called directly. If the list has none set, the call fails
        // with a NullPointerException.
        lv.getOnItemLongClickListener().onItemLongClick(lv, fila(lv, pos), pos, lv.getAdapter().getItemId(pos));
        idle();
    }

    /** Deletes the row from its long-press menu and confirms. */
    static void elimina(ListView lv, int pos) {
        mantiene(lv, pos);
        // Item 2 of the long-press menu is the delete, and the positive button confirms it.
        opcion(2);
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    static AlertDialog dialogo() {
        // Returns null before any AlertDialog has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Picks an item of the latest list dialog. */
    static void opcion(int indice) {
        // clickOnItem works on list dialogs only; the idle call lets the item's handler finish.
        shadowOf(dialogo()).clickOnItem(indice);
        idle();
    }

    static void boton(int cual) {
        dialogo().getButton(cual).performClick();
        idle();
    }
}
