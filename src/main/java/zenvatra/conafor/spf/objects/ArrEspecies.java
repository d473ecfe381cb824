/*
 * Picks one of nine string-array resources from a numeric state id and returns it, loaded through
 * the given Context. A single static method does all the work and no state is kept between calls.
 */
package zenvatra.conafor.spf.objects;

import android.content.Context;

import zenvatra.conafor.spf.activities.R;

/**
 * Objeto que regresa el arreglo con las especies
 */
public class ArrEspecies {
    /* Chiapas - 7 */
    /* Chihuahua - 8 */
    /* Durango - 10 */
    /* Guerrero - 12 */
    /* Jalisco - 14 */
    /* Michoacan - 16 */
    /* Oaxaca - 20 */
    /* Puebla - 21 */
    public static String[] getArrEspecies(int id_estado, Context context) {
        // Assigned in every branch, including default, so the return below compiles without an
        // initial value.
        String[] values;
        // context is dereferenced in every branch, so a null Context throws NullPointerException
        // whatever the id.
        switch (id_estado) {
            case 7:
                values = context.getResources().getStringArray(R.array.EspeciesChiapasValues);
                break;
            case 8:
                values = context.getResources().getStringArray(R.array.EspeciesChihuahuaValues);
                break;
            case 10:
                values = context.getResources().getStringArray(R.array.EspeciesDurangoValues);
                break;
            case 12:
                values = context.getResources().getStringArray(R.array.EspeciesGuerreroValues);
                break;
            case 14:
                values = context.getResources().getStringArray(R.array.EspeciesJaliscoValues);
                break;
            case 16:
                values = context.getResources().getStringArray(R.array.EspeciesMichoacanValues);
                break;
            case 20:
                values = context.getResources().getStringArray(R.array.EspeciesOaxacaValues);
                break;
            case 21:
                values = context.getResources().getStringArray(R.array.EspeciesPueblaValues);
                break;
            // Any id without its own case, such as 9 or 0, lands here and gets the general
            // EspeciesValues array rather than an error. Id 16, by contrast, returns
            // EspeciesMichoacanValues.
            default:
                values = context.getResources().getStringArray(R.array.EspeciesValues);
                break;
        }
        return values;
    }
}
