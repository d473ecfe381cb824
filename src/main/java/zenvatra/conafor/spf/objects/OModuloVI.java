/*
 * Holds one module VI record as thirty-eight mutable fields with get_/set_ pairs and no
 * validation, so any value, negatives included, is stored as given. The fields form named groups:
 * _3/_6/_9 readings, three boolean cobertura_dosel flags, three lenosos totals, and ten numbered
 * lenosos_gruesos entries, each split into a double _diam and an int _grad. Fields start at Java
 * defaults (0, 0.0, false) until the full constructor or a setter writes them; the short
 * constructor fills only the first six. No equals or hashCode is defined, so records with equal
 * values are still distinct objects.
 */
package zenvatra.conafor.spf.objects;

/**
 * Objeto que almacena los datos del módulo VI.
 *
 */
public class OModuloVI {
	
	/**
	 * Plain identifier; nothing here checks it for uniqueness, and _id_control is only stored
	 * beside it without linking to any other object.
	 */
	private int _id;
	private int _id_control;
	/**
	 * Stored as an int, unlike the double readings below, so a fractional value needs an explicit
	 * cast by the caller before set_pendiente, which drops the fraction.
	 */
	private int _pendiente;
	/**
	 * These readings are keyed _3, _6 and _9, while the altura groups below have only _6 and _9
	 * keys, so there is no _3 height to read or set.
	 */
	private double _espesor_ojarasca_3;
	private double _espesor_ojarasca_6;
	private double _espesor_ojarasca_9;
	private double _altura_arbustos_6;
	private double _altura_arbustos_9;
	private double _altura_pastos_6;
	private double _altura_pastos_9;
	private double _altura_hierbas_6;
	private double _altura_hierbas_9;
	/**
	 * Booleans default to false, so a record built by the short or empty constructor reports false
	 * for these flags, which cannot be told apart from a measured false.
	 */
	private boolean _cobertura_dosel_3;
	private boolean _cobertura_dosel_6;
	private boolean _cobertura_dosel_9;
	/**
	 * Three double totals; nothing ties them to the numbered lenosos_gruesos entries that follow.
	 */
	private double _lenosos_finos;
	private double _lenosos_regulares;
	private double _lenosos_medianos;
	/**
	 * Entry n of the coarse group is the pair _lenosos_gruesos_n_diam and _lenosos_gruesos_n_grad,
	 * n from 1 to 10; they are separate fields, so setting one half leaves the other unchanged and
	 * nothing keeps the two consistent.
	 */
	private double _lenosos_gruesos_1_diam;
	private double _lenosos_gruesos_2_diam;
	private double _lenosos_gruesos_3_diam;
	private double _lenosos_gruesos_4_diam;
	private double _lenosos_gruesos_5_diam;
	private double _lenosos_gruesos_6_diam;
	private double _lenosos_gruesos_7_diam;
	private double _lenosos_gruesos_8_diam;
	private double _lenosos_gruesos_9_diam;
	private double _lenosos_gruesos_10_diam;
	/**
	 * The _grad half is an int, so a double value needs an explicit cast, which truncates toward
	 * zero: (int) 2.9 stores 2.
	 */
	private int _lenosos_gruesos_1_grad;
	private int _lenosos_gruesos_2_grad;
	private int _lenosos_gruesos_3_grad;
	private int _lenosos_gruesos_4_grad;
	private int _lenosos_gruesos_5_grad;
	private int _lenosos_gruesos_6_grad;
	private int _lenosos_gruesos_7_grad;
	private int _lenosos_gruesos_8_grad;
	private int _lenosos_gruesos_9_grad;
	private int _lenosos_gruesos_10_grad;
	
	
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
	public int get_pendiente() {
		return _pendiente;
	}
	public void set_pendiente(int _pendiente) {
		this._pendiente = _pendiente;
	}
	public double get_espesor_ojarasca_3() {
		return _espesor_ojarasca_3;
	}
	public void set_espesor_ojarasca_3(double _espesor_ojarasca_3) {
		this._espesor_ojarasca_3 = _espesor_ojarasca_3;
	}
	public double get_espesor_ojarasca_6() {
		return _espesor_ojarasca_6;
	}
	public void set_espesor_ojarasca_6(double _espesor_ojarasca_6) {
		this._espesor_ojarasca_6 = _espesor_ojarasca_6;
	}
	public double get_espesor_ojarasca_9() {
		return _espesor_ojarasca_9;
	}
	public void set_espesor_ojarasca_9(double _espesor_ojarasca_9) {
		this._espesor_ojarasca_9 = _espesor_ojarasca_9;
	}
	public double get_altura_arbustos_6() {
		return _altura_arbustos_6;
	}
	public void set_altura_arbustos_6(double _altura_arbustos_6) {
		this._altura_arbustos_6 = _altura_arbustos_6;
	}
	public double get_altura_arbustos_9() {
		return _altura_arbustos_9;
	}
	public void set_altura_arbustos_9(double _altura_arbustos_9) {
		this._altura_arbustos_9 = _altura_arbustos_9;
	}
	public double get_altura_pastos_6() {
		return _altura_pastos_6;
	}
	public void set_altura_pastos_6(double _altura_pastos_6) {
		this._altura_pastos_6 = _altura_pastos_6;
	}
	public double get_altura_pastos_9() {
		return _altura_pastos_9;
	}
	public void set_altura_pastos_9(double _altura_pastos_9) {
		this._altura_pastos_9 = _altura_pastos_9;
	}
	public double get_altura_hierbas_6() {
		return _altura_hierbas_6;
	}
	public void set_altura_hierbas_6(double _altura_hierbas_6) {
		this._altura_hierbas_6 = _altura_hierbas_6;
	}
	public double get_altura_hierbas_9() {
		return _altura_hierbas_9;
	}
	public void set_altura_hierbas_9(double _altura_hierbas_9) {
		this._altura_hierbas_9 = _altura_hierbas_9;
	}
	/**
	 * Boolean getters in this class use the get_ prefix, so a caller looking for
	 * is_cobertura_dosel_3 will not find it.
	 */
	public boolean get_cobertura_dosel_3() {
		return _cobertura_dosel_3;
	}
	public void set_cobertura_dosel_3(boolean _cobertura_dosel_3) {
		this._cobertura_dosel_3 = _cobertura_dosel_3;
	}
	public boolean get_cobertura_dosel_6() {
		return _cobertura_dosel_6;
	}
	public void set_cobertura_dosel_6(boolean _cobertura_dosel_6) {
		this._cobertura_dosel_6 = _cobertura_dosel_6;
	}
	public boolean get_cobertura_dosel_9() {
		return _cobertura_dosel_9;
	}
	public void set_cobertura_dosel_9(boolean _cobertura_dosel_9) {
		this._cobertura_dosel_9 = _cobertura_dosel_9;
	}
	/**
	 * Returns the total as stored; 0.0 may simply mean unset when the record came from the short
	 * or empty constructor.
	 */
	public double get_lenosos_finos() {
		return _lenosos_finos;
	}
	public void set_lenosos_finos(double _lenosos_finos) {
		this._lenosos_finos = _lenosos_finos;
	}
	public double get_lenosos_regulares() {
		return _lenosos_regulares;
	}
	public void set_lenosos_regulares(double _lenosos_regulares) {
		this._lenosos_regulares = _lenosos_regulares;
	}
	public double get_lenosos_medianos() {
		return _lenosos_medianos;
	}
	public void set_lenosos_medianos(double _lenosos_medianos) {
		this._lenosos_medianos = _lenosos_medianos;
	}
	/**
	 * Returns only the diameter half of entry 1; get_lenosos_gruesos_1_grad must also be read to
	 * have the whole entry.
	 */
	public double get_lenosos_gruesos_1_diam() {
		return _lenosos_gruesos_1_diam;
	}
	public void set_lenosos_gruesos_1_diam(double _lenosos_gruesos_1_diam) {
		this._lenosos_gruesos_1_diam = _lenosos_gruesos_1_diam;
	}
	public double get_lenosos_gruesos_2_diam() {
		return _lenosos_gruesos_2_diam;
	}
	public void set_lenosos_gruesos_2_diam(double _lenosos_gruesos_2_diam) {
		this._lenosos_gruesos_2_diam = _lenosos_gruesos_2_diam;
	}
	public double get_lenosos_gruesos_3_diam() {
		return _lenosos_gruesos_3_diam;
	}
	public void set_lenosos_gruesos_3_diam(double _lenosos_gruesos_3_diam) {
		this._lenosos_gruesos_3_diam = _lenosos_gruesos_3_diam;
	}
	public double get_lenosos_gruesos_4_diam() {
		return _lenosos_gruesos_4_diam;
	}
	public void set_lenosos_gruesos_4_diam(double _lenosos_gruesos_4_diam) {
		this._lenosos_gruesos_4_diam = _lenosos_gruesos_4_diam;
	}
	public double get_lenosos_gruesos_5_diam() {
		return _lenosos_gruesos_5_diam;
	}
	public void set_lenosos_gruesos_5_diam(double _lenosos_gruesos_5_diam) {
		this._lenosos_gruesos_5_diam = _lenosos_gruesos_5_diam;
	}
	public double get_lenosos_gruesos_6_diam() {
		return _lenosos_gruesos_6_diam;
	}
	public void set_lenosos_gruesos_6_diam(double _lenosos_gruesos_6_diam) {
		this._lenosos_gruesos_6_diam = _lenosos_gruesos_6_diam;
	}
	public double get_lenosos_gruesos_7_diam() {
		return _lenosos_gruesos_7_diam;
	}
	public void set_lenosos_gruesos_7_diam(double _lenosos_gruesos_7_diam) {
		this._lenosos_gruesos_7_diam = _lenosos_gruesos_7_diam;
	}
	public double get_lenosos_gruesos_8_diam() {
		return _lenosos_gruesos_8_diam;
	}
	public void set_lenosos_gruesos_8_diam(double _lenosos_gruesos_8_diam) {
		this._lenosos_gruesos_8_diam = _lenosos_gruesos_8_diam;
	}
	public double get_lenosos_gruesos_9_diam() {
		return _lenosos_gruesos_9_diam;
	}
	public void set_lenosos_gruesos_9_diam(double _lenosos_gruesos_9_diam) {
		this._lenosos_gruesos_9_diam = _lenosos_gruesos_9_diam;
	}
	public double get_lenosos_gruesos_10_diam() {
		return _lenosos_gruesos_10_diam;
	}
	public void set_lenosos_gruesos_10_diam(double _lenosos_gruesos_10_diam) {
		this._lenosos_gruesos_10_diam = _lenosos_gruesos_10_diam;
	}
	public int get_lenosos_gruesos_1_grad() {
		return _lenosos_gruesos_1_grad;
	}
	/**
	 * Writes only the _grad half of entry 1; the matching _diam value keeps whatever it held
	 * before.
	 */
	public void set_lenosos_gruesos_1_grad(int _lenosos_gruesos_1_grad) {
		this._lenosos_gruesos_1_grad = _lenosos_gruesos_1_grad;
	}
	public int get_lenosos_gruesos_2_grad() {
		return _lenosos_gruesos_2_grad;
	}
	public void set_lenosos_gruesos_2_grad(int _lenosos_gruesos_2_grad) {
		this._lenosos_gruesos_2_grad = _lenosos_gruesos_2_grad;
	}
	public int get_lenosos_gruesos_3_grad() {
		return _lenosos_gruesos_3_grad;
	}
	public void set_lenosos_gruesos_3_grad(int _lenosos_gruesos_3_grad) {
		this._lenosos_gruesos_3_grad = _lenosos_gruesos_3_grad;
	}
	public int get_lenosos_gruesos_4_grad() {
		return _lenosos_gruesos_4_grad;
	}
	public void set_lenosos_gruesos_4_grad(int _lenosos_gruesos_4_grad) {
		this._lenosos_gruesos_4_grad = _lenosos_gruesos_4_grad;
	}
	public int get_lenosos_gruesos_5_grad() {
		return _lenosos_gruesos_5_grad;
	}
	public void set_lenosos_gruesos_5_grad(int _lenosos_gruesos_5_grad) {
		this._lenosos_gruesos_5_grad = _lenosos_gruesos_5_grad;
	}
	public int get_lenosos_gruesos_6_grad() {
		return _lenosos_gruesos_6_grad;
	}
	public void set_lenosos_gruesos_6_grad(int _lenosos_gruesos_6_grad) {
		this._lenosos_gruesos_6_grad = _lenosos_gruesos_6_grad;
	}
	public int get_lenosos_gruesos_7_grad() {
		return _lenosos_gruesos_7_grad;
	}
	public void set_lenosos_gruesos_7_grad(int _lenosos_gruesos_7_grad) {
		this._lenosos_gruesos_7_grad = _lenosos_gruesos_7_grad;
	}
	public int get_lenosos_gruesos_8_grad() {
		return _lenosos_gruesos_8_grad;
	}
	public void set_lenosos_gruesos_8_grad(int _lenosos_gruesos_8_grad) {
		this._lenosos_gruesos_8_grad = _lenosos_gruesos_8_grad;
	}
	public int get_lenosos_gruesos_9_grad() {
		return _lenosos_gruesos_9_grad;
	}
	public void set_lenosos_gruesos_9_grad(int _lenosos_gruesos_9_grad) {
		this._lenosos_gruesos_9_grad = _lenosos_gruesos_9_grad;
	}
	/**
	 * Entry 10 is the last pair, and the entries are not held in an array or list, so code that
	 * walks them must call the ten getters by name.
	 */
	public int get_lenosos_gruesos_10_grad() {
		return _lenosos_gruesos_10_grad;
	}
	public void set_lenosos_gruesos_10_grad(int _lenosos_gruesos_10_grad) {
		this._lenosos_gruesos_10_grad = _lenosos_gruesos_10_grad;
	}
	
	
	/**
	 * Assigns the thirty-eight fields in declaration order from positional parameters. Within the
	 * runs of doubles or ints, swapping two arguments, for example _altura_pastos_6 with
	 * _altura_hierbas_6, compiles and stores each value in the other field, so argument order must
	 * be checked against this list.
	 */
	public OModuloVI(int _id, int _id_control, int _pendiente, double _espesor_ojarasca_3, double _espesor_ojarasca_6,
			double _espesor_ojarasca_9, double _altura_arbustos_6, double _altura_arbustos_9, double _altura_pastos_6,
			double _altura_pastos_9, double _altura_hierbas_6, double _altura_hierbas_9, boolean _cobertura_dosel_3,
			boolean _cobertura_dosel_6, boolean _cobertura_dosel_9, double _lenosos_finos, double _lenosos_regulares,
			double _lenosos_medianos, double _lenosos_gruesos_1_diam, double _lenosos_gruesos_2_diam,
			double _lenosos_gruesos_3_diam, double _lenosos_gruesos_4_diam, double _lenosos_gruesos_5_diam,
			double _lenosos_gruesos_6_diam, double _lenosos_gruesos_7_diam, double _lenosos_gruesos_8_diam,
			double _lenosos_gruesos_9_diam, double _lenosos_gruesos_10_diam, int _lenosos_gruesos_1_grad,
			int _lenosos_gruesos_2_grad, int _lenosos_gruesos_3_grad, int _lenosos_gruesos_4_grad,
			int _lenosos_gruesos_5_grad, int _lenosos_gruesos_6_grad, int _lenosos_gruesos_7_grad,
			int _lenosos_gruesos_8_grad, int _lenosos_gruesos_9_grad, int _lenosos_gruesos_10_grad) {
		super();
		this._id = _id;
		this._id_control = _id_control;
		this._pendiente = _pendiente;
		this._espesor_ojarasca_3 = _espesor_ojarasca_3;
		this._espesor_ojarasca_6 = _espesor_ojarasca_6;
		this._espesor_ojarasca_9 = _espesor_ojarasca_9;
		this._altura_arbustos_6 = _altura_arbustos_6;
		this._altura_arbustos_9 = _altura_arbustos_9;
		this._altura_pastos_6 = _altura_pastos_6;
		this._altura_pastos_9 = _altura_pastos_9;
		this._altura_hierbas_6 = _altura_hierbas_6;
		this._altura_hierbas_9 = _altura_hierbas_9;
		// The three boolean parameters sit between runs of doubles, so an argument list shifted
		// across them fails to compile rather than misassigning values.
		this._cobertura_dosel_3 = _cobertura_dosel_3;
		this._cobertura_dosel_6 = _cobertura_dosel_6;
		this._cobertura_dosel_9 = _cobertura_dosel_9;
		this._lenosos_finos = _lenosos_finos;
		this._lenosos_regulares = _lenosos_regulares;
		this._lenosos_medianos = _lenosos_medianos;
		// The ten _diam parameters come before the ten _grad ones rather than alternating by
		// entry, so entry 3 is the 21st and 31st arguments, counting from 1.
		this._lenosos_gruesos_1_diam = _lenosos_gruesos_1_diam;
		this._lenosos_gruesos_2_diam = _lenosos_gruesos_2_diam;
		this._lenosos_gruesos_3_diam = _lenosos_gruesos_3_diam;
		this._lenosos_gruesos_4_diam = _lenosos_gruesos_4_diam;
		this._lenosos_gruesos_5_diam = _lenosos_gruesos_5_diam;
		this._lenosos_gruesos_6_diam = _lenosos_gruesos_6_diam;
		this._lenosos_gruesos_7_diam = _lenosos_gruesos_7_diam;
		this._lenosos_gruesos_8_diam = _lenosos_gruesos_8_diam;
		this._lenosos_gruesos_9_diam = _lenosos_gruesos_9_diam;
		this._lenosos_gruesos_10_diam = _lenosos_gruesos_10_diam;
		this._lenosos_gruesos_1_grad = _lenosos_gruesos_1_grad;
		this._lenosos_gruesos_2_grad = _lenosos_gruesos_2_grad;
		this._lenosos_gruesos_3_grad = _lenosos_gruesos_3_grad;
		this._lenosos_gruesos_4_grad = _lenosos_gruesos_4_grad;
		this._lenosos_gruesos_5_grad = _lenosos_gruesos_5_grad;
		this._lenosos_gruesos_6_grad = _lenosos_gruesos_6_grad;
		this._lenosos_gruesos_7_grad = _lenosos_gruesos_7_grad;
		this._lenosos_gruesos_8_grad = _lenosos_gruesos_8_grad;
		this._lenosos_gruesos_9_grad = _lenosos_gruesos_9_grad;
		this._lenosos_gruesos_10_grad = _lenosos_gruesos_10_grad;
	}
	
	
	
	
	/**
	 * Sets only _id, _id_control, _pendiente and the three espesor readings: new OModuloVI(1, 2,
	 * 3, 0.5, 0.7, 0.9) gives get_espesor_ojarasca_9() 0.9 but get_altura_arbustos_6() 0.0,
	 * get_cobertura_dosel_3() false and get_lenosos_gruesos_10_grad() 0, all indistinguishable
	 * from measured values.
	 */
	public OModuloVI(int _id, int _id_control, int _pendiente, double _espesor_ojarasca_3,
			double _espesor_ojarasca_6, double _espesor_ojarasca_9) {
		super();
		this._id = _id;
		this._id_control = _id_control;
		this._pendiente = _pendiente;
		this._espesor_ojarasca_3 = _espesor_ojarasca_3;
		this._espesor_ojarasca_6 = _espesor_ojarasca_6;
		this._espesor_ojarasca_9 = _espesor_ojarasca_9;
	}
	/**
	 * Leaves every field at its default, so the record holds zeros and false until setters fill
	 * it.
	 */
	public OModuloVI() {
		super();
	}
	
	
	
}
