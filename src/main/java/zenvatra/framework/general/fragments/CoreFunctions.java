package zenvatra.framework.general.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Esta clase contiene la logica que se repite en todos los fragments de la
 * aplicacion.
 */
public abstract class CoreFunctions extends Fragment {

	/**
	 * Esta función muestra un mensaje en un control Toast.
	 * 
	 * @param strMsg - Cadena con el mensaje
	 */
	public void toastMsg(CharSequence strMsg) {
		Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
	}

	protected void lanzarPreferencias(View view){
	}
}
