/*
 * Holds one predio record, an int id and size, two status flags and three String references, with
 * get_/set_ pairs and no checks. The empty constructor leaves the Strings null, _id and _tamano 0
 * and both flags false; the full constructor sets all seven fields in declaration order.
 */
package zenvatra.conafor.spf.objects;

/**
 * Representa el objeto predios.
 *
 */

public class OPredios {
	/**
	 * Id del predio.
	 */
	private int _id;
	/**
	 * Clave del predio.
	 */
	private String _clave;
	/**
	 * Nombre del predio.
	 */
	private String _nombre;
	/**
	 * Tamaño del predio.
	 */
	private int _tamano;
	/**
	 * Si se encuentra validado o no.
	 */
	private boolean _validado;
	/**
	 * Si se ha enviado o no.
	 */
	private boolean _enviado;
	/**
	 * Nombre del archivo.
	 */
	private String _fileName;
	
	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
	public String get_clave() {
		return _clave;
	}
	public void set_clave(String _clave) {
		this._clave = _clave;
	}
	public String get_nombre() {
		return _nombre;
	}
	public void set_nombre(String _nombre) {
		this._nombre = _nombre;
	}
	public int get_tamano() {
		return _tamano;
	}
	public void set_tamano(int _tamano) {
		this._tamano = _tamano;
	}
	public boolean get_validado() {
		return _validado;
	}
	public void set_validado(boolean _validado) {
		this._validado = _validado;
	}
	public boolean get_enviado() {
		return _enviado;
	}
	public void set_enviado(boolean _enviado) {
		this._enviado = _enviado;
	}
	
	public String get_fileName() {
		return _fileName;
	}
	public void set_fileName(String _fileName) {
		this._fileName = _fileName;
	}
	
	public OPredios() {
		super();
	}
	
	
	/**
	 * _clave, _nombre and _fileName are adjacent String parameters, so swapping two of them
	 * compiles silently, and null is accepted for any of them.
	 */
	public OPredios(int _id, String _clave, String _nombre, int _tamano, boolean _validado,
			boolean _enviado, String _fileName) {
		super();
		this._id = _id;
		this._clave = _clave;
		this._nombre = _nombre;
		this._tamano = _tamano;
		this._validado = _validado;
		this._enviado = _enviado;
		this._fileName = _fileName;
	}
}
