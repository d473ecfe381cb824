package zenvatra.framework.interfaces;

import zenvatra.conafor.spf.objects.OMenuOpciones;

/**
 * Recibe la opción elegida en el fragment del menú.
 */
public interface MenuListener {
    void onMenuSeleccionado(OMenuOpciones opcion);
}
