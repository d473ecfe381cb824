/*
 * Shows one content module for a site on screens where the menu and the content do not share a
 * screen. onCreate reads the option, site id, site number and estado from the launching intent's
 * extras and prints the site number. It then replaces the R.id.content container with the fragment
 * for that option, handing it the site id and estado through static setters on the fragment class
 * before creating the instance. Option 6 instead closes the activity with RESULT_CANCELED, and a
 * launch with no extras only reports RESULT_CANCELED.
 */
package zenvatra.conafor.spf.fragments_activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.fragments.ContenidoModuloII;
import zenvatra.conafor.spf.fragments.ContenidoModuloIII;
import zenvatra.conafor.spf.fragments.ContenidoModuloIV;
import zenvatra.conafor.spf.fragments.ContenidoModuloV;
import zenvatra.conafor.spf.fragments.ContenidoModuloVI;
import zenvatra.conafor.spf.fragments.Fragment_Vacio;
import zenvatra.conafor.spf.general.fragments_activities.AppCore;

public class Contenido4smart extends AppCore{
    /**
     * Menu option id taken from the extra. A missing key gives 0 from getInt, which falls to the
     * default branch and shows the empty welcome fragment.
     */
    private int opcionMenu=0;
    private int sitioId=0;
    private int numSitio=0;
    private String estado = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_seleccionado4smart);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            opcionMenu = extras.getInt("opcionMenu");
            sitioId = extras.getInt("sitioId");
            numSitio = extras.getInt("numSitio");
            // getString gives null when the key is absent, so estado can become null here despite
            // its empty-string initial value.
            estado = extras.getString("estado");

            TextView txtView = findViewById(R.id.text_VwSitio);
            txtView.setText("Número de Sitio: " + numSitio);

            // Reported as OK up front; only option 6 below overwrites it with RESULT_CANCELED.
            setResult(RESULT_OK);

            ActionBar actionBar = getActionBar();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            switch (opcionMenu){
                case 1:
                    // Site and estado go through static setters, not fragment arguments. They must
                    // be set before the transaction commits, and they stay shared by every
                    // instance of that fragment class until the next launch overwrites them.
                    ContenidoModuloII.setSitioId(sitioId);
                    ContenidoModuloII.setEstado(estado);
                    ContenidoModuloII fragModII = new ContenidoModuloII();
                    actionBar.setTitle(R.string.title_ModII);

                    // replace removes whatever fragment R.id.content already holds, so only one
                    // module is shown at a time.
                    ft.replace(R.id.content,fragModII);
                    ft.commit();
                    break;
                case 2:
                    ContenidoModuloIII.setSitioId(sitioId);
                    ContenidoModuloIII.setEstado(estado);
                    ContenidoModuloIII fragModIII = new ContenidoModuloIII();
                    actionBar.setTitle(R.string.title_ModIII);

                    ft.replace(R.id.content,fragModIII);
                    ft.commit();
                    break;
                case 3:
                    ContenidoModuloIV.setSitioId(sitioId);
                    ContenidoModuloIV.setEstado(estado);
                    ContenidoModuloIV fragModIV = new ContenidoModuloIV();
                    actionBar.setTitle(R.string.title_ModIV);

                    ft.replace(R.id.content,fragModIV);
                    ft.commit();
                    break;
                case 4:
                    ContenidoModuloV.setSitioId(sitioId);
                    ContenidoModuloV.setEstado(estado);
                    ContenidoModuloV fragModV = new ContenidoModuloV();
                    actionBar.setTitle(R.string.title_ModV);

                    ft.replace(R.id.content,fragModV);
                    ft.commit();
                    break;
                case 5:
                    // Module VI receives only the site id; no estado is passed to it.
                    ContenidoModuloVI.setSitioId(sitioId);
                    ContenidoModuloVI fragModVI = new ContenidoModuloVI();
                    actionBar.setTitle(R.string.title_ModVI);

                    ft.replace(R.id.content,fragModVI);
                    ft.commit();
                    break;
                case 6:
                    // Option 6 shows no content: the caller receives RESULT_CANCELED and this
                    // activity closes.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                default:
                    // Any id outside 1 to 6, including the 0 of a missing extra, lands here.
                    Fragment_Vacio fragVacio = new Fragment_Vacio();
                    actionBar.setTitle(R.string.title_Bienvenido);

                    ft.replace(R.id.content,fragVacio);
                    ft.commit();
                    break;
            }
        }
        else
            setResult(RESULT_CANCELED);
    }
}
