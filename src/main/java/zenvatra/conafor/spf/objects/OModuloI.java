/*
 * Holds one record of forty-three values in private fields, read and written through paired
 * get_/set_ methods that store and return each value unchanged. Thirty-one values are int, five
 * are double, six are String and one is boolean. _fecha is kept as a String, so no date parsing or
 * format check happens in this class. Three constructors fill growing prefixes of the field list
 * in declaration order (7, 9 and all 43 fields), and an empty one leaves everything at Java
 * defaults. Nothing is synchronized, so an instance shared between threads needs outside
 * coordination.
 */
package zenvatra.conafor.spf.objects;

/**
 * Modulo I Objeto
 */
public class OModuloI {
    /**
     * _id is only set by a constructor or set_id; nothing in this class generates it or checks
     * that it is unique.
     */
    private int _id;
    private String _umafor;
    private int _id_predio;
    private String _unidad_manejo;
    private int _numero_sitio;
    private int _sitio_i;
    private int _sitio_de;
    /**
     * _tamano_m2 and _fecha are added by the nine-argument constructor; with the seven-argument
     * one they stay 0 and null.
     */
    private int _tamano_m2;
    private String _fecha;
    /**
     * _brigada is the first field that only the full constructor or its setter fills; with either
     * shorter constructor it stays 0.
     */
    private int _brigada;
    private String _paraje;
    /**
     * _utm_x and _utm_y are doubles, so coordinates keep their fractional part. _datum is a free
     * string, and this class neither ties it to the coordinates nor converts between references.
     */
    private double _utm_x;
    private double _utm_y;
    private String _datum;
    /**
     * _asnm is double, whereas _pendiente and _exposicion below are int, so a caller holding a
     * fractional slope or exposure must round or cast before storing it.
     */
    private double _asnm;
    private int _pendiente;
    private int _exposicion;
    /**
     * The soil fields are int codes, except _materia_organica and _ocochal further down, which are
     * double.
     */
    private int _compactacion_suelo;
    private int _textura_suelo;
    private int _material_predominante;
    /**
     * _materia_organica and _ocochal are double, unlike _cobertura_ocochal further down, which is
     * int. Keep the two ocochal fields apart when editing.
     */
    private double _materia_organica;
    private double _ocochal;
    /**
     * The three _uso fields are independent ints; nothing here forces _uso_agricola or
     * _uso_pecuario to agree with _uso_actual.
     */
    private int _uso_actual;
    private int _uso_agricola;
    private int _uso_pecuario;
    /**
     * The four erosion values are separate int fields with no combined total kept here.
     */
    private int _erosion_laminar;
    private int _erosion_canalillos;
    private int _erosion_carcavas;
    private int _erosion_antropogenica;
    private int _accesibilidad;
    /**
     * The three _perturbaciones fields are fixed slots rather than a list, so a fourth value would
     * need a new field, getter, setter and full-constructor parameter.
     */
    private int _perturbaciones_1;
    private int _perturbaciones_2;
    private int _perturbaciones_3;
    /**
     * The four _cobertura fields are independent ints; this class does not check that they stay
     * within any total.
     */
    private int _cobertura_arbustos;
    private int _cobertura_herbaceas;
    private int _cobertura_pastos;
    private int _cobertura_ocochal;
    private int _tratamiento_silvicola;
    /**
     * The _tratamiento_complementario values use the same three-slot pattern as _perturbaciones,
     * with the same cost to extend.
     */
    private int _tratamiento_complementario_1;
    private int _tratamiento_complementario_2;
    private int _tratamiento_complementario_3;
    /**
     * _observaciones is null unless the full constructor or set_observaciones supplies a value.
     */
    private String _observaciones;
    /**
     * _validado defaults to false, so an instance built without the full constructor starts
     * unvalidated until set_validado(true) is called.
     */
    private boolean _validado;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_umafor() {
        return _umafor;
    }

    public void set_umafor(String _umafor) {
        this._umafor = _umafor;
    }

    public int get_id_predio() {
        return _id_predio;
    }

    public void set_id_predio(int _id_predio) {
        this._id_predio = _id_predio;
    }

    public String get_unidad_manejo() {
        return _unidad_manejo;
    }

    public void set_unidad_manejo(String _unidad_manejo) {
        this._unidad_manejo = _unidad_manejo;
    }

    public int get_numero_sitio() {
        return _numero_sitio;
    }

    /**
     * No range check: zero, negative or repeated site numbers are stored as given.
     */
    public void set_numero_sitio(int _numero_sitio) {
        this._numero_sitio = _numero_sitio;
    }

    public int get_sitio_i() {
        return _sitio_i;
    }

    public void set_sitio_i(int _sitio_i) {
        this._sitio_i = _sitio_i;
    }

    public int get_sitio_de() {
        return _sitio_de;
    }

    public void set_sitio_de(int _sitio_de) {
        this._sitio_de = _sitio_de;
    }

    public int get_tamano_m2() {
        return _tamano_m2;
    }

    public void set_tamano_m2(int _tamano_m2) {
        this._tamano_m2 = _tamano_m2;
    }

    public String get_fecha() {
        return _fecha;
    }

    /**
     * Any string, including null or empty, is accepted; no date format is enforced.
     */
    public void set_fecha(String _fecha) {
        this._fecha = _fecha;
    }

    public int get_brigada() {
        return _brigada;
    }

    public void set_brigada(int _brigada) {
        this._brigada = _brigada;
    }

    public String get_paraje() {
        return _paraje;
    }

    public void set_paraje(String _paraje) {
        this._paraje = _paraje;
    }

    public double get_utm_x() {
        return _utm_x;
    }

    /**
     * Stores the coordinate unchanged, with no check against _datum or _utm_y.
     */
    public void set_utm_x(double _utm_x) {
        this._utm_x = _utm_x;
    }

    public double get_utm_y() {
        return _utm_y;
    }

    public void set_utm_y(double _utm_y) {
        this._utm_y = _utm_y;
    }

    public String get_datum() {
        return _datum;
    }

    public void set_datum(String _datum) {
        this._datum = _datum;
    }

    public double get_asnm() {
        return _asnm;
    }

    public void set_asnm(double _asnm) {
        this._asnm = _asnm;
    }

    public int get_pendiente() {
        return _pendiente;
    }

    public void set_pendiente(int _pendiente) {
        this._pendiente = _pendiente;
    }

    public int get_exposicion() {
        return _exposicion;
    }

    public void set_exposicion(int _exposicion) {
        this._exposicion = _exposicion;
    }

    public int get_compactacion_suelo() {
        return _compactacion_suelo;
    }

    public void set_compactacion_suelo(int _compactacion_suelo) {
        this._compactacion_suelo = _compactacion_suelo;
    }

    public int get_textura_suelo() {
        return _textura_suelo;
    }

    public void set_textura_suelo(int _textura_suelo) {
        this._textura_suelo = _textura_suelo;
    }

    public int get_material_predominante() {
        return _material_predominante;
    }

    public void set_material_predominante(int _material_predominante) {
        this._material_predominante = _material_predominante;
    }

    public double get_materia_organica() {
        return _materia_organica;
    }

    public void set_materia_organica(double _materia_organica) {
        this._materia_organica = _materia_organica;
    }

    public double get_ocochal() {
        return _ocochal;
    }

    public void set_ocochal(double _ocochal) {
        this._ocochal = _ocochal;
    }

    public int get_uso_actual() {
        return _uso_actual;
    }

    public void set_uso_actual(int _uso_actual) {
        this._uso_actual = _uso_actual;
    }

    public int get_uso_agricola() {
        return _uso_agricola;
    }

    public void set_uso_agricola(int _uso_agricola) {
        this._uso_agricola = _uso_agricola;
    }

    public int get_uso_pecuario() {
        return _uso_pecuario;
    }

    public void set_uso_pecuario(int _uso_pecuario) {
        this._uso_pecuario = _uso_pecuario;
    }

    public int get_erosion_laminar() {
        return _erosion_laminar;
    }

    public void set_erosion_laminar(int _erosion_laminar) {
        this._erosion_laminar = _erosion_laminar;
    }

    public int get_erosion_canalillos() {
        return _erosion_canalillos;
    }

    public void set_erosion_canalillos(int _erosion_canalillos) {
        this._erosion_canalillos = _erosion_canalillos;
    }

    public int get_erosion_carcavas() {
        return _erosion_carcavas;
    }

    public void set_erosion_carcavas(int _erosion_carcavas) {
        this._erosion_carcavas = _erosion_carcavas;
    }

    public int get_erosion_antropogenica() {
        return _erosion_antropogenica;
    }

    public void set_erosion_antropogenica(int _erosion_antropogenica) {
        this._erosion_antropogenica = _erosion_antropogenica;
    }

    public int get_accesibilidad() {
        return _accesibilidad;
    }

    public void set_accesibilidad(int _accesibilidad) {
        this._accesibilidad = _accesibilidad;
    }

    public int get_perturbaciones_1() {
        return _perturbaciones_1;
    }

    public void set_perturbaciones_1(int _perturbaciones_1) {
        this._perturbaciones_1 = _perturbaciones_1;
    }

    public int get_perturbaciones_2() {
        return _perturbaciones_2;
    }

    public void set_perturbaciones_2(int _perturbaciones_2) {
        this._perturbaciones_2 = _perturbaciones_2;
    }

    public int get_perturbaciones_3() {
        return _perturbaciones_3;
    }

    public void set_perturbaciones_3(int _perturbaciones_3) {
        this._perturbaciones_3 = _perturbaciones_3;
    }

    public int get_cobertura_arbustos() {
        return _cobertura_arbustos;
    }

    public void set_cobertura_arbustos(int _cobertura_arbustos) {
        this._cobertura_arbustos = _cobertura_arbustos;
    }

    public int get_cobertura_herbaceas() {
        return _cobertura_herbaceas;
    }

    public void set_cobertura_herbaceas(int _cobertura_herbaceas) {
        this._cobertura_herbaceas = _cobertura_herbaceas;
    }

    public int get_cobertura_pastos() {
        return _cobertura_pastos;
    }

    public void set_cobertura_pastos(int _cobertura_pastos) {
        this._cobertura_pastos = _cobertura_pastos;
    }

    public int get_cobertura_ocochal() {
        return _cobertura_ocochal;
    }

    public void set_cobertura_ocochal(int _cobertura_ocochal) {
        this._cobertura_ocochal = _cobertura_ocochal;
    }

    public int get_tratamiento_silvicola() {
        return _tratamiento_silvicola;
    }

    public void set_tratamiento_silvicola(int _tratamiento_silvicola) {
        this._tratamiento_silvicola = _tratamiento_silvicola;
    }

    public int get_tratamiento_complementario_1() {
        return _tratamiento_complementario_1;
    }

    public void set_tratamiento_complementario_1(int _tratamiento_complementario_1) {
        this._tratamiento_complementario_1 = _tratamiento_complementario_1;
    }

    public int get_tratamiento_complementario_2() {
        return _tratamiento_complementario_2;
    }

    public void set_tratamiento_complementario_2(int _tratamiento_complementario_2) {
        this._tratamiento_complementario_2 = _tratamiento_complementario_2;
    }

    public int get_tratamiento_complementario_3() {
        return _tratamiento_complementario_3;
    }

    public void set_tratamiento_complementario_3(int _tratamiento_complementario_3) {
        this._tratamiento_complementario_3 = _tratamiento_complementario_3;
    }

    public String get_observaciones() {
        return _observaciones;
    }

    public void set_observaciones(String _observaciones) {
        this._observaciones = _observaciones;
    }

    public boolean get_validado() { return _validado; }

    public void set_validado(boolean _validado) { this._validado = _validado; }

    /**
     * Every field starts at its Java default: 0 for ints, 0.0 for doubles, null for Strings and
     * false for _validado. Callers fill it with setters.
     */
    public OModuloI(){

    }

    public OModuloI(int id, String umafor, int id_predio, String unidad_manejo, int numero_sitio,
                    int sitio_i, int sitio_de){
        // Sets only the first seven fields in declaration order; the remaining thirty-six keep
        // defaults, so get_tamano_m2() returns 0 and get_fecha() returns null.
        this._id = id;
        this._umafor = umafor;
        this._id_predio = id_predio;
        this._unidad_manejo = unidad_manejo;
        this._numero_sitio = numero_sitio;
        this._sitio_i = sitio_i;
        this._sitio_de = sitio_de;
    }

    public OModuloI(int id, String umafor, int id_predio, String unidad_manejo, int numero_sitio,
                    int sitio_i, int sitio_de, int tamano_m2, String fecha){
        // Adds _tamano_m2 and _fecha to the seven leading values; the other thirty-four fields
        // stay at defaults, for example get_brigada() is 0 and get_validado() is false.
        this._id = id;
        this._umafor = umafor;
        this._id_predio = id_predio;
        this._unidad_manejo = unidad_manejo;
        this._numero_sitio = numero_sitio;
        this._sitio_i = sitio_i;
        this._sitio_de = sitio_de;
        this._tamano_m2 = tamano_m2;
        this._fecha = fecha;
    }

    public OModuloI(int id, String umafor, int id_predio, String unidad_manejo, int numero_sitio,
                    int sitio_i, int sitio_de, int tamano_m2, String fecha, int brigada,
                    String paraje, double utm_x, double utm_y, String datum, double asnm,
                    int pendiente, int exposicion, int compactacion_suelo, int textura_suelo,
                    int material_predominante, double materia_organica, double ocochal,
                    int uso_actual, int uso_agricola, int uso_pecuario, int erosion_laminar,
                    int erosion_canalillos, int erosion_carcavas, int erosion_antropogenica,
                    int accesibilidad, int perturbaciones_1, int perturbaciones_2,
                    int perturbaciones_3, int cobertura_arbustos, int cobertura_herbaceas,
                    int cobertura_pastos, int cobertura_ocochal, int tratamiento_silvicola,
                    int tratamiento_complementario_1, int tratamiento_complementario_2,
                    int tratamiento_complementario_3, String observaciones, boolean validado){
        // Parameters follow field declaration order exactly, and many neighbours share a type, so
        // swapping two same-typed arguments compiles silently and stores values in the wrong
        // fields. Each of the forty-three fields is assigned once here; a field added to the class
        // must be added here too, or it stays at its default after full construction.
        this._id = id;
        this._umafor = umafor;
        this._id_predio = id_predio;
        this._unidad_manejo = unidad_manejo;
        this._numero_sitio = numero_sitio;
        this._sitio_i = sitio_i;
        this._sitio_de = sitio_de;
        this._tamano_m2 = tamano_m2;
        this._fecha = fecha;
        this._brigada = brigada;
        this._paraje = paraje;
        this._utm_x = utm_x;
        this._utm_y= utm_y;
        this._datum = datum;
        this._asnm = asnm;
        this._pendiente = pendiente;
        this._exposicion = exposicion;
        this._compactacion_suelo = compactacion_suelo;
        this._textura_suelo = textura_suelo;
        this._material_predominante = material_predominante;
        this._materia_organica = materia_organica;
        this._ocochal = ocochal;
        this._uso_actual = uso_actual;
        this._uso_agricola = uso_agricola;
        this._uso_pecuario =uso_pecuario;
        this._erosion_laminar = erosion_laminar;
        this._erosion_canalillos = erosion_canalillos;
        this._erosion_carcavas = erosion_carcavas;
        this._erosion_antropogenica = erosion_antropogenica;
        this._accesibilidad = accesibilidad;
        this._perturbaciones_1 = perturbaciones_1;
        this._perturbaciones_2 = perturbaciones_2;
        this._perturbaciones_3 = perturbaciones_3;
        this._cobertura_arbustos = cobertura_arbustos;
        this._cobertura_herbaceas = cobertura_herbaceas;
        this._cobertura_pastos = cobertura_pastos;
        this._cobertura_ocochal = cobertura_ocochal;
        this._tratamiento_silvicola = tratamiento_silvicola;
        this._tratamiento_complementario_1 = tratamiento_complementario_1;
        this._tratamiento_complementario_2 = tratamiento_complementario_2;
        this._tratamiento_complementario_3 = tratamiento_complementario_3;
        this._observaciones = observaciones;
        this._validado = validado;
    }
}
