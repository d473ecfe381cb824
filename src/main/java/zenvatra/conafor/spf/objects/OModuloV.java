/*
 * Holds one module V record as plain mutable fields with matching get_/set_ pairs and no checks,
 * so any int or double, zero or negative included, is stored as given. Fields start at Java
 * defaults (0 or 0.0) until a constructor or setter writes them. The three constructors fill all
 * fourteen fields, the first eight, or none. No equals or hashCode is defined, so two records with
 * equal values are still distinct objects.
 */
package zenvatra.conafor.spf.objects;

/**
 * Objeto que almacena los datos del módulo V.
 *
 */
public class OModuloV {
	
	/**
	 * Plain identifier with no uniqueness rule here; _id_control is also only stored, with nothing
	 * linking it to another object.
	 */
	private int _id;
	private int _id_control;
	private int _tamano;
	private int _distribucion;
	private int _especie_botanica;
	/**
	 * The _025, _151 and _275 suffixes mark three groups of the same three values: an int
	 * frequency, an int mean age and a double mean diameter.
	 */
	private int _frecuencia_025;
	private int _edad_media_025;
	private double _diametro_medio_025;
	private int _frecuencia_151;
	private int _edad_media_151;
	private double _diametro_medio_151;
	private int _frecuencia_275;
	private int _edad_media_275;
	private double _diametro_medio_275;
	
	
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
	public int get_tamano() {
		return _tamano;
	}
	public void set_tamano(int _tamano) {
		this._tamano = _tamano;
	}
	public int get_distribucion() {
		return _distribucion;
	}
	public void set_distribucion(int _distribucion) {
		this._distribucion = _distribucion;
	}
	public int get_especie_botanica() {
		return _especie_botanica;
	}
	public void set_especie_botanica(int _especie_botanica) {
		this._especie_botanica = _especie_botanica;
	}
	public int get_frecuencia_025() {
		return _frecuencia_025;
	}
	public void set_frecuencia_025(int _frecuencia_025) {
		this._frecuencia_025 = _frecuencia_025;
	}
	public int get_edad_media_025() {
		return _edad_media_025;
	}
	public void set_edad_media_025(int _edad_media_025) {
		this._edad_media_025 = _edad_media_025;
	}
	public double get_diametro_medio_025() {
		return _diametro_medio_025;
	}
	public void set_diametro_medio_025(double _diametro_medio_025) {
		this._diametro_medio_025 = _diametro_medio_025;
	}
	public int get_frecuencia_151() {
		return _frecuencia_151;
	}
	public void set_frecuencia_151(int _frecuencia_151) {
		this._frecuencia_151 = _frecuencia_151;
	}
	public int get_edad_media_151() {
		return _edad_media_151;
	}
	public void set_edad_media_151(int _edad_media_151) {
		this._edad_media_151 = _edad_media_151;
	}
	public double get_diametro_medio_151() {
		return _diametro_medio_151;
	}
	public void set_diametro_medio_151(double _diametro_medio_151) {
		this._diametro_medio_151 = _diametro_medio_151;
	}
	public int get_frecuencia_275() {
		return _frecuencia_275;
	}
	public void set_frecuencia_275(int _frecuencia_275) {
		this._frecuencia_275 = _frecuencia_275;
	}
	public int get_edad_media_275() {
		return _edad_media_275;
	}
	public void set_edad_media_275(int _edad_media_275) {
		this._edad_media_275 = _edad_media_275;
	}
	public double get_diametro_medio_275() {
		return _diametro_medio_275;
	}
	public void set_diametro_medio_275(double _diametro_medio_275) {
		this._diametro_medio_275 = _diametro_medio_275;
	}
	
	
	
	
	/**
	 * Assigns every field from its parameter in declaration order; many parameters are ints, so
	 * swapping two of them compiles and silently stores wrong values.
	 */
	public OModuloV(int _id, int _id_control, int _tamano, int _distribucion, int _especie_botanica,
			int _frecuencia_025, int _edad_media_025, double _diametro_medio_025, int _frecuencia_151,
			int _edad_media_151, double _diametro_medio_151, int _frecuencia_275, int _edad_media_275,
			double _diametro_medio_275) {
		super();
		this._id = _id;
		this._id_control = _id_control;
		this._tamano = _tamano;
		this._distribucion = _distribucion;
		this._especie_botanica = _especie_botanica;
		this._frecuencia_025 = _frecuencia_025;
		this._edad_media_025 = _edad_media_025;
		this._diametro_medio_025 = _diametro_medio_025;
		this._frecuencia_151 = _frecuencia_151;
		this._edad_media_151 = _edad_media_151;
		this._diametro_medio_151 = _diametro_medio_151;
		this._frecuencia_275 = _frecuencia_275;
		this._edad_media_275 = _edad_media_275;
		this._diametro_medio_275 = _diametro_medio_275;
	}
	
	
	
	
	/**
	 * Sets only the first eight fields, so the _151 and _275 groups keep their defaults: new
	 * OModuloV(1, 10, 3, 2, 5, 4, 12, 8.5) gives get_frecuencia_151() 0 and
	 * get_diametro_medio_275() 0.0, which reads the same as a measured zero.
	 */
	public OModuloV(int _id, int _id_control, int _tamano, int _distribucion, int _especie_botanica,
			int _frecuencia_025, int _edad_media_025, double _diametro_medio_025) {
		super();
		this._id = _id;
		this._id_control = _id_control;
		this._tamano = _tamano;
		this._distribucion = _distribucion;
		this._especie_botanica = _especie_botanica;
		this._frecuencia_025 = _frecuencia_025;
		this._edad_media_025 = _edad_media_025;
		this._diametro_medio_025 = _diametro_medio_025;
	}
	/**
	 * Leaves every field at 0 or 0.0, so the record must be filled through setters before its
	 * values mean anything.
	 */
	public OModuloV() {
		super();
	}
	
}
