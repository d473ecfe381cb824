/*
 * Covers the sitios list and the Ins_ModuloI form of a new predio: adding, searching and opening a
 * sitio, the save that warns first and then reports errors, restoring each field on edit,
 * deleting, and filling the position from GPS. sitios, llena and agrega are shared with
 * ModulosTest, which calls sitios and then agrega to get a sitio to open. The GPS test sets
 * Robolectric's location and permission state before any screen opens.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.Ins_ModuloI;
import zenvatra.conafor.spf.activities.R;

@RunWith(RobolectricTestRunner.class)
public class SitiosTest {
    /**
     * Spinners that llena sets to position 2 and that the edit test expects back at 2.
     */
    static final int[] SPINNERS = {R.id.spn_Exposicion, R.id.spn_Compactacion, R.id.spn_Textura, R.id.spn_MatPredom,
            R.id.spn_UsoActSuelo, R.id.spn_UsoAgricola, R.id.spn_UsoPecuario, R.id.spn_ErLaminar, R.id.spn_ErCanalillos,
            R.id.spn_ErCarcavas, R.id.spn_ErAntrop, R.id.spn_Accesibilidad, R.id.spn_TratComp1};

    /** The predios list under the last sitios list opened. */
    static ActivityController<ContenidoPredios> predios;

    /** Signs in, adds a Chiapas predio and opens its (empty) sitios list. */
    static ActivityController<ContenidoModuloI> sitios() {
        predios = Ui.predios();
        predios.get().findViewById(R.id.txt_ListSinElementos).performClick();
        PrediosTest.agrega(predios, 7, "123456", "El Pinar");
        toca(predios.get().findViewById(R.id.lstContentPredios), 0);
        // Tapping the predio opens its sitios list, empty for a new predio.
        return siguiente(predios.get());
    }

    /** Fills every required field of the sitio form, the date through its picker. */
    static void llena(Activity f, String numero, String unidad) {
        escribe(f, R.id.txt_NumSitio, numero);
        escribe(f, R.id.txt_UniManejo, unidad);
        escribe(f, R.id.txt_Sitio_i, "1");
        escribe(f, R.id.txt_Sitio_de, "4");
        elige(f, R.id.spn_Tamano, 2);
        // The date is set through its picker dialog: idle lets the dialog show before ShadowDialog
        // reads it, and lets the chosen date reach the form after the positive button.
        f.findViewById(R.id.btn_SetFecha).performClick();
        idle();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, as in DatePicker, so 4 is the fifth month.
        fecha.updateDate(2026, 4, 5);
        fecha.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        escribe(f, R.id.txt_Brigada, "3");
        escribe(f, R.id.txt_UTMX, "16.5");
        escribe(f, R.id.txt_UTMY, "-92.1");
        escribe(f, R.id.txt_ASNM, "2100");
        escribe(f, R.id.txt_Pend, "20");
        escribe(f, R.id.txt_MatOrg, "4");
        escribe(f, R.id.txt_OC, "3");
        // Each listed spinner gets option 2; of the disturbance spinners only Perturb1 is set.
        for (int id : SPINNERS)
            elige(f, id, 2);
        elige(f, R.id.spn_Perturb1, 1);
        for (int id : new int[]{R.id.txt_CobArbustos, R.id.txt_CobHerb, R.id.txt_CobPast, R.id.txt_CobOcochal})
            escribe(f, id, "25");
    }

    /** Adds a sitio from the empty list's tap or the long-press menu's "add". */
    static void agrega(ActivityController<ContenidoModuloI> lista, String numero) {
        ActivityController<Ins_ModuloI> form = siguiente(lista.get());
        // Every sitio is added with management unit 1234567, which addSearchAndOpenASitio checks
        // in the list.
        llena(form.get(), numero, "1234567");
        pulsa(form.get(), "Guardar");
        assertTrue(texto(form.get(), R.id.txt_Error), form.get().isFinishing());
        regresa(lista, form);
    }

    @Test
    public void addSearchAndOpenASitio() {
        ActivityController<ContenidoModuloI> lista = sitios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        agrega(lista, "15");
        mantiene(lista.get().findViewById(R.id.lstContentModI), 0);
        // Option 0 of the long-press menu opens the add form, so the second sitio is added that
        // way.
        opcion(0);
        agrega(lista, "2");

        ListView lv = lista.get().findViewById(R.id.lstContentModI);
        assertEquals("2", texto(lista.get(), R.id.txt_VwTotals));
        // A sitio without modules is listed as incomplete.
        assertEquals("Incompleto", celda(lv, 0, R.id.StatusSitio));
        assertEquals("1234567", celda(lv, 0, R.id.txt_UnidadManejo));

        SearchView buscar = (SearchView) shadowOf(lista.get()).getOptionsMenu().findItem(R.id.buscar).getActionView();
        // Setting the query without submitting filters the list; after idle the list view is
        // looked up again.
        buscar.setQuery("15", false);
        idle();
        lv = lista.get().findViewById(R.id.lstContentModI);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("15", celda(lv, 0, R.id.txt_NumSitio));

        toca(lv, 0);
        Activity principal = siguiente(lista.get()).get();
        assertEquals("Número de Sitio: 15", texto(principal, R.id.text_VwSitio));
    }

    @Test
    public void firstSaveWarnsThenFieldErrorsAreShown() {
        ActivityController<ContenidoModuloI> lista = sitios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        Ins_ModuloI f = Ui.<Ins_ModuloI>siguiente(lista.get()).get();
        // The empty unit and the ocochal value of 12 only warn on the first press; the second
        // press reports the pendiente of 140 as an error, and once it is 20 the third press saves
        // despite the warnings.
        llena(f, "1", "");
        escribe(f, R.id.txt_OC, "12");
        escribe(f, R.id.txt_Pend, "140");
        pulsa(f, "Guardar");
        String aviso = texto(f, R.id.txt_Warning);
        assertTrue(aviso.contains("UNIDAD DE MANEJO vacía"));
        assertTrue(aviso.contains("OCOCHAL, es mayor a 10 cm"));
        pulsa(f, "Guardar");
        assertTrue(texto(f, R.id.txt_Error).contains("PENDIENTE con porcentaje inválido"));
        escribe(f, R.id.txt_Pend, "20");
        pulsa(f, "Guardar");
        assertTrue(f.isFinishing());
    }

    @Test
    public void editRestoresEveryFieldAndDeleteRemovesTheSitio() {
        ActivityController<ContenidoModuloI> lista = sitios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        agrega(lista, "7");
        ListView lv = lista.get().findViewById(R.id.lstContentModI);
        mantiene(lv, 0);
        opcion(1);
        ActivityController<Ins_ModuloI> form = siguiente(lista.get());
        Activity f = form.get();
        assertEquals("7", texto(f, R.id.txt_NumSitio));
        assertEquals("05-May-2026", texto(f, R.id.txt_Fecha));
        // The altitude comes back in decimal form.
        assertEquals("2100.0", texto(f, R.id.txt_ASNM));
        assertEquals(2, ((Spinner) f.findViewById(R.id.spn_Tamano)).getSelectedItemPosition());
        for (int id : SPINNERS)
            assertEquals(2, ((Spinner) f.findViewById(id)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) f.findViewById(R.id.spn_Perturb3)).getSelectedItemPosition());
        // Changing the number and saving updates the same row instead of adding one.
        escribe(f, R.id.txt_NumSitio, "8");
        pulsa(f, "Guardar");
        regresa(lista, form);
        assertEquals("8", celda(lv, 0, R.id.txt_NumSitio));

        elimina(lv, 0);
        assertEquals("0", texto(lista.get(), R.id.txt_VwTotals));
    }

    @Test
    public void gpsFillsThePositionAndAsksForTheMissingPermission() {
        Context app = RuntimeEnvironment.getApplication();
        // The device must report a GPS feature, an enabled provider and a last known position
        // before the form opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(16.75);
        aqui.setLongitude(-93.12);
        aqui.setAltitude(530);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);

        ActivityController<ContenidoModuloI> lista = sitios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        ActivityController<Ins_ModuloI> form = Ui.siguiente(lista.get());
        Ins_ModuloI f = form.get();
        ToggleButton gps = f.findViewById(R.id.btn_GPS);
        // Turning the toggle on without fine location permission requests it; the denied result is
        // passed back by hand and shown as a toast.
        gps.setChecked(true);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(f).getLastRequestedPermission().requestedPermissions[0]);
        f.onRequestPermissionsResult(shadowOf(f).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, the toggle is switched off and on to try again; the last known position
        // then fills the UTM fields, within one metre, and the altitude.
        gps.setChecked(false);
        gps.setChecked(true);
        // UTM zone 15: easting and northing in metres.
        assertEquals(487210.0, Double.parseDouble(texto(f, R.id.txt_UTMX)), 1);
        assertEquals(1851903.0, Double.parseDouble(texto(f, R.id.txt_UTMY)), 1);
        assertEquals("530.0", texto(f, R.id.txt_ASNM));
        // Leaving the screen with the toggle on stops the updates.
        form.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
