package zenvatra.conafor.spf.general.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import zenvatra.conafor.spf.activities.R;
import zenvatra.framework.general.fragments.CoreFunctions;

/**
 * Clase abstracta que enlaza con la función de la librería CoreFunctions para que tengan enlace propio las clases
 * de los fragments  utilizados en este proyecto.
 */
public abstract class AppCore extends CoreFunctions
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Evento que se utiliza como listener para las opciones del menu
     * @param item Opción del menú seleccionado.
     * @return Siempre TRUE.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Always returns true, so items not listed here are also reported as handled.
        switch (item.getItemId())
        {
            case R.id.config:
                lanzarPreferencias(null);
                break;
            case R.id.salir:
                // getActivity() is non-null only while the fragment is attached.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.acercaDe:
                AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                // The neutral button just cancels the dialog; it has no other effect.
                builder.setTitle(R.string.title_AcercaDe).setMessage(R.string.lbl_AcercaDeInfo).setNeutralButton("Enterado", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
        return true;
    }
}
