/*
 * Main menu screen that routes a chosen menu option to content for the current site, adapting to
 * the layout it inflates. The site id, site number and estado are static fields filled through
 * static setters, which must be called before this activity is created if the site number is to
 * show. onCreate decides dual-pane mode from whether the layout has a visible R.id.content, and it
 * registers this activity as the listener of the MenuOpciones fragment. On each selection,
 * dual-pane mode swaps the module fragment into R.id.content here, while single-pane mode starts
 * Contenido4smart with the same values as intent extras.
 */
package zenvatra.conafor.spf.fragments_activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.fragments.ContenidoModuloII;
import zenvatra.conafor.spf.fragments.ContenidoModuloIII;
import zenvatra.conafor.spf.fragments.ContenidoModuloIV;
import zenvatra.conafor.spf.fragments.ContenidoModuloV;
import zenvatra.conafor.spf.fragments.ContenidoModuloVI;
import zenvatra.conafor.spf.fragments.Fragment_Vacio;
import zenvatra.conafor.spf.fragments.MenuOpciones;
import zenvatra.conafor.spf.general.fragments_activities.AppCore;
import zenvatra.conafor.spf.objects.OMenuOpciones;
import zenvatra.framework.interfaces.MenuListener;

public class Principal extends AppCore implements MenuListener {
    /**
     * Static so callers can set the site before starting the activity. The values are shared by
     * every Principal instance and persist until they are set again.
     */
    private static int sitioId;
    private static int numSitio;
    private static String estado = "";

    /**
     * True when the inflated layout holds a visible content pane beside the menu. It chooses
     * between placing fragments here and launching Contenido4smart.
     */
    boolean mIsDualPane = false;

    public static void setSitioId(int sitio){
        sitioId = sitio;
    }

    public static void setNumSitio(int sitioNum){
        numSitio = sitioNum;
    }

    public static void setEstado(String est){
        estado = est;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_principal);

        View fragContentView = findViewById(R.id.content);
        // A layout without R.id.content, or with it hidden, gives single-pane mode.
        mIsDualPane = fragContentView != null && fragContentView.getVisibility() == View.VISIBLE;

        TextView txtView = findViewById(R.id.text_VwSitio);
        // numSitio is read only here, so a later setNumSitio call does not change this label until
        // onCreate runs again.
        txtView.setText("Número de Sitio: " + numSitio);

        MenuOpciones fragMenuOP = (MenuOpciones) getSupportFragmentManager().findFragmentById(R.id.menu_principal);
        // Selections in the menu fragment reach onMenuSeleccionado through this listener. The cast
        // requires the fragment in R.id.menu_principal to be a MenuOpciones.
        fragMenuOP.setMenuListener(this);

        setResult(RESULT_OK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown on this screen.
        return false;
    }

    @Override
    public void onMenuSeleccionado(OMenuOpciones opcion) {
        ActionBar actionBar = getActionBar();
        if (mIsDualPane) {
            // Dual pane is pinned to landscape; the single-pane branch below is pinned to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Uses the same option ids as Contenido4smart: 1 to 5 pick modules II to VI, 6 cancels
            // and finishes, and anything else shows the empty welcome fragment.
            switch (opcion.getId()){
                case 1:
                    // The static setters must run before the fragment is created and committed,
                    // because the values travel only through them.
                    ContenidoModuloII.setSitioId(sitioId);
                    ContenidoModuloII.setEstado(estado);
                    ContenidoModuloII fragModII = new ContenidoModuloII();
                    actionBar.setTitle(R.string.title_ModII);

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
                    ContenidoModuloVI.setSitioId(sitioId);
                    ContenidoModuloVI fragModVI = new ContenidoModuloVI();
                    actionBar.setTitle(R.string.title_ModVI);

                    ft.replace(R.id.content,fragModVI);
                    ft.commit();
                    break;
                case 6:
                    // In dual pane, option 6 closes this activity itself with RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                default:
                    Fragment_Vacio fragVacio = new Fragment_Vacio();
                    actionBar.setTitle(R.string.title_Bienvenido);

                    ft.replace(R.id.content,fragVacio);
                    ft.commit();
                    break;
            }
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Intent intent = new Intent(this, Contenido4smart.class);

            // The keys must match those Contenido4smart reads. For example, choosing option 3 for
            // site number 12 launches it with opcionMenu 3 and numSitio 12, and it then shows
            // module IV.
            intent.putExtra("opcionMenu", opcion.getId());
            intent.putExtra("sitioId", sitioId);
            intent.putExtra("numSitio", numSitio);
            intent.putExtra("estado", estado);

            // Option 6 is forwarded here too, so the launched activity cancels and closes itself
            // while this one stays open.
            iniciaActivity(intent, AppCore.enumPantallas.PRINCIPAL);
        }
    }
}
