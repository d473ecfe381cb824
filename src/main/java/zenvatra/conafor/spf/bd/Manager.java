/*
 * Maps each SQLite table onto a plain object by reflection, so the public list, save, modify and
 * delete methods per table are thin wrappers over a few shared helpers. Reads go through lista,
 * which pairs every result column with a set_ method. Writes go through valores, which asks the
 * table for its column names and pulls each value from a get_ method, so a table and its class
 * must keep matching accessors. Writes catch exceptions and return an OResultadoProc built by
 * exito or error instead of throwing. Deleting a predio or sitio removes the dependent module and
 * photo rows by hand, keyed by id_predio and id_control, inside one transaction.
 */
package zenvatra.conafor.spf.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zenvatra.conafor.spf.objects.ArrEspecies;
import zenvatra.conafor.spf.objects.OFotos;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OModuloII;
import zenvatra.conafor.spf.objects.OModuloIII;
import zenvatra.conafor.spf.objects.OModuloIV;
import zenvatra.conafor.spf.objects.OModuloV;
import zenvatra.conafor.spf.objects.OModuloVI;
import zenvatra.conafor.spf.objects.OPredios;
import zenvatra.conafor.spf.objects.OResultadoProc;

/**
 * Capa de datos de la aplicación sobre spf.db. Cada tabla guarda un objeto; sus columnas llevan
 * el nombre de los campos del objeto sin el guion bajo inicial, así que cada renglón se lee y se
 * escribe a través de los métodos get_columna / set_columna del objeto.
 */
public class Manager {
    private static final String T_PREDIOS = "predios";
    private static final String T_SITIOS = "modulo_i";
    private static final String T_FOTOS = "fotos";
    /**
     * Order matters: index 0 to 4 stands for modules II to VI, and getTotals (modulo - 2) and
     * ejecutaValidacionDeSitio (nombres[m]) rely on that position.
     */
    private static final String[] T_MODULOS = {"modulo_ii", "modulo_iii", "modulo_iv", "modulo_v", "modulo_vi"};

    private final Context context;
    /**
     * Opened once in the constructor and shared by every method; nothing in this class closes it.
     */
    private final SQLiteDatabase db;

    public Manager(Context context) {
        this.context = context;
        this.db = new Creator(context).openDatabase();
    }

    // Predios ******************************************************************************************************
    public List<OPredios> listaPredios() {
        return lista(OPredios.class, T_PREDIOS, null, "id");
    }

    public List<OPredios> listaPredios(int predioId) {
        return lista(OPredios.class, T_PREDIOS, "id = ?", "id", predioId);
    }

    public OResultadoProc guardarPredios(OPredios predio) {
        return guardar(T_PREDIOS, predio, "El predio se guardó correctamente.");
    }

    public OResultadoProc modificarPredios(OPredios predio) {
        // Only the row whose id equals the object's get_id() is rewritten; valores skips the id
        // column, so the key itself never changes.
        return modificar(T_PREDIOS, predio, predio.get_id(), "El predio se modificó correctamente.");
    }

    public OResultadoProc eliminarPredios(int predioId) {
        // The cascade and the predio delete succeed or fail together: if any delete throws,
        // setTransactionSuccessful is never reached and endTransaction rolls everything back
        // before the error result is returned.
        db.beginTransaction();
        try {
            // The site list is read before any delete, so each of the predio's sites gets its
            // module, photo and site rows removed.
            for (OModuloI sitio : listaModuloI(predioId))
                eliminaSitio(sitio.get_id());
            db.delete(T_PREDIOS, "id = ?", args(predioId));
            db.setTransactionSuccessful();
            return exito("El predio se eliminó correctamente.");
        } catch (Exception ex) {
            return error(ex);
        } finally {
            db.endTransaction();
        }
    }

    // Módulo I: sitios *********************************************************************************************
    public List<OModuloI> listaModuloI() {
        return lista(OModuloI.class, T_SITIOS, null, "id");
    }

    public List<OModuloI> listaModuloI(int predioId) {
        return lista(OModuloI.class, T_SITIOS, "id_predio = ?", "id", predioId);
    }

    public List<OModuloI> listaModuloI(String texto) {
        // CAST lets a number match as a substring, so texto "1" finds sites 1, 10 and 21; the text
        // is wrapped in % on both sides for both columns.
        return lista(OModuloI.class, T_SITIOS, "(CAST(numero_sitio AS TEXT) LIKE ? OR unidad_manejo LIKE ?)", "id",
                "%" + texto + "%", "%" + texto + "%");
    }

    public List<OModuloI> listaModuloI(int predioId, String texto) {
        return lista(OModuloI.class, T_SITIOS, "id_predio = ? AND (CAST(numero_sitio AS TEXT) LIKE ? OR unidad_manejo LIKE ?)",
                "id", predioId, "%" + texto + "%", "%" + texto + "%");
    }

    public List<OModuloI> listaModuloICompleto(int sitioId) {
        return lista(OModuloI.class, T_SITIOS, "id = ?", "id", sitioId);
    }

    public OResultadoProc guardarModuloI(OModuloI sitio) {
        return guardar(T_SITIOS, sitio, "El sitio se guardó correctamente.");
    }

    public OResultadoProc modificarModuloI(OModuloI sitio) {
        return modificar(T_SITIOS, sitio, sitio.get_id(), "El sitio se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloI(int sitioId) {
        // eliminaSitio runs several deletes with no transaction of its own, so each caller wraps
        // it in one.
        db.beginTransaction();
        try {
            eliminaSitio(sitioId);
            db.setTransactionSuccessful();
            return exito("El sitio se eliminó correctamente.");
        } catch (Exception ex) {
            return error(ex);
        } finally {
            db.endTransaction();
        }
    }

    /** Borra el sitio con sus registros de los módulos II a VI y su fotografía. */
    private void eliminaSitio(int sitioId) {
        // Dependent rows go first and the site row last, so a failure partway never leaves module
        // or photo rows pointing at a deleted site.
        for (String tabla : T_MODULOS)
            db.delete(tabla, "id_control = ?", args(sitioId));
        db.delete(T_FOTOS, "id_control = ?", args(sitioId));
        db.delete(T_SITIOS, "id = ?", args(sitioId));
    }

    // Módulo II ****************************************************************************************************
    public List<OModuloII> listaModuloII() {
        // Without a filter, rows come grouped by site and then by tree number within each site.
        return lista(OModuloII.class, T_MODULOS[0], null, "id_control, arbol");
    }

    public List<OModuloII> listaModuloII(int arbolId) {
        return lista(OModuloII.class, T_MODULOS[0], "id = ?", "id", arbolId);
    }

    public List<OModuloII> listaModuloIIxSitio(int sitioId) {
        return lista(OModuloII.class, T_MODULOS[0], "id_control = ?", "arbol", sitioId);
    }

    public OResultadoProc guardarModuloII(OModuloII arbol) {
        return guardar(T_MODULOS[0], arbol, "El árbol se guardó correctamente en el módulo II.");
    }

    public OResultadoProc modificarModuloII(OModuloII arbol, boolean soloNumero) {
        // With soloNumero set, only the arbol column is written through renumera; otherwise every
        // column except id is overwritten from the object.
        return soloNumero ? renumera(T_MODULOS[0], "arbol", arbol.get_arbol(), arbol.get_id())
                : modificar(T_MODULOS[0], arbol, arbol.get_id(), "El árbol se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloII(int arbolId) {
        return elimina(T_MODULOS[0], arbolId, "El árbol se eliminó correctamente.");
    }

    public int numSigArbolModII(int sitioId) {
        // Returns the highest arbol of the site plus one, or 1 when the site has no trees yet; see
        // siguiente.
        return siguiente(T_MODULOS[0], "arbol", sitioId);
    }

    // Módulo III ***************************************************************************************************
    public List<OModuloIII> listaModuloIII() {
        return lista(OModuloIII.class, T_MODULOS[1], null, "id_control, arbol");
    }

    public List<OModuloIII> listaModuloIII(int arbolId) {
        return lista(OModuloIII.class, T_MODULOS[1], "id = ?", "id", arbolId);
    }

    public List<OModuloIII> listaModuloIIIxSitio(int sitioId) {
        return lista(OModuloIII.class, T_MODULOS[1], "id_control = ?", "arbol", sitioId);
    }

    public OResultadoProc guardarModuloIII(OModuloIII arbol) {
        return guardar(T_MODULOS[1], arbol, "El árbol se guardó correctamente en el módulo III.");
    }

    public OResultadoProc modificarModuloIII(OModuloIII arbol, boolean soloNumero) {
        return soloNumero ? renumera(T_MODULOS[1], "arbol", arbol.get_arbol(), arbol.get_id())
                : modificar(T_MODULOS[1], arbol, arbol.get_id(), "El árbol se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloIII(int arbolId) {
        return elimina(T_MODULOS[1], arbolId, "El árbol se eliminó correctamente.");
    }

    public int numSigArbolModIII(int sitioId) {
        return siguiente(T_MODULOS[1], "arbol", sitioId);
    }

    // Módulo IV ****************************************************************************************************
    public List<OModuloIV> listaModuloIV() {
        // Sorted by site and then by viruta number, like modules II and III are sorted by arbol.
        return lista(OModuloIV.class, T_MODULOS[2], null, "id_control, viruta");
    }

    public List<OModuloIV> listaModuloIV(int virutaId) {
        return lista(OModuloIV.class, T_MODULOS[2], "id = ?", "id", virutaId);
    }

    public List<OModuloIV> listaModuloIVxSitio(int sitioId) {
        return lista(OModuloIV.class, T_MODULOS[2], "id_control = ?", "viruta", sitioId);
    }

    public OResultadoProc guardarModuloIV(OModuloIV viruta) {
        return guardar(T_MODULOS[2], viruta, "La viruta se guardó correctamente en el módulo IV.");
    }

    public OResultadoProc modificarModuloIV(OModuloIV viruta, boolean soloNumero) {
        return soloNumero ? renumera(T_MODULOS[2], "viruta", viruta.get_viruta(), viruta.get_id())
                : modificar(T_MODULOS[2], viruta, viruta.get_id(), "La viruta se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloIV(int virutaId) {
        return elimina(T_MODULOS[2], virutaId, "La viruta se eliminó correctamente.");
    }

    public int numSigVirutaModIV(int sitioId) {
        return siguiente(T_MODULOS[2], "viruta", sitioId);
    }

    // Módulo V *****************************************************************************************************
    public List<OModuloV> listaModuloV() {
        // Modules V and VI have no numbering column here, so their lists are ordered by id, which
        // follows insertion order.
        return lista(OModuloV.class, T_MODULOS[3], null, "id");
    }

    public List<OModuloV> listaModuloV(int regeneracionId) {
        return lista(OModuloV.class, T_MODULOS[3], "id = ?", "id", regeneracionId);
    }

    public List<OModuloV> listaModuloVxSitio(int sitioId) {
        return lista(OModuloV.class, T_MODULOS[3], "id_control = ?", "id", sitioId);
    }

    public OResultadoProc guardarModuloV(OModuloV regeneracion) {
        return guardar(T_MODULOS[3], regeneracion, "La regeneración se guardó correctamente.");
    }

    public OResultadoProc modificarModuloV(OModuloV regeneracion) {
        return modificar(T_MODULOS[3], regeneracion, regeneracion.get_id(), "La regeneración se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloV(int regeneracionId) {
        return elimina(T_MODULOS[3], regeneracionId, "La regeneración se eliminó correctamente.");
    }

    // Módulo VI ****************************************************************************************************
    public List<OModuloVI> listaModuloVI() {
        return lista(OModuloVI.class, T_MODULOS[4], null, "id");
    }

    public List<OModuloVI> listaModuloVI(int combustibleId) {
        return lista(OModuloVI.class, T_MODULOS[4], "id = ?", "id", combustibleId);
    }

    public List<OModuloVI> listaModuloVIxSitio(int sitioId) {
        return lista(OModuloVI.class, T_MODULOS[4], "id_control = ?", "id", sitioId);
    }

    public OResultadoProc guardarModuloVI(OModuloVI combustible) {
        return guardar(T_MODULOS[4], combustible, "La carga de combustible se guardó correctamente.");
    }

    public OResultadoProc modificarModuloVI(OModuloVI combustible) {
        return modificar(T_MODULOS[4], combustible, combustible.get_id(), "La carga de combustible se modificó correctamente.");
    }

    public OResultadoProc eliminarModuloVI(int combustibleId) {
        return elimina(T_MODULOS[4], combustibleId, "La carga de combustible se eliminó correctamente.");
    }

    // Fotografías **************************************************************************************************
    public List<OFotos> listaFotos(int sitioId) {
        return lista(OFotos.class, T_FOTOS, "id_control = ?", "id", sitioId);
    }

    public OResultadoProc guardarFoto(OFotos foto) {
        return guardar(T_FOTOS, foto, "La fotografía se guardó correctamente.");
    }

    public OResultadoProc eliminarFoto(String nombre) {
        try {
            // Deletes every row with that name, whatever site it belongs to; unlike the site and
            // predio deletes, no transaction is involved.
            db.delete(T_FOTOS, "nombre = ?", new String[]{nombre});
            return exito("La fotografía se eliminó correctamente.");
        } catch (Exception ex) {
            return error(ex);
        }
    }

    /** Una fotografía por nombre, sin la imagen. */
    public List<OFotos> hasPhoto(int sitioId) {
        List<OFotos> fotos = new ArrayList<>();
        // Grouping by nombre collapses repeated rows into one entry per name, keeping the smallest
        // id: two rows named the same for a site yield a single OFotos. Only id, id_control and
        // nombre are read.
        Cursor c = db.rawQuery("SELECT MIN(id), id_control, nombre FROM fotos WHERE id_control = ? GROUP BY nombre",
                args(sitioId));
        try {
            while (c.moveToNext())
                fotos.add(new OFotos(c.getInt(0), c.getInt(1), c.getString(2)));
        } finally {
            c.close();
        }
        return fotos;
    }

    // Totales, validación y exportación ****************************************************************************
    /**
     * @param modulo 0 predios, 1 sitios del predio id, 2 a 6 registros de los módulos II a VI del sitio id.
     * @param id     predio o sitio; 0 cuenta todos los registros.
     */
    public int getTotals(int modulo, int id) {
        // Example: modulo 3 picks T_MODULOS[1], modulo_iii. A modulo outside 0 to 6 indexes past
        // the array and throws ArrayIndexOutOfBoundsException.
        String tabla = modulo == 0 ? T_PREDIOS : modulo == 1 ? T_SITIOS : T_MODULOS[modulo - 2];
        String columna = modulo == 1 ? "id_predio" : "id_control";
        // A predio count ignores id, and id 0 counts every row of the table, whatever its parent.
        if (modulo == 0 || id == 0)
            return cuenta(tabla, null);
        return cuenta(tabla, columna + " = ?", id);
    }

    /**
     * Returns an empty string when every site passes; otherwise one line per problem, each tagged
     * with its site number.
     */
    public String ejecutaValidacion(int predioId, int estado) {
        List<OModuloI> sitios = listaModuloI(predioId);
        // A predio with no sites gets this single message, which carries no site prefix.
        if (sitios.isEmpty())
            return "**El predio no tiene sitios capturados.\r\n";
        StringBuilder sb = new StringBuilder();
        for (OModuloI sitio : sitios) {
            String errores = ejecutaValidacionDeSitio(sitio.get_id(), estado);
            if (!errores.isEmpty())
                sb.append(errores.replace("**", "**Sitio " + sitio.get_numero_sitio() + ": "));
        }
        return sb.toString();
    }

    public String ejecutaValidacionDeSitio(int sitioId, int estado) {
        StringBuilder sb = new StringBuilder();
        // Any photo row of the site satisfies this check, however many distinct names it has.
        if (hasPhoto(sitioId).isEmpty())
            sb.append("**No se ha tomado la fotografía del sitio.\r\n");
        int arboles = cuenta(T_MODULOS[1], "id_control = ?", sitioId);
        // The counts must be exact: 4 or 6 trees in module III are both reported, as are any count
        // other than 3 virutas in module IV.
        if (arboles != 5)
            sb.append("**El módulo III debe tener 5 árboles y tiene " + arboles + ".\r\n");
        int virutas = cuenta(T_MODULOS[2], "id_control = ?", sitioId);
        if (virutas != 3)
            sb.append("**El módulo IV debe tener 3 virutas y tiene " + virutas + ".\r\n");

        Set<String> especies = new HashSet<>();
        // Each catalog entry for the estado is cut at the split pattern and its leading part kept
        // as the key that especie_botanica values must match.
        for (String especie : ArrEspecies.getArrEspecies(estado, context))
            especies.add(especie.split(".-")[0]);
        String[] nombres = {"II", "III", "IV", "V"};
        // m indexes both arrays together, so T_MODULOS[0..3] are checked and labelled II to V;
        // module VI rows are not checked for species.
        for (int m = 0; m < nombres.length; m++) {
            Cursor c = db.query(T_MODULOS[m], new String[]{"especie_botanica"}, "id_control = ?", args(sitioId),
                    null, null, "id");
            try {
                // n is the 1-based position of the row within the site in id order, and it is the
                // number shown in the message, not the row id.
                for (int n = 1; c.moveToNext(); n++)
                    if (!especies.contains(c.getString(0)))
                        sb.append("**Módulo " + nombres[m] + ", registro " + n + ": la especie " + c.getString(0)
                                + " no pertenece al estado.\r\n");
            } finally {
                c.close();
            }
        }
        return sb.toString();
    }

    /** El predio con sus sitios y, en cada sitio, sus registros de los módulos II a VI. */
    public String generaArchivoJSON(int predioId) {
        // The only checked exception here, JSONException, is rethrown unchecked, so callers see
        // either a string or a runtime failure.
        try {
            JSONArray predio = renglones(T_PREDIOS, "id = ?", predioId);
            // An unknown predioId yields an empty string rather than an empty JSON object.
            if (predio.length() == 0)
                return "";
            // The predio row becomes the top-level object. Its sites go under the key modulo_i,
            // and each site holds one array per module table, keyed by that table's name.
            JSONObject json = predio.getJSONObject(0);
            JSONArray sitios = renglones(T_SITIOS, "id_predio = ?", predioId);
            for (int i = 0; i < sitios.length(); i++) {
                JSONObject sitio = sitios.getJSONObject(i);
                for (String tabla : T_MODULOS)
                    sitio.put(tabla, renglones(tabla, "id_control = ?", sitio.getInt("id")));
            }
            json.put(T_SITIOS, sitios);
            return json.toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Apoyo ********************************************************************************************************
    private static String[] args(Object... valores) {
        // Each value is turned into text with String.valueOf, so an int 12 becomes "12"; no values
        // gives an empty array.
        String[] a = new String[valores.length];
        for (int i = 0; i < valores.length; i++)
            a[i] = String.valueOf(valores[i]);
        return a;
    }

    private int cuenta(String tabla, String where, Object... valores) {
        // A null where counts every row of the table; an empty cursor falls back to 0.
        Cursor c = db.query(tabla, new String[]{"COUNT(*)"}, where, args(valores), null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private int siguiente(String tabla, String columna, int sitioId) {
        // MAX is null for a site with no rows, so IFNULL turns it into 0 and the result is 1; with
        // arbol values 1, 2 and 4 the result is 5.
        Cursor c = db.query(tabla, new String[]{"IFNULL(MAX(" + columna + "), 0) + 1"}, "id_control = ?",
                args(sitioId), null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 1;
        } finally {
            c.close();
        }
    }

    private JSONArray renglones(String tabla, String where, Object... valores) throws JSONException {
        JSONArray arr = new JSONArray();
        // A null column list returns every column, so the JSON keys are exactly the table's column
        // names.
        Cursor c = db.query(tabla, null, where, args(valores), null, null, "id");
        try {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The stored SQLite type picks the JSON type: integers as long, reals as
                    // double, SQL NULL as JSONObject.NULL and anything else as its text.
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: o.put(c.getColumnName(i), c.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: o.put(c.getColumnName(i), c.getDouble(i)); break;
                        default: o.put(c.getColumnName(i), c.isNull(i) ? JSONObject.NULL : c.getString(i));
                    }
                }
                arr.put(o);
            }
        } finally {
            c.close();
        }
        return arr;
    }

    /** Lee los renglones de la tabla con todas sus columnas, cada una con el set_columna del objeto. */
    private <T> List<T> lista(Class<T> clase, String tabla, String where, String orden, Object... valores) {
        List<T> lista = new ArrayList<>();
        // orden is passed through as the ORDER BY text, so it can name several columns, such as
        // "id_control, arbol".
        Cursor c = db.query(tabla, null, where, args(valores), null, null, orden);
        try {
            // The setters are looked up once for the query, not once per row.
            Method[] sets = new Method[c.getColumnCount()];
            for (int i = 0; i < sets.length; i++)
                sets[i] = setter(clase, c.getColumnName(i));
            while (c.moveToNext()) {
                // Each row needs a fresh object, so the class must offer a no-argument constructor
                // that reflection can call.
                T obj = clase.getDeclaredConstructor().newInstance();
                for (int i = 0; i < sets.length; i++) {
                    Method set = sets[i];
                    Class<?> tipo = set.getParameterTypes()[0];
                    // The setter's parameter type chooses the cursor getter: int, double, boolean
                    // (true for any nonzero integer, so a stored 1 reads as true), and String for
                    // everything else.
                    Object valor = tipo == int.class ? c.getInt(i) : tipo == double.class ? c.getDouble(i)
                            : tipo == boolean.class ? (Object) (c.getInt(i) != 0) : c.getString(i);
                    set.invoke(obj, valor);
                }
                lista.add(obj);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        } finally {
            c.close();
        }
        return lista;
    }

    private static Method setter(Class<?> clase, String columna) throws NoSuchMethodException {
        // getMethods also covers inherited public methods, and the first public one-argument
        // method with the matching name wins.
        for (Method m : clase.getMethods())
            if (m.getName().equals("set_" + columna) && m.getParameterTypes().length == 1)
                return m;
        throw new NoSuchMethodException(clase.getSimpleName() + ".set_" + columna);
    }

    /** Los valores de cada columna de la tabla, salvo id, con el get_columna del objeto. */
    private ContentValues valores(String tabla, Object obj) throws ReflectiveOperationException {
        ContentValues cv = new ContentValues();
        // The where "0" is always false, so no rows come back but the cursor still lists the
        // table's columns in order.
        Cursor c = db.query(tabla, null, "0", null, null, null, null);
        try {
            for (String columna : c.getColumnNames()) {
                if (columna.equals("id"))
                    continue;
                // Each column needs a public no-argument get_ method on the object's runtime
                // class.
                Object valor = obj.getClass().getMethod("get_" + columna).invoke(obj);
                if (valor instanceof Boolean)
                    cv.put(columna, (Boolean) valor ? 1 : 0);
                else if (valor instanceof Integer)
                    cv.put(columna, (Integer) valor);
                else if (valor instanceof Double)
                    cv.put(columna, (Double) valor);
                else
                    cv.put(columna, (String) valor);
            }
        } finally {
            c.close();
        }
        return cv;
    }

    private OResultadoProc guardar(String tabla, Object obj, String mensaje) {
        try {
            // insertOrThrow makes a failed insert raise an exception, so it comes back as an error
            // result rather than as a silent -1 row id.
            db.insertOrThrow(tabla, null, valores(tabla, obj));
            return exito(mensaje);
        } catch (Exception ex) {
            return error(ex);
        }
    }

    private OResultadoProc modificar(String tabla, Object obj, int id, String mensaje) {
        try {
            db.update(tabla, valores(tabla, obj), "id = ?", args(id));
            return exito(mensaje);
        } catch (Exception ex) {
            return error(ex);
        }
    }

    private OResultadoProc renumera(String tabla, String columna, int numero, int id) {
        ContentValues cv = new ContentValues();
        // Only this column is put, so the update leaves every other column of the row untouched.
        cv.put(columna, numero);
        try {
            db.update(tabla, cv, "id = ?", args(id));
            return exito("El registro se renumeró correctamente.");
        } catch (Exception ex) {
            return error(ex);
        }
    }

    private OResultadoProc elimina(String tabla, int id, String mensaje) {
        try {
            db.delete(tabla, "id = ?", args(id));
            return exito(mensaje);
        } catch (Exception ex) {
            return error(ex);
        }
    }

    private OResultadoProc exito(String mensaje) {
        OResultadoProc r = new OResultadoProc();
        r.set_estatError(r.SIN_ERROR);
        r.set_codError(r.PROC_EXITOSO);
        r.set_descError(mensaje);
        return r;
    }

    private OResultadoProc error(Exception ex) {
        OResultadoProc r = new OResultadoProc();
        r.set_estatError(r.CON_ERROR);
        r.set_codError(r.PROC_ERROR_APLICACION);
        // The result's description is the exception's own message, so the text the user sees
        // depends on where the failure arose.
        r.set_descError(ex.getMessage());
        return r;
    }
}
