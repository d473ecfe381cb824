/*
 * Drives one predio through the transfer screen against a local FTPS server that ServidorFtps
 * starts on a temporary folder. It adds a sitio, stores its modules and photo with
 * ValidacionTest.completa, returns to the predios list, validates the predio and opens the
 * transfer screen from the long-press menu. It then sends three ways: with nothing ticked, with
 * the server account stripped of its permissions, and with the account restored. The assertions
 * read what reached the server folder: one zip holding the predio's JSON, and the photo under
 * fotos.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.bd.Manager;
import zenvatra.ftps.ServidorFtps;

@RunWith(RobolectricTestRunner.class)
public class TransferenciaTest {
    /**
     * Held in a field so the After method can stop the server even when an assertion fails midway.
     */
    private FtpServer servidor;

    @After
    public void detiene() {
        // Stays null when inicia threw before returning, for example when keytool failed.
        if (servidor != null)
            servidor.stop();
    }

    @Test
    public void theValidatedPredioAndItsPhotosReachTheServer() throws Exception {
        File carpeta = Files.createTempDirectory("oficina").toFile();
        // Uploads are stored under carpeta, which the assertions list once the transfer has run.
        servidor = ServidorFtps.inicia(carpeta, 990, "spf", "spf01");
        // Runs every AsyncTask on the calling thread, so a tap's background upload and its result
        // dialog are finished when pulsa returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ActivityController<ContenidoModuloI> sitios = SitiosTest.sitios();
        sitios.get().findViewById(R.id.txt_ListSinElementos).performClick();
        SitiosTest.agrega(sitios, "6");
        ListView lvSitios = sitios.get().findViewById(R.id.lstContentModI);
        // The id is read from the first row so that the modules and the photo are stored against
        // the sitio just added.
        ValidacionTest.completa(sitios.get(), Integer.parseInt(celda(lvSitios, 0, R.id.txt_SitioId)));
        ActivityController<ContenidoPredios> predios = SitiosTest.predios;
        // The sitios screen finishes and its result is handed back to the predios list, which then
        // comes to the front for the long presses.
        sitios.get().onBackPressed();
        regresa(predios, sitios);
        ListView lv = predios.get().findViewById(R.id.lstContentPredios);
        // Item 3 validates the predio first. After it passes, ValidacionTest shows that item 3 of
        // the same menu becomes the transfer, which is why the menu is opened twice.
        mantiene(lv, 0);
        opcion(3);
        mantiene(lv, 0);
        opcion(3);
        ActivityController<Activity> transferencia = siguiente(predios.get());
        Activity t = transferencia.get();

        // With neither checkbox ticked, nothing is sent and only a toast appears.
        pulsa(t, "Enviar");
        assertEquals("No hay opción seleccionada.", ShadowToast.getTextOfLatestToast());

        // A server that refuses the files: each upload says so and the predio stays unsent.
        UserManager cuentas = ((DefaultFtpServer) servidor).getServerContext().getUserManager();
        // A copy of the account with no authorities can no longer write, so every upload fails
        // while the rest of the account stays as it was.
        User cuenta = cuentas.getUserByName("spf");
        BaseUser lector = new BaseUser(cuenta);
        lector.setAuthorities(Collections.emptyList());
        cuentas.save(lector);
        ((CheckBox) t.findViewById(R.id.chkTransferFarms)).setChecked(true);
        pulsa(t, "Enviar");
        assertEquals("Ocurrio un error en la transferencia", shadowOf(dialogo()).getMessage().toString());
        // A failed farm upload leaves the predio's sent flag false in the database.
        assertFalse(new Manager(t).listaPredios().get(0).get_enviado());
        ((CheckBox) t.findViewById(R.id.chkTransferFarms)).setChecked(false);
        ((CheckBox) t.findViewById(R.id.chkTransferPhotos)).setChecked(true);
        pulsa(t, "Enviar");
        assertEquals("Ocurrio un error en la transferencia", shadowOf(dialogo()).getMessage().toString());

        // Saving the original account back restores its WritePermission.
        cuentas.save(cuenta);
        ((CheckBox) t.findViewById(R.id.chkTransferFarms)).setChecked(true);
        // With both boxes ticked, the latest dialog is the photo transfer's, so its message is the
        // one checked.
        pulsa(t, "Enviar");
        assertEquals("Transferencia de fotos exitosa", shadowOf(dialogo()).getMessage().toString());

        // Only the prefix and the extension are fixed, so the zip is found by filtering on both.
        File[] zips = carpeta.listFiles((d, n) -> n.startsWith("07123456_") && n.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zips[0].toPath()))) {
            // The JSON must be the zip's first entry. Its first modulo_i entry carries the five
            // trees that completa stored.
            assertTrue(zip.getNextEntry().getName().endsWith(".json"));
            JSONObject json = new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("07123456", json.getString("clave"));
            assertEquals(5, json.getJSONArray("modulo_i").getJSONObject(0).getJSONArray("modulo_iii").length());
        }
        // The photo is stored under fotos, in a folder named by the predio, with the file name
        // completa gave it. Its content must be exactly three zero bytes.
        assertArrayEquals(new byte[3], Files.readAllBytes(new File(carpeta, "fotos/07123456/07123456_000006.jpeg").toPath()));
        pulsa(t, "Regresar");
        regresa(predios, transferencia);
        // Back on the list, the predio's sent column shows 1.
        assertEquals("1", celda(lv, 0, R.id.txt_Enviado));
    }
}
