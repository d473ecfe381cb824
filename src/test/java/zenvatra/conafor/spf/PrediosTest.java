/*
 * Covers the predios list and the Ins_Predios form through the screens: adding from the empty
 * list, the form's checks, editing with the state locked and deleting by long press. The static
 * agrega fills and saves the form the caller opened, then goes back to the list. ModulosTest,
 * MenuTest and SitiosTest reuse it to reach the sitios of a new predio.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zenvatra.conafor.spf.activities.ContenidoPredios;
import zenvatra.conafor.spf.activities.Ins_Predios;
import zenvatra.conafor.spf.activities.R;

@RunWith(RobolectricTestRunner.class)
public class PrediosTest {

    /** Adds a predio through the empty list or the long-press menu's "add". */
    static void agrega(ActivityController<ContenidoPredios> lista, int estado, String clave, String nombre) {
        // The caller must already have opened the form, by the empty-list text or the long-press
        // add.
        ActivityController<Ins_Predios> form = siguiente(lista.get());
        elige(form.get(), R.id.spn_Estado, estado);
        escribe(form.get(), R.id.txt_CvePredio, clave);
        escribe(form.get(), R.id.txt_NomPredio, nombre);
        // Size option 1 is later listed as 400.
        elige(form.get(), R.id.spn_Tamano, 1);
        pulsa(form.get(), "Guardar");
        // A finishing form means the save passed every check.
        assertTrue(form.get().isFinishing());
        regresa(lista, form);
    }

    @Test
    public void emptyListOpensTheFormAndTheSavedPredioIsListedWithItsTotal() {
        ActivityController<ContenidoPredios> lista = predios();
        assertEquals("0", texto(lista.get(), R.id.txt_VwTotals));
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        agrega(lista, 7, "123456", "El Pinar");

        assertEquals("1", texto(lista.get(), R.id.txt_VwTotals));
        ListView lv = lista.get().findViewById(R.id.lstContentPredios);
        // The list shows the key after the state number padded to two digits: state 7 with key
        // 123456 gives 07123456.
        assertEquals("07123456", celda(lv, 0, R.id.txt_CvePredio));
        assertEquals("El Pinar", celda(lv, 0, R.id.txt_NomPredio));
        assertEquals("400", celda(lv, 0, R.id.txt_TamPredio));
    }

    @Test
    public void theFormRefusesMissingStateShortKeyAndNoName() {
        ActivityController<ContenidoPredios> lista = predios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        Ins_Predios form = Ui.<Ins_Predios>siguiente(lista.get()).get();
        // Only a five-character key is typed, so the state, key-length and name errors all show
        // together.
        escribe(form, R.id.txt_CvePredio, "12345");
        pulsa(form, "Guardar");
        String error = texto(form, R.id.txt_Error);
        assertTrue(error.contains("Debe seleccionar un ESTADO"));
        assertTrue(error.contains("no debe ser menor a 6 caracteres"));
        assertTrue(error.contains("NOMBRE no puede estar vacio"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingLocksTheStateAndRestoresKeyAndSize() {
        ActivityController<ContenidoPredios> lista = predios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        agrega(lista, 14, "987654", "La Joya");
        ListView lv = lista.get().findViewById(R.id.lstContentPredios);
        mantiene(lv, 0);
        opcion(1);
        ActivityController<Ins_Predios> form = siguiente(lista.get());
        Spinner estado = form.get().findViewById(R.id.spn_Estado);
        // When editing, the state spinner is back on 14 and disabled, and the key is shown without
        // the state prefix.
        assertEquals(14, estado.getSelectedItemPosition());
        assertFalse(estado.isEnabled());
        assertEquals("987654", texto(form.get(), R.id.txt_CvePredio));
        assertEquals(1, ((Spinner) form.get().findViewById(R.id.spn_Tamano)).getSelectedItemPosition());
        escribe(form.get(), R.id.txt_NomPredio, "La Joya II");
        pulsa(form.get(), "Guardar");
        regresa(lista, form);
        assertEquals("La Joya II", celda(lv, 0, R.id.txt_NomPredio));
        // Editing keeps the count at one instead of adding a row.
        assertEquals("1", texto(lista.get(), R.id.txt_VwTotals));
    }

    @Test
    public void longPressDeletesThePredio() {
        ActivityController<ContenidoPredios> lista = predios();
        lista.get().findViewById(R.id.txt_ListSinElementos).performClick();
        agrega(lista, 7, "111111", "Uno");
        elimina(lista.get().findViewById(R.id.lstContentPredios), 0);
        assertEquals("0", texto(lista.get(), R.id.txt_VwTotals));
        assertEquals(0, ((ListView) lista.get().findViewById(R.id.lstContentPredios)).getAdapter().getCount());
    }
}
