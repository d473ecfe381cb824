/*
 * Drives a full photo cycle for one site. It creates site 6, opens Fotografia from the list row,
 * fakes the camera by writing a JPEG where the capture intent points, then saves and checks that
 * Manager.hasPhoto sees it. It then reopens the saved intent, shows that the neutral dialog button
 * keeps the image shown, and confirms deletion with the positive button, which empties both the
 * screen text and the table.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.Fotografia;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.bd.Manager;

@RunWith(RobolectricTestRunner.class)
public class FotografiaTest {

    /** The device's camera app: it answers the capture intent. */
    private static void camara(Activity a) {
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report that
        // some activity handles the capture intent.
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.camara";
        camara.activityInfo.name = "Camara";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
    }

    @Test
    public void thePhotoIsTakenSavedShownAgainAndDeleted() throws Exception {
        // AsyncTasks run inline on the calling thread, so background work finishes before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<ContenidoModuloI> sitios = SitiosTest.sitios();
        // Clicking the empty-list text opens the form that agrega fills in with site number 6.
        sitios.get().findViewById(R.id.txt_ListSinElementos).performClick();
        SitiosTest.agrega(sitios, "6");
        ListView lv = sitios.get().findViewById(R.id.lstContentModI);
        int sitioId = Integer.parseInt(celda(lv, 0, R.id.txt_SitioId));

        fila(lv, 0).findViewById(R.id.Photo).performClick();
        // Peeking leaves the intent in place, and it is reused later to open a second Fotografia
        // for the same site.
        Intent abrir = shadowOf(sitios.get()).peekNextStartedActivity();
        Fotografia f = Ui.<Fotografia>siguiente(sitios.get()).get();
        assertEquals("No hay foto del sitio: 6", texto(f, R.id.txt_Description));

        camara(f);
        pulsa(f, "Tomar fotografía");
        Intent captura = shadowOf(f).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        Uri destino = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("zenvatra.conafor.spf.activities.fileprovider", destino.getAuthority());
        // The camera writes its JPEG into the file behind the FileProvider URI and returns OK.
        ImageIO.write(new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(f.getCacheDir(), destino.getLastPathSegment()));
        shadowOf(f).receiveResult(captura, Activity.RESULT_OK, null);
        // Lets queued work such as image loading finish before Guardar is pressed.
        idle();
        pulsa(f, "Guardar");
        assertEquals(1, new Manager(f).hasPhoto(sitioId).size());

        Fotografia otra = Ui.<Fotografia>abre(abrir).get();
        // The reopened screen describes the stored photo by site and file name instead of the
        // empty-site text.
        assertEquals("Sitio: 6\r\n07123456_000006.jpeg", texto(otra, R.id.txt_Description));
        pulsa(otra, "Eliminar");
        boton(AlertDialog.BUTTON_NEUTRAL);
        ImageView foto = otra.findViewById(R.id.fotografia);
        // After the neutral button the shown bitmap must still be usable, not recycled.
        assertFalse(((BitmapDrawable) foto.getDrawable()).getBitmap().isRecycled());
        pulsa(otra, "Eliminar");
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("No hay foto del sitio: 6", texto(otra, R.id.txt_Description));
        // The positive button removes the row, so hasPhoto finds nothing for the site.
        assertTrue(new Manager(f).hasPhoto(sitioId).isEmpty());
    }
}
