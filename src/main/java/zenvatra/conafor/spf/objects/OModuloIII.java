/*
 * Holds one eighteen-value record whose first eight fields repeat OModuloII with the same names
 * and types. These are followed by two crown diameters, two damage and damage-location code pairs,
 * _sanidad and _calificacion_sanidad, an int _azimuth and a double _distancia. Getters and setters
 * store and return values unchanged with no checks. The only ways to build it are an empty
 * constructor and a full one taking every field in declaration order.
 */
package zenvatra.conafor.spf.objects;

/**
 * Modulo III Objeto
 */
public class OModuloIII {
    private int _id;
    private int _id_control;
    private int _arbol;
    private int _especie_botanica;
    private int _dominancia;
    private double _diametro_normal;
    private double _altura_total;
    private double _altura_copa;
    /**
     * _diametro_copa_ns and _diametro_copa_eo are two separate doubles; this class does not
     * combine them into any mean or area.
     */
    private double _diametro_copa_ns;
    private double _diametro_copa_eo;
    /**
     * Damage uses two fixed slots, each code paired with its location code by suffix
     * (_dano_fisico_1 with _ubicacion_dano_1). A third damage would need new fields, accessors and
     * constructor parameters.
     */
    private int _dano_fisico_1;
    private int _ubicacion_dano_1;
    private int _dano_fisico_2;
    private int _ubicacion_dano_2;
    /**
     * _sanidad and _calificacion_sanidad are independent ints; nothing here keeps one consistent
     * with the other.
     */
    private int _sanidad;
    private int _calificacion_sanidad;
    /**
     * _azimuth is int and _distancia is double; neither has a range check, so negative or very
     * large values are stored as given.
     */
    private int _azimuth;
    private double _distancia;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id_control() {
        return _id_control;
    }

    public void set_id_control(int _id_control) {
        this._id_control = _id_control;
    }

    public int get_arbol() {
        return _arbol;
    }

    public void set_arbol(int _arbol) {
        this._arbol = _arbol;
    }

    public int get_especie_botanica() {
        return _especie_botanica;
    }

    public void set_especie_botanica(int _especie_botanica) {
        this._especie_botanica = _especie_botanica;
    }

    public int get_dominancia() {
        return _dominancia;
    }

    public void set_dominancia(int _dominancia) {
        this._dominancia = _dominancia;
    }

    public double get_diametro_normal() {
        return _diametro_normal;
    }

    public void set_diametro_normal(double _diametro_normal) {
        this._diametro_normal = _diametro_normal;
    }

    public double get_altura_total() {
        return _altura_total;
    }

    public void set_altura_total(double _altura_total) {
        this._altura_total = _altura_total;
    }

    public double get_altura_copa() {
        return _altura_copa;
    }

    public void set_altura_copa(double _altura_copa) {
        this._altura_copa = _altura_copa;
    }

    public double get_diametro_copa_ns() {
        return _diametro_copa_ns;
    }

    public void set_diametro_copa_ns(double _diametro_copa_ns) {
        this._diametro_copa_ns = _diametro_copa_ns;
    }

    public double get_diametro_copa_eo() {
        return _diametro_copa_eo;
    }

    public void set_diametro_copa_eo(double _diametro_copa_eo) {
        this._diametro_copa_eo = _diametro_copa_eo;
    }

    public int get_dano_fisico_1() {
        return _dano_fisico_1;
    }

    public void set_dano_fisico_1(int _dano_fisico_1) {
        this._dano_fisico_1 = _dano_fisico_1;
    }

    public int get_ubicacion_dano_1() {
        return _ubicacion_dano_1;
    }

    public void set_ubicacion_dano_1(int _ubicacion_dano_1) {
        this._ubicacion_dano_1 = _ubicacion_dano_1;
    }

    public int get_dano_fisico_2() {
        return _dano_fisico_2;
    }

    public void set_dano_fisico_2(int _dano_fisico_2) {
        this._dano_fisico_2 = _dano_fisico_2;
    }

    public int get_ubicacion_dano_2() {
        return _ubicacion_dano_2;
    }

    public void set_ubicacion_dano_2(int _ubicacion_dano_2) {
        this._ubicacion_dano_2 = _ubicacion_dano_2;
    }

    public int get_sanidad() {
        return _sanidad;
    }

    public void set_sanidad(int _sanidad) {
        this._sanidad = _sanidad;
    }

    public int get_calificacion_sanidad() {
        return _calificacion_sanidad;
    }

    public void set_calificacion_sanidad(int _calificacion_sanidad) {
        this._calificacion_sanidad = _calificacion_sanidad;
    }

    public int get_azimuth() {
        return _azimuth;
    }

    /**
     * Whole numbers only; a fractional value must be rounded or cast by the caller before it is
     * stored.
     */
    public void set_azimuth(int _azimuth) {
        this._azimuth = _azimuth;
    }

    public double get_distancia() {
        return _distancia;
    }

    public void set_distancia(double _distancia) {
        this._distancia = _distancia;
    }

    /* Empty Constructor */
    public OModuloIII(){

    }

    /* Complete Constructor */
    public OModuloIII(int id, int id_control, int arbol, int especie_botanica, int dominancia,
                      double diametro_normal, double altura_total, double altura_copa,
                      double diametro_copa_ns, double diametro_copa_eo, int dano_fisico_1,
                      int ubicacion_dano_1, int dano_fisico_2, int ubicacion_dano_2, int sanidad,
                      int calificacion_sanidad, int azimuth, double distancia){
        // There are eighteen parameters in field order, including a run of five doubles
        // (diametro_normal to diametro_copa_eo) and seven ints (dano_fisico_1 to azimuth).
        // Misordered arguments of the same type therefore compile and land in the wrong fields.
        this._id = id;
        this._id_control = id_control;
        this._arbol = arbol;
        this._especie_botanica = especie_botanica;
        this._dominancia = dominancia;
        this._diametro_normal = diametro_normal;
        this._altura_total = altura_total;
        this._altura_copa = altura_copa;
        this._diametro_copa_ns = diametro_copa_ns;
        this._diametro_copa_eo = diametro_copa_eo;
        this._dano_fisico_1 = dano_fisico_1;
        this._ubicacion_dano_1 = ubicacion_dano_1;
        this._dano_fisico_2 = dano_fisico_2;
        this._ubicacion_dano_2 = ubicacion_dano_2;
        this._sanidad = sanidad;
        this._calificacion_sanidad = calificacion_sanidad;
        this._azimuth = azimuth;
        this._distancia = distancia;
    }





}
