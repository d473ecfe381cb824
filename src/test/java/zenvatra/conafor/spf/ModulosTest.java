/*
 * Walks through the module screens of one sitio, on a phone and on a tablet layout. Each test
 * first adds a predio and sitio 4 through the screens and opens the module menu in Principal.
 * modulo then opens one module's list, nuevo and modifica open its form, and guarda saves and
 * refreshes the list. The tests check the forms' error and warning texts, the per-sitio limits of
 * five module III trees and three module IV virutas, renumbering after deletes and copying module
 * II trees into modules III and IV.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatra.conafor.spf.Ui.*;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zenvatra.conafor.spf.activities.ContenidoModuloI;
import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.fragments_activities.Principal;

@RunWith(RobolectricTestRunner.class)
public class ModulosTest {
    /**
     * Module menu of the sitio added by menu; modulo and the tablet test read it, so menu must run
     * first.
     */
    private ActivityController<Principal> principal;

    /** Adds a predio with one sitio through the screens and opens its module menu. */
    private void menu() {
        ActivityController<ContenidoModuloI> sitios = SitiosTest.sitios();
        sitios.get().findViewById(R.id.txt_ListSinElementos).performClick();
        // The sitio is added as number 4, which each module screen shows in its header.
        SitiosTest.agrega(sitios, "4");
        toca(sitios.get().findViewById(R.id.lstContentModI), 0);
        principal = siguiente(sitios.get());
    }

    /** Picks a module from the menu: on a phone it opens in its own screen. */
    private ActivityController<Activity> modulo(int opcion) {
        // Menu positions are zero-based while opcion counts from 1: 1 to 5 open modules II to VI
        // and 6 is exit.
        toca(principal.get().findViewById(R.id.lstMenu), opcion - 1);
        return siguiente(principal.get());
    }

    private static ListView lista(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types part of a species name and picks the first suggestion of the state's list. */
    private static void especie(Activity f, String nombre) {
        AutoCompleteTextView e = f.findViewById(R.id.txt_Especie);
        e.setText(nombre);
        // Running the main looper lets the suggestion filter finish before a suggestion is picked.
        idle();
        // The click listener is called directly with position 0, so the first filtered suggestion
        // is taken without showing the popup.
        e.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Opens the form from the empty list or from the long-press menu's "add". */
    private static Activity nuevo(ActivityController<Activity> m, int listaId) {
        ListView lv = lista(m.get(), listaId);
        // An empty list offers only its no-items text to tap; otherwise option 0 of the long-press
        // menu is add.
        if (lv.getAdapter().getCount() == 0)
            m.get().findViewById(R.id.txt_ListSinElementos).performClick();
        else {
            mantiene(lv, 0);
            opcion(0);
        }
        return siguiente(m.get()).get();
    }

    private static Activity modifica(ActivityController<Activity> m, int listaId, int fila) {
        mantiene(lista(m.get(), listaId), fila);
        // Option 1 of the long-press menu edits the pressed row.
        opcion(1);
        return siguiente(m.get()).get();
    }

    private static void guarda(ActivityController<Activity> m, Activity f) {
        pulsa(f, "Guardar");
        // A form still open after Guardar did not save; its error text becomes the assertion
        // message.
        assertTrue(texto(f, R.id.txt_Error), f.isFinishing());
        // Pausing and resuming puts the list screen through onResume before the checks, and idle
        // runs the work it posted.
        m.pause().resume();
        idle();
    }

    @Test
    public void phoneMenuOpensEachModuleWithItsTitleAndExitLeaves() {
        menu();
        int[] titulos = {R.string.title_ModII, R.string.title_ModIII, R.string.title_ModIV, R.string.title_ModV, R.string.title_ModVI};
        int[] listas = {R.id.lstContentModII, R.id.lstContentModIII, R.id.lstContentModIV, R.id.lstContentModV, R.id.lstContentModVI};
        // Step i opens module i + 2, from II to VI, each empty for the new sitio.
        for (int i = 0; i < 5; i++) {
            Activity m = modulo(i + 1).get();
            assertEquals(m.getString(titulos[i]), m.getActionBar().getTitle().toString());
            assertEquals("Número de Sitio: 4", texto(m, R.id.text_VwSitio));
            assertEquals(0, lista(m, listas[i]).getAdapter().getCount());
        }
        // Option 6 closes the module menu instead of opening a module.
        ActivityController<Activity> salir = modulo(6);
        assertTrue(salir.get().isFinishing());
        regresa(principal, salir);
        assertTrue(principal.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletShowsTheModuleBesideTheMenu() {
        menu();
        // Position 1 is module III; its title and list appear inside Principal while the menu
        // stays visible.
        toca(principal.get().findViewById(R.id.lstMenu), 1);
        assertEquals(principal.get().getString(R.string.title_ModIII), principal.get().getActionBar().getTitle().toString());
        assertEquals(0, lista(principal.get(), R.id.lstContentModIII).getAdapter().getCount());
        assertTrue(principal.get().findViewById(R.id.lstMenu).isShown());
    }

    private static void arbolII(Activity f, String clave, String diametro, String altura) {
        especie(f, clave);
        elige(f, R.id.spn_Dominancia, 1);
        escribe(f, R.id.txt_DiametroNormal, diametro);
        escribe(f, R.id.txt_AlturaTotal, altura);
        escribe(f, R.id.txt_AlturaCopa, "5");
    }

    @Test
    public void moduleIITreesAreAddedEditedRenumberedAndCopied() {
        menu();
        ActivityController<Activity> m = modulo(1);
        Activity f = nuevo(m, R.id.lstContentModII);
        // An untouched form is refused.
        pulsa(f, "Guardar");
        assertTrue(texto(f, R.id.txt_Error).contains("Debe llenar todos los campos"));
        arbolII(f, "oocarpa", "120", "15");
        pulsa(f, "Guardar");
        // A normal diameter of 120 only warns and the form stays open; guarda presses Guardar
        // again and that press saves.
        assertTrue(texto(f, R.id.txt_Warning).contains("Verificar DIAMETRO NORMAL"));
        guarda(m, f);

        f = nuevo(m, R.id.lstContentModII);
        // The form proposes the sitio's next tree number.
        assertEquals("2", texto(f, R.id.txt_Arbol));
        arbolII(f, "maximinoi", "30", "20");
        guarda(m, f);
        ListView lv = lista(m.get(), R.id.lstContentModII);
        assertEquals("2", texto(m.get(), R.id.txt_VwTotals));
        // The list shows a species as its key, a dot-dash and its name.
        assertEquals("12.-Pinus maximinoi", celda(lv, 1, R.id.txt_Especie));

        // Restoring the first species of the list: Robolectric filters the suggestions at once,
        // where a device filters them later, so a later species would not restore here.
        f = modifica(m, R.id.lstContentModII, 0);
        assertEquals("4.-Pinus oocarpa", texto(f, R.id.txt_Especie));
        assertEquals("120.0", texto(f, R.id.txt_DiametroNormal));
        escribe(f, R.id.txt_AlturaTotal, "22");
        // The kept diameter of 120 warns again, so this press only shows the warning and guarda's
        // press saves.
        pulsa(f, "Guardar");
        guarda(m, f);
        assertEquals("22.0", celda(lv, 0, R.id.txt_AlturaTotal));

        mantiene(lv, 1);
        // Long-press options 3 and 4 copy the tree into module III and, as a viruta, into module
        // IV, each reporting by toast.
        opcion(3);
        assertEquals("El árbol se guardó correctamente en el módulo III.", ShadowToast.getTextOfLatestToast());
        mantiene(lv, 1);
        opcion(4);
        assertEquals("La viruta se guardó correctamente en el módulo IV.", ShadowToast.getTextOfLatestToast());
        // A crown of 1.2 m passes module II for dominance 7 but not module III's range check.
        f = modifica(m, R.id.lstContentModII, 0);
        elige(f, R.id.spn_Dominancia, 7);
        escribe(f, R.id.txt_AlturaCopa, "1.2");
        pulsa(f, "Guardar");
        guarda(m, f);
        mantiene(lv, 0);
        opcion(3);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ALTURA COPA no debe ser menor a 1.3"));

        // Deleting tree 1 leaves the former tree 2, renumbered as 1.
        elimina(lista(m.get(), R.id.lstContentModII), 0);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("1", celda(lv, 0, R.id.txt_Arbol));
        assertEquals("12.-Pinus maximinoi", celda(lv, 0, R.id.txt_Especie));

        // The earlier copies are listed in modules III and IV; the second copy to module III was
        // refused, so it holds only the maximinoi tree.
        ListView iii = lista(modulo(2).get(), R.id.lstContentModIII);
        assertEquals("12.-Pinus maximinoi", celda(iii, 0, R.id.txt_Especie));
        ListView iv = lista(modulo(3).get(), R.id.lstContentModIV);
        assertEquals("30.0", celda(iv, 0, R.id.txt_DiametroNormal));
    }

    private static void arbolIII(Activity f, String clave) {
        especie(f, clave);
        elige(f, R.id.spn_Dominancia, 1);
        escribe(f, R.id.txt_DiametroNormal, "20");
        escribe(f, R.id.txt_AlturaTotal, "15");
        escribe(f, R.id.txt_AlturaCopa, "5");
        escribe(f, R.id.txt_DiametroCopaNS, "3");
        escribe(f, R.id.txt_DiametroCopaEO, "3");
        elige(f, R.id.spn_DanoFisico1, 1);
        elige(f, R.id.spn_Sanidad, 1);
        // Azimuth and distance are typed only when the form enables them, which is for every tree
        // but the first.
        if (f.findViewById(R.id.txt_Azimut).isEnabled()) {
            escribe(f, R.id.txt_Azimut, "90");
            escribe(f, R.id.txt_Distancia, "5");
        }
    }

    @Test
    public void moduleIIIHoldsFiveTreesWithTheirSanidadRating() {
        menu();
        ActivityController<Activity> m = modulo(2);
        for (int i = 1; i <= 5; i++) {
            Activity f = nuevo(m, R.id.lstContentModIII);
            assertEquals(String.valueOf(i), texto(f, R.id.txt_Arbol));
            assertEquals(i != 1, f.findViewById(R.id.txt_Azimut).isEnabled());
            // Tree 2 is maximinoi and the rest oocarpa, so the later delete shows which tree moves
            // up.
            arbolIII(f, i == 2 ? "maximinoi" : "oocarpa");
            guarda(m, f);
        }
        assertEquals("5", texto(m.get(), R.id.txt_VwTotals));
        // A sixth add is refused by a dialog; the form that opened is closed by hand.
        Activity sexto = nuevo(m, R.id.lstContentModIII);
        assertEquals("Ya se han capturado los 5 árboles correspondientes a este sitio, solo puede modificar algun registro o eliminar uno para ingresar uno nuevo.",
                shadowOf(dialogo()).getMessage().toString());
        sexto.finish();

        Activity f = modifica(m, R.id.lstContentModIII, 2);
        assertEquals("4.-Pinus oocarpa", texto(f, R.id.txt_Especie));
        // Sanidad option 2 requires a calificación; the save is refused until one is picked.
        elige(f, R.id.spn_Sanidad, 2);
        Spinner calificacion = f.findViewById(R.id.spn_CalificacionSanidad);
        assertEquals("2.-Infestación media", calificacion.getAdapter().getItem(2).toString());
        pulsa(f, "Guardar");
        assertTrue(texto(f, R.id.txt_Error).contains("CALIFICACION DE LA SANIDAD no especificado"));
        elige(f, R.id.spn_CalificacionSanidad, 2);
        guarda(m, f);
        f = modifica(m, R.id.lstContentModIII, 2);
        // Reopening the tree shows the saved calificación.
        assertEquals(2, ((Spinner) f.findViewById(R.id.spn_CalificacionSanidad)).getSelectedItemPosition());
        f.finish();

        // Deleting tree 2 moves tree 3 up as number 2 with its diameter and species, and the last
        // tree becomes 4.
        elimina(lista(m.get(), R.id.lstContentModIII), 1);
        ListView lv = lista(m.get(), R.id.lstContentModIII);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("2", celda(lv, 1, R.id.txt_Arbol));
        assertEquals("20.0", celda(lv, 1, R.id.txt_DiametroNormal));
        assertEquals("4.-Pinus oocarpa", celda(lv, 1, R.id.txt_Especie));
        assertEquals("4", celda(lv, 3, R.id.txt_Arbol));
    }

    private static void viruta(Activity f, String anillos, String edad) {
        especie(f, "oocarpa");
        elige(f, R.id.spn_Dominancia, 1);
        escribe(f, R.id.txt_DiametroNormal, "20");
        escribe(f, R.id.txt_AlturaTotal, "15");
        escribe(f, R.id.txt_NumAnillos, anillos);
        escribe(f, R.id.txt_Edad, edad);
    }

    @Test
    public void moduleIVHoldsThreeVirutas() {
        menu();
        ActivityController<Activity> m = modulo(3);
        for (int i = 1; i <= 3; i++) {
            Activity f = nuevo(m, R.id.lstContentModIV);
            assertEquals(String.valueOf(i), texto(f, R.id.txt_NumViruta));
            // The virutas get 21, 22 and 23 rings, each with age 40.
            viruta(f, String.valueOf(20 + i), "40");
            guarda(m, f);
        }
        // A fourth add is refused by a dialog.
        nuevo(m, R.id.lstContentModIV).finish();
        assertTrue(shadowOf(dialogo()).getMessage().toString().startsWith("Ya se han capturado las 3 virutas"));

        Activity f = modifica(m, R.id.lstContentModIV, 0);
        assertEquals("21", texto(f, R.id.txt_NumAnillos));
        viruta(f, "30", "31");
        pulsa(f, "Guardar");
        // With 30 rings an age of 31 is refused and 35 is accepted.
        assertTrue(texto(f, R.id.txt_Error).contains("EDAD debe ser mayor"));
        escribe(f, R.id.txt_Edad, "35");
        guarda(m, f);
        ListView lv = lista(m.get(), R.id.lstContentModIV);
        assertEquals("30", celda(lv, 0, R.id.txt_NumAnillos));

        // Deleting viruta 1 renumbers the 22-ring viruta to 1 and the next one to 2.
        elimina(lista(m.get(), R.id.lstContentModIV), 0);
        assertEquals("2", texto(m.get(), R.id.txt_VwTotals));
        assertEquals("1", celda(lv, 0, R.id.txt_Viruta));
        assertEquals("22", celda(lv, 0, R.id.txt_NumAnillos));
        assertEquals("2", celda(lv, 1, R.id.txt_Viruta));
    }

    @Test
    public void moduleVRegenerationIsAddedEditedAndDeleted() {
        menu();
        ActivityController<Activity> m = modulo(4);
        Activity f = nuevo(m, R.id.lstContentModV);
        especie(f, "oocarpa");
        escribe(f, R.id.txt_Tamano, "2");
        elige(f, R.id.spn_Distribucion, 2);
        escribe(f, R.id.txt_Frecuencia025, "6");
        escribe(f, R.id.txt_DiametroMedioRegeneracion025, "12");
        pulsa(f, "Guardar");
        // A mean diameter of 12 in the 0.25 - 1.50 class exceeds its limit of 10; 2.5 passes.
        assertTrue(texto(f, R.id.txt_Error).contains("0.25 - 1.50 no debe ser mayor a 10"));
        escribe(f, R.id.txt_DiametroMedioRegeneracion025, "2.5");
        guarda(m, f);
        ListView lv = lista(m.get(), R.id.lstContentModV);
        // Distribution is listed as its number, a dot-dash and its name.
        assertEquals("2.-Agrupada", celda(lv, 0, R.id.txt_Distribucion));

        f = modifica(m, R.id.lstContentModV, 0);
        assertEquals(2, ((Spinner) f.findViewById(R.id.spn_Distribucion)).getSelectedItemPosition());
        elige(f, R.id.spn_Distribucion, 3);
        // A typed key finds its species in the whole list while the shown one filters it; a key
        // too long for a number falls back to the first species.
        especie(f, "maximinoi");
        EditText cve = f.findViewById(R.id.txt_CveEspecie);
        cve.setText("4");
        cve.getOnFocusChangeListener().onFocusChange(cve, false);
        assertEquals("4.-Pinus oocarpa", texto(f, R.id.txt_Especie));
        cve.setText("99999999999");
        cve.getOnFocusChangeListener().onFocusChange(cve, false);
        // After saving, the list shows distribution 3.
        guarda(m, f);
        assertEquals("3.-Aislada", celda(lv, 0, R.id.txt_Distribucion));

        elimina(lista(m.get(), R.id.lstContentModV), 0);
        assertEquals("0", texto(m.get(), R.id.txt_VwTotals));
    }

    @Test
    public void moduleVIFuelLoadIsAddedEditedAndDeleted() {
        menu();
        ActivityController<Activity> m = modulo(5);
        Activity f = nuevo(m, R.id.lstContentModVI);
        escribe(f, R.id.txt_Pendiente, "120");
        escribe(f, R.id.txt_Espesor3, "2");
        escribe(f, R.id.txt_LenososGruesos1Diam, "9");
        pulsa(f, "Guardar");
        // A diameter without its decomposition grade only warns; once the grade is picked, the
        // pendiente of 120 is a hard error and the form stays open.
        assertTrue(texto(f, R.id.txt_Warning).contains("GRADO DESCOMPOSICION 1 no establecido"));
        elige(f, R.id.spn_LenososGruesos1Grad, 2);
        pulsa(f, "Guardar");
        assertTrue(texto(f, R.id.txt_Error).contains("PENDIENTE no puede ser mayor a 100"));
        assertFalse(f.isFinishing());
        escribe(f, R.id.txt_Pendiente, "30");
        guarda(m, f);
        ListView lv = lista(m.get(), R.id.lstContentModVI);
        assertEquals("30", celda(lv, 0, R.id.txt_Pendiente));

        f = modifica(m, R.id.lstContentModVI, 0);
        // Editing restores the decomposition grade.
        assertEquals(2, ((Spinner) f.findViewById(R.id.spn_LenososGruesos1Grad)).getSelectedItemPosition());
        escribe(f, R.id.txt_Pendiente, "35");
        guarda(m, f);
        assertEquals("35", celda(lv, 0, R.id.txt_Pendiente));

        elimina(lista(m.get(), R.id.lstContentModVI), 0);
        assertEquals(0, lv.getAdapter().getCount());
    }
}
