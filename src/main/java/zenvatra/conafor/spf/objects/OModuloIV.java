/*
 * Holds one twenty-three-value record: two ids, _viruta, species and dominance codes, a double
 * diameter and height, then int _numero_anillos, _edad, _tiempo_paso, _categoria_edad and
 * _residual_edad, and the eleven ints _rcc and _r1 to _r10. All are behind plain getters and
 * setters with no checks. Three constructors build it: a full one taking every field in
 * declaration order, a ten-argument one that stops after _tiempo_paso, and an empty one. Fields a
 * constructor skips stay 0, and no getter can tell that apart from a stored zero.
 */
package zenvatra.conafor.spf.objects;

/**
 * Objeto del modulo IV
 */
public class OModuloIV {
    private int _id;
    private int _id_control;
    private int _viruta;
    private int _especie_botanica;
    private int _dominancia;
    private double _diametro_normal;
    private double _altura_total;
    /**
     * _numero_anillos and _edad are stored independently; nothing in this class derives one from
     * the other, so keeping them consistent rests with whoever sets them.
     */
    private int _numero_anillos;
    private int _edad;
    private int _tiempo_paso;
    /**
     * _categoria_edad, _residual_edad, _rcc and _r1 to _r10 are set only by the full constructor
     * or their own setters; the ten-argument constructor leaves them at 0.
     */
    private int _categoria_edad;
    private int _residual_edad;
    private int _rcc;
    /**
     * _r1 through _r10 are ten fixed int slots rather than an array. Code that walks them must
     * call each getter by name, and an eleventh value would need a new field, accessor pair and
     * constructor parameter.
     */
    private int _r1;
    private int _r2;
    private int _r3;
    private int _r4;
    private int _r5;
    private int _r6;
    private int _r7;
    private int _r8;
    private int _r9;
    private int _r10;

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

    public int get_viruta() {
        return _viruta;
    }

    public void set_viruta(int _viruta) {
        this._viruta = _viruta;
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

    public int get_numero_anillos() {
        return _numero_anillos;
    }

    public void set_numero_anillos(int _numero_anillos) {
        this._numero_anillos = _numero_anillos;
    }

    public int get_edad() {
        return _edad;
    }

    public void set_edad(int _edad) {
        this._edad = _edad;
    }

    public int get_tiempo_paso() {
        return _tiempo_paso;
    }

    public void set_tiempo_paso(int _tiempo_paso) {
        this._tiempo_paso = _tiempo_paso;
    }

    public int get_categoria_edad() {
        return _categoria_edad;
    }

    public void set_categoria_edad(int _categoria_edad) {
        this._categoria_edad = _categoria_edad;
    }

    public int get_residual_edad() {
        return _residual_edad;
    }

    public void set_residual_edad(int _residual_edad) {
        this._residual_edad = _residual_edad;
    }

    /**
     * Returns 0 both for an instance built with the ten-argument constructor and for one where 0
     * was stored on purpose.
     */
    public int get_rcc() {
        return _rcc;
    }

    public void set_rcc(int _rcc) {
        this._rcc = _rcc;
    }

    public int get_r1() {
        return _r1;
    }

    public void set_r1(int _r1) {
        this._r1 = _r1;
    }

    public int get_r2() {
        return _r2;
    }

    public void set_r2(int _r2) {
        this._r2 = _r2;
    }

    public int get_r3() {
        return _r3;
    }

    public void set_r3(int _r3) {
        this._r3 = _r3;
    }

    public int get_r4() {
        return _r4;
    }

    public void set_r4(int _r4) {
        this._r4 = _r4;
    }

    public int get_r5() {
        return _r5;
    }

    public void set_r5(int _r5) {
        this._r5 = _r5;
    }

    public int get_r6() {
        return _r6;
    }

    public void set_r6(int _r6) {
        this._r6 = _r6;
    }

    public int get_r7() {
        return _r7;
    }

    public void set_r7(int _r7) {
        this._r7 = _r7;
    }

    public int get_r8() {
        return _r8;
    }

    public void set_r8(int _r8) {
        this._r8 = _r8;
    }

    public int get_r9() {
        return _r9;
    }

    public void set_r9(int _r9) {
        this._r9 = _r9;
    }

    public int get_r10() {
        return _r10;
    }

    public void set_r10(int _r10) {
        this._r10 = _r10;
    }


    /* Objeto mas completo */
    public OModuloIV(int id, int id_control, int viruta, int especie_botanica, int dominancia,
                     double diametro_normal, double altura_total, int numero_anillos, int edad,
                     int tiempo_paso, int categoria_edad, int residual_edad, int rcc, int r1,
                     int r2, int r3, int r4, int r5, int r6, int r7, int r8, int r9, int r10){
        // Parameters follow field order, and apart from the two doubles at positions six and seven
        // every parameter is an int. A misplaced argument among the twenty-one ints compiles and
        // goes to the wrong field, for example r3 passed where r4 belongs.
        this._id  = id;
        this._id_control = id_control;
        this._viruta = viruta;
        this._especie_botanica = especie_botanica;
        this._dominancia = dominancia;
        this._diametro_normal = diametro_normal;
        this._altura_total = altura_total;
        this._numero_anillos = numero_anillos;
        this._edad = edad;
        this._tiempo_paso = tiempo_paso;
        this._categoria_edad = categoria_edad;
        this._residual_edad = residual_edad;
        this._rcc = rcc;
        this._r1 = r1;
        this._r2 = r2;
        this._r3 = r3;
        this._r4 = r4;
        this._r5 = r5;
        this._r6 = r6;
        this._r7 = r7;
        this._r8 = r8;
        this._r9 = r9;
        this._r10 = r10;
    }

    public OModuloIV(int id, int id_control, int viruta, int especie_botanica, int dominancia,
                     double diametro_normal, double altura_total, int numero_anillos, int edad,
                     int tiempo_paso){
        // Takes the first ten fields in declaration order. The last thirteen (_categoria_edad
        // through _r10) remain 0, so get_r1() on such an instance returns 0.
        this._id = id;
        this._id_control = id_control;
        this._viruta = viruta;
        this._especie_botanica = especie_botanica;
        this._dominancia = dominancia;
        this._diametro_normal = diametro_normal;
        this._altura_total = altura_total;
        this._numero_anillos = numero_anillos;
        this._edad = edad;
        this._tiempo_paso = tiempo_paso;
    }

    /* Objeto vacio */
    public OModuloIV(){

    }
}
