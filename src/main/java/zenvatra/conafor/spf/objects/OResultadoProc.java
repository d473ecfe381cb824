package zenvatra.conafor.spf.objects;

/**
 * Clase que representa el objeto de resultado de un proceso.
 *
 */
public class OResultadoProc {

	private int _codError;
	private String _descError;
	private boolean _estatError;
	/**
	 * These are instance fields, not static, so reading them needs an object. SIN_ERROR equals the
	 * default of _estatError.
	 */
	public final boolean SIN_ERROR = false;
	public final boolean CON_ERROR = true;
	
	/**
	 * PROC_EXITOSO is 0, the default of _codError, so a fresh object reports success until a code
	 * is set.
	 */
	public final int PROC_EXITOSO = 0;
	public final int PROC_ERROR_NEGOCIO = 1;
	public final int PROC_ERROR_APLICACION = 2;

	/**
	 * Constructor por defecto.
	 */
	public OResultadoProc() {
		super();
	}
	
	/**
	 * Obtiene el código de error.
	 * @return código de error
	 */
	public int get_codError() {
		return _codError;
	}
	public void set_codError(int _codError) {
		this._codError = _codError;
	}
	
	/**
	 * Obtiene la Descripción
	 * @return descripción del error
	 */
	public String get_descError() {
		return _descError;
	}
	public void set_descError(String _descError) {
		this._descError = _descError;
	}
	
	/**
	 * Obtiene el estatus.
	 * @return estatus de error
	 */
	public boolean is_estatError() {
		return _estatError;
	}
	/**
	 * Nothing ties this flag to _codError, so callers set both.
	 */
	public void set_estatError(boolean _estatError) {
		this._estatError = _estatError;	}
  }
