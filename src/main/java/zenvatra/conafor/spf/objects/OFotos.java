/*
 * Mutable holder for one photo record: two int ids, a name, an image string and an int rotation.
 * It is filled by setters or by one of three constructors, and no value is validated.
 */
package zenvatra.conafor.spf.objects;

/**
 * Objeto Foto
 */
public class OFotos {
    private int _id;
    private int _id_control;
    private String _nombre;
    private String _imagen;
    private int _rotacion;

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

    public String get_nombre() {
        return _nombre;
    }

    public void set_nombre(String _nombre) {
        this._nombre = _nombre;
    }

    public String get_imagen() {
        return _imagen;
    }

    public void set_imagen(String _imagen) {
        this._imagen = _imagen;
    }

    public int get_rotacion() { return _rotacion; }

    public void set_rotacion(int _rotacion) { this._rotacion = _rotacion; }

    /**
     * All fields keep Java defaults (0 and null) until setters run.
     */
    public OFotos(){}

    /**
     * Leaves _imagen null and _rotacion 0, so a reader of such an instance cannot tell an unset
     * rotation from a stored 0.
     */
    public OFotos(int id, int id_control, String nombre){
        this._id = id;
        this._id_control = id_control;
        this._nombre = nombre;
    }

    public OFotos(int id, int id_control, String nombre, String imagen, int rotacion){
        this._id = id;
        this._id_control = id_control;
        this._nombre = nombre;
        this._imagen = imagen;
        this._rotacion = rotacion;
    }

}
