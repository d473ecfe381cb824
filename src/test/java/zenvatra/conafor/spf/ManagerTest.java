/*
 * Exercises the database layer Manager directly against Robolectric's application, without any
 * screen. The static helpers predio and sitio insert a parent row and read its id back from the
 * list queries, and arbolII does the same for module II trees. Each test therefore builds a
 * predio, then its sitios, then their module rows in that order. It then checks cascading deletes,
 * next numbers, totals, search, validation reports, JSON export and photo parts.
 */
package zenvatra.conafor.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.objects.OFotos;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OModuloII;
import zenvatra.conafor.spf.objects.OModuloV;
import zenvatra.conafor.spf.objects.OPredios;
import zenvatra.conafor.spf.objects.OResultadoProc;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    private Manager m;

    @Before
    public void abre() {
        // The tests expect an empty database here: the totals in nextNumbersTotalsAndRenumbering
        // count only the rows they insert themselves.
        m = new Manager(RuntimeEnvironment.getApplication());
    }

    static int predio(Manager m, String clave) {
        OPredios p = new OPredios();
        p.set_clave(clave);
        p.set_nombre("El Pinar");
        p.set_tamano(400);
        assertFalse(m.guardarPredios(p).is_estatError());
        // The id comes from the last entry of listaPredios, so this relies on a newly saved predio
        // being listed last; listaPredios is queried twice, once for the size and once for the
        // row.
        return m.listaPredios().get(m.listaPredios().size() - 1).get_id();
    }

    static int sitio(Manager m, int predioId, int numero, String unidad) {
        OModuloI s = new OModuloI();
        s.set_id_predio(predioId);
        s.set_numero_sitio(numero);
        s.set_unidad_manejo(unidad);
        s.set_fecha("20261217");
        assertFalse(m.guardarModuloI(s).is_estatError());
        // Same pattern within one predio: the new sitio must be the last entry of
        // listaModuloI(predioId).
        return m.listaModuloI(predioId).get(m.listaModuloI(predioId).size() - 1).get_id();
    }

    private int arbolII(int sitioId, int especie) {
        OModuloII a = new OModuloII();
        a.set_id_control(sitioId);
        // numSigArbolModII gives the sitio's next tree number: 1 on an empty sitio and 3 after two
        // trees, as nextNumbersTotalsAndRenumbering checks.
        a.set_arbol(m.numSigArbolModII(sitioId));
        a.set_especie_botanica(especie);
        OResultadoProc r = m.guardarModuloII(a);
        assertEquals(r.PROC_EXITOSO, r.get_codError());
        // Trees are fetched by position arbol - 1, so listaModuloIIxSitio must return the sitio's
        // trees ordered by number from 1; tree 2 sits at index 1.
        return m.listaModuloIIxSitio(sitioId).get(a.get_arbol() - 1).get_id();
    }

    @Test
    public void deletesCascadeFromPredioToSitiosModulesAndPhotos() {
        int p = predio(m, "0712345");
        int s = sitio(m, p, 1, "UM1");
        arbolII(s, 4);
        OModuloV v = new OModuloV();
        v.set_id_control(s);
        m.guardarModuloV(v);
        m.guardarFoto(new OFotos(0, s, "foto.jpg", "AAAA", 0));

        // Only the predio is deleted, yet every dependent row must go with it: its sitio, the
        // sitio's module II and V rows and its photo rows, each checked by an empty list below.
        assertFalse(m.eliminarPredios(p).is_estatError());
        assertEquals(0, m.listaPredios(p).size());
        assertEquals(0, m.listaModuloICompleto(s).size());
        assertEquals(0, m.listaModuloIIxSitio(s).size());
        assertEquals(0, m.listaModuloVxSitio(s).size());
        assertEquals(0, m.listaFotos(s).size());
    }

    @Test
    public void nextNumbersTotalsAndRenumbering() {
        int p = predio(m, "0711111");
        int s1 = sitio(m, p, 1, "UM1");
        int s2 = sitio(m, p, 2, "UM2");
        assertEquals(1, m.numSigArbolModII(s1));
        assertEquals(1, m.numSigArbolModIII(s1));
        assertEquals(1, m.numSigVirutaModIV(s1));
        arbolII(s1, 4);
        int segundo = arbolII(s1, 4);
        arbolII(s2, 4);
        assertEquals(3, m.numSigArbolModII(s1));

        // The first argument picks what getTotals counts and the second narrows it to one parent
        // id, with 0 meaning every parent: one predio in all, two sitios in p, two trees in s1 and
        // three trees across both sitios.
        assertEquals(1, m.getTotals(0, 0));
        assertEquals(2, m.getTotals(1, p));
        assertEquals(2, m.getTotals(2, s1));
        assertEquals(3, m.getTotals(2, 0));
        assertEquals(0, m.getTotals(6, s1));

        // The renumbering update writes only the number; a form update writes every column.
        OModuloII a = m.listaModuloII(segundo).get(0);
        a.set_arbol(1);
        a.set_especie_botanica(99);
        // With true only the tree number is written, so the species stays 4 although the object
        // carries 99; with false the 99 is written too.
        m.modificarModuloII(a, true);
        assertEquals(1, m.listaModuloII(segundo).get(0).get_arbol());
        assertEquals(4, m.listaModuloII(segundo).get(0).get_especie_botanica());
        m.modificarModuloII(a, false);
        assertEquals(99, m.listaModuloII(segundo).get(0).get_especie_botanica());
    }

    @Test
    public void sitioSearchMatchesNumberOrUnidadWithinThePredio() {
        int p = predio(m, "0722222");
        int otro = predio(m, "0733333");
        sitio(m, p, 15, "Norte");
        sitio(m, p, 2, "Sur");
        sitio(m, otro, 5, "Norte");
        // "15" matches the sitio number and "nor" matches "Norte" regardless of case and length,
        // both only within p; the one-argument overload searches every predio, so "Norte" finds a
        // sitio in each.
        assertEquals(1, m.listaModuloI(p, "15").size());
        assertEquals(1, m.listaModuloI(p, "nor").size());
        assertEquals(2, m.listaModuloI("Norte").size());
    }

    @Test
    public void validationReportsEachMissingPartAndForeignSpecies() {
        int p = predio(m, "0744444");
        // Both validations take the same second argument 7; a predio without sitios yields one
        // line that starts with ** and ends with CRLF.
        assertEquals("**El predio no tiene sitios capturados.\r\n", m.ejecutaValidacion(p, 7));
        int s = sitio(m, p, 3, "UM");
        arbolII(s, 5); // Pinus arizonica is not in Chiapas' list

        String errores = m.ejecutaValidacionDeSitio(s, 7);
        assertTrue(errores.contains("fotografía"));
        assertTrue(errores.contains("módulo III debe tener 5 árboles y tiene 0"));
        assertTrue(errores.contains("módulo IV debe tener 3 virutas y tiene 0"));
        assertTrue(errores.contains("Módulo II, registro 1: la especie 5"));
        // Errors of a sitio appear in the predio report under a prefix carrying the sitio number.
        assertTrue(m.ejecutaValidacion(p, 7).startsWith("**Sitio 3: "));

        ValidacionTest.completa(RuntimeEnvironment.getApplication(), s);
        // Deleting the tree with species 5 removes the species error; ValidacionTest.completa
        // supplies the remaining parts, after which both reports are empty strings.
        m.eliminarModuloII(m.listaModuloIIxSitio(s).get(0).get_id());
        assertEquals("", m.ejecutaValidacionDeSitio(s, 7));
        assertEquals("", m.ejecutaValidacion(p, 7));
    }

    @Test
    public void jsonHoldsThePredioItsSitiosAndTheirModules() throws Exception {
        // An id with no predio gives an empty string, not JSON.
        assertEquals("", m.generaArchivoJSON(12345));
        int p = predio(m, "0755555");
        int s = sitio(m, p, 1, "UM");
        arbolII(s, 4);
        JSONObject json = new JSONObject(m.generaArchivoJSON(p));
        assertEquals("0755555", json.getString("clave"));
        JSONObject sitio = json.getJSONArray("modulo_i").getJSONObject(0);
        assertEquals("20261217", sitio.getString("fecha"));
        assertEquals(4, sitio.getJSONArray("modulo_ii").getJSONObject(0).getInt("especie_botanica"));
        // Modules without rows still appear, as empty arrays.
        assertEquals(0, sitio.getJSONArray("modulo_vi").length());
    }

    @Test
    public void photoChunksJoinBackAndDeleteTogether() {
        int s = sitio(m, predio(m, "0766666"), 1, "UM");
        for (String parte : new String[]{"AAA", "BBB", "CC"})
            m.guardarFoto(new OFotos(0, s, "sitio1.jpg", parte, 90));
        StringBuilder sb = new StringBuilder();
        for (OFotos f : m.listaFotos(s))
            sb.append(f.get_imagen());
        assertEquals("AAABBBCC", sb.toString());
        // hasPhoto yields one entry per name, and eliminarFoto by name removes every part.
        assertEquals(1, m.hasPhoto(s).size());
        assertEquals("sitio1.jpg", m.hasPhoto(s).get(0).get_nombre());
        m.eliminarFoto("sitio1.jpg");
        assertEquals(0, m.hasPhoto(s).size());
    }
}
