/*
 * Checks sitio and predio validation and the Excel export through the screens, on a predio whose
 * one sitio, numbered 6, the Before method adds. Validation runs from item 3 of a row's long-press
 * menu. While data is missing it offers a log screen listing the errors. Once completa has written
 * modules III and IV and a photo straight through Manager, it reports success instead. The export
 * runs from item 4 of the predio menu, and the message left in txt_Error says where the file went.
 * completa is shared with TransferenciaTest.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.objects.OFotos;
import zenvatra.conafor.spf.objects.OModuloIII;
import zenvatra.conafor.spf.objects.OModuloIV;

@RunWith(RobolectricTestRunner.class)
public class ValidacionTest {
    /**
     * Set only by validaPredio, from SitiosTest.predios.
     */
    private ActivityController<ContenidoPredios> predios;
    private ActivityController<ContenidoModuloI> sitios;

    @Before
    public void sitio() {
        // AsyncTasks run inline, so validation and export results are in place when each helper
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sitios = SitiosTest.sitios();
        sitios.get().findViewById(R.id.txt_ListSinElementos).performClick();
        SitiosTest.agrega(sitios, "6");
    }

    /** Completes the sitio's modules III and IV and its photo, as the module screens store them. */
    static void completa(Context c, int sitioId) {
        Manager m = new Manager(c);
        // The photo row is stored under the given sitio id with the name the transfer later
        // expects on the server.
        m.guardarFoto(new OFotos(0, sitioId, "07123456_000006.jpeg", "AAAA", 0));
        // Five trees match the count that the sitio check asks for, as the log message in the
        // first test shows.
        for (int i = 1; i <= 5; i++) {
            OModuloIII t = new OModuloIII();
            t.set_id_control(sitioId);
            t.set_arbol(i);
            t.set_especie_botanica(4);
            m.guardarModuloIII(t);
        }
        // Module IV gets three rows, which the export test expects to find on sheet F04.
        for (int i = 1; i <= 3; i++) {
            OModuloIV v = new OModuloIV();
            v.set_id_control(sitioId);
            v.set_viruta(i);
            v.set_especie_botanica(12);
            m.guardarModuloIV(v);
        }
    }

    private static int sitioId(ListView lv) {
        // Reads the first row, which is the one sitio added in the Before method.
        return Integer.parseInt(celda(lv, 0, R.id.txt_SitioId));
    }

    @Test
    public void sitioValidationShowsTheLogOrMarksItComplete() {
        ListView lv = sitios.get().findViewById(R.id.lstContentModI);
        mantiene(lv, 0);
        // With errors present, the dialog's positive button opens the log screen read next.
        opcion(3);
        boton(AlertDialog.BUTTON_POSITIVE);
        Activity log = siguiente(sitios.get()).get();
        String detalle = texto(log, R.id.txt_ValidacionDetalle);
        assertTrue(detalle.contains("fotografía"));
        assertTrue(detalle.contains("módulo III debe tener 5 árboles y tiene 0"));

        // After the data is stored directly, validating again shows the success message, and the
        // row's status cell becomes Completo. The ListView is looked up afresh for that check.
        completa(sitios.get(), sitioId(lv));
        mantiene(lv, 0);
        opcion(3);
        assertEquals("No se encontraron errores al validar el sitio.", shadowOf(dialogo()).getMessage().toString());
        assertEquals("Completo", celda(sitios.get().findViewById(R.id.lstContentModI), 0, R.id.StatusSitio));
    }

    /** Goes back to the predios list and validates the predio from its long-press menu. */
    private ListView validaPredio() {
        predios = SitiosTest.predios;
        // Finishing the sitios screen and handing back its result brings the predios list to the
        // front.
        sitios.get().onBackPressed();
        regresa(predios, sitios);
        ListView lv = predios.get().findViewById(R.id.lstContentPredios);
        mantiene(lv, 0);
        opcion(3);
        return lv;
    }

    @Test
    public void predioValidationShowsTheLogThenOffersTransferAndExport() {
        ListView lv = validaPredio();
        boton(AlertDialog.BUTTON_POSITIVE);
        String detalle = texto(siguiente(predios.get()).get(), R.id.txt_ValidacionDetalle);
        // The predio log groups its errors by sitio, prefixed with the number 6 given in the
        // Before method.
        assertTrue(detalle, detalle.startsWith("**Sitio 6: "));

        // The sitios controller is still alive, so its list supplies the sitio id even though the
        // predios screen is in front.
        completa(predios.get(), sitioId(sitios.get().findViewById(R.id.lstContentModI)));
        mantiene(lv, 0);
        opcion(3);
        assertEquals("No se encontraron errores, puede proceder enviando la información al servidor.",
                shadowOf(dialogo()).getMessage().toString());
        mantiene(lv, 0);
        // After validation passes, the menu has six items and item 3 becomes the transfer.
        assertEquals(6, dialogo().getListView().getAdapter().getCount());
        assertEquals("Transferir predio al servidor", dialogo().getListView().getAdapter().getItem(3));
    }

    @Test
    public void exportWritesTheSixSheetsInTheChosenFolder() throws Exception {
        ListView lv = validaPredio();
        // The predio is completed and validated first, so its menu is the six-item one whose item
        // 4 exports.
        completa(predios.get(), sitioId(sitios.get().findViewById(R.id.lstContentModI)));
        mantiene(lv, 0);
        opcion(3);

        mantiene(lv, 0);
        opcion(4);
        String enCache = texto(predios.get(), R.id.txt_Error);
        // With no folder preference set yet, the file is written to the app's cache folder, under
        // a name that starts with the predio key and an underscore.
        assertTrue(enCache, enCache.contains(predios.get().getCacheDir().getAbsolutePath() + "/07123456_"));

        // commit writes the preference synchronously, so the next export reads the new folder.
        PreferenceManager.getDefaultSharedPreferences(predios.get()).edit()
                .putString("AppExcelFolder", "/no/existe").commit();
        mantiene(lv, 0);
        opcion(4);
        assertTrue(texto(predios.get(), R.id.txt_Error).contains("La ruta seleccionada no existe"));

        // The public Downloads folder may not exist yet in the test environment, so it is created
        // before being chosen.
        File carpeta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        carpeta.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(predios.get()).edit()
                .putString("AppExcelFolder", carpeta.getAbsolutePath()).commit();
        mantiene(lv, 0);
        opcion(4);
        String mensaje = texto(predios.get(), R.id.txt_Error);
        assertTrue(mensaje, mensaje.startsWith("El Predio se ha exportado a Excel con éxito en la ruta: "));
        // The path is whatever follows the first ": " in the message. For example, "...en la ruta:
        // /d/07123456_1.xls" gives /d/07123456_1.xls.
        File xls = new File(mensaje.substring(mensaje.indexOf(": ") + 2));
        assertTrue(xls.getName().startsWith("07123456_") && xls.getName().endsWith(".xls"));
        try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(xls))) {
            // The workbook must hold sheets F01 to F06 in that order.
            assertEquals(6, libro.getNumberOfSheets());
            for (int i = 0; i < 6; i++)
                assertEquals("F0" + (i + 1), libro.getSheetName(i));
            // getLastRowNum is zero-based, so 5 means at least six rows, room for completa's five
            // trees. Likewise 3 on F04 covers its three rows.
            assertTrue(libro.getSheet("F03").getLastRowNum() >= 5);
            assertTrue(libro.getSheet("F04").getLastRowNum() >= 3);
        }
    }
}
