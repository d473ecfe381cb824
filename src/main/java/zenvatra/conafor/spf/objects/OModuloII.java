/*
 * Holds one record of eight values: two int ids, int codes for _arbol, _especie_botanica and
 * _dominancia, and three double measurements. Plain getters and setters store and return each
 * value unchanged. Two constructors exist: an empty one leaving all defaults, and a full one
 * taking every field in declaration order.
 */
package zenvatra.conafor.spf.objects;

/**
 * Modulo II Objeto
 */
public class OModuloII {
    private int _id;
    /**
     * _id_control is a plain int with the same name as in OFotos, OModuloIII and OModuloIV; this
     * class does not check that it matches any existing record.
     */
    private int _id_control;
    private int _arbol;
    private int _especie_botanica;
    private int _dominancia;
    private double _diametro_normal;
    private double _altura_total;
    private double _altura_copa;

    public int get_id() { return _id; }

    public void set_id(int _id) { this._id = _id; }

    public int get_id_control() { return _id_control; }

    public void set_id_control(int _id_control) {
        this._id_control = _id_control;
    }

    public int get_arbol() {
        return _arbol;
    }

    public void set_arbol(int _arbol) { this._arbol = _arbol; }

    public int get_especie_botanica() {
        return _especie_botanica;
    }

    public void set_especie_botanica(int _especie_botanica) {
        this._especie_botanica = _especie_botanica;
    }

    public int get_dominancia() {
        return _dominancia;
    }

    public void set_dominancia(int _dominancia) { this._dominancia = _dominancia; }

    public double get_diametro_normal() {
        return _diametro_normal;
    }

    public void set_diametro_normal(double _diametro_normal) { this._diametro_normal = _diametro_normal; }

    public double get_altura_total() {
        return _altura_total;
    }

    public void set_altura_total(double _altura_total) { this._altura_total = _altura_total; }

    public double get_altura_copa() {
        return _altura_copa;
    }

    public void set_altura_copa(double _altura_copa) { this._altura_copa = _altura_copa; }

    /* Empty Constructor */
    public OModuloII(){

    }

    /* Complete Constructor */
    public OModuloII(int id, int id_control, int arbol, int especie_botanica, int dominancia,
                     double diametro_normal, double altura_total, double altura_copa){
        // Parameter order matches field order. The three trailing doubles share a type, so passing
        // altura_copa where altura_total belongs compiles without error and swaps the stored
        // values.
        this._id = id;
        this._id_control = id_control;
        this._arbol = arbol;
        this._especie_botanica = especie_botanica;
        this._dominancia = dominancia;
        this._diametro_normal = diametro_normal;
        this._altura_total = altura_total;
        this._altura_copa = altura_copa;
    }



}
