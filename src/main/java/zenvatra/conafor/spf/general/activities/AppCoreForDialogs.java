/*
 * Abstract base for dialog-style activities. It loads the same appconfig user and FTP settings as
 * the full-screen base and applies dialog variants of the black or white theme. It also offers
 * helpers shared by data-entry dialogs: selecting a spinner row by its numeric code prefix,
 * parsing a typed key, building species autocomplete adapters from per-state string arrays, and
 * removing focus from every EditText. The focus helper records each EditText it disables in a
 * private list and clears focus repeatedly until focus leaves the EditTexts or returns to one
 * already seen, then it restores the recorded focusable flags.
 */
package zenvatra.conafor.spf.general.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zenvatra.conafor.spf.activities.R;
import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.functions.activities.Configuracion;
import zenvatra.framework.general.fragment_activities.CoreFunctionsForDialogs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AppCoreForDialogs extends CoreFunctionsForDialogs {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme ids are registered before super.onCreate so the framework has them during its own
        // setup.
        setResIdThemeBlack(R.style.AppBlackTheme);
        setResIdThemeWhite(R.style.AppWhiteTheme);

        super.onCreate(savedInstanceState);

        // Configuration loads before the theme is chosen.
        loadConfig();
        cargaTemaApp(getApplicationContext());
    }

    private void loadConfig(){
        InputStream istream = getResources().openRawResource(R.raw.appconfig);
        List<Object> lstObjs;

        Configuracion objConfig = new Configuracion();
        lstObjs = objConfig.ConfigInit(istream);

        OUsuarios oUsuarios;

        // With nothing parsed, only a toast appears and none of the setters below run.
        if (lstObjs.isEmpty()){
            toastMsg("No hay configuración cargada");
        }
        else{
            // Only the first parsed object is used, and it must be an OUsuarios or the cast
            // throws.
            oUsuarios = (OUsuarios) lstObjs.get(0);

            setUsuario(oUsuarios.getUsuario());
            setPassword(oUsuarios.getPassword());
            setNomUsuario(oUsuarios.getNomUsuario());

            setFtpUsuario(oUsuarios.getFtpUsuario());
            setFtpPassword(oUsuarios.getFtpPassword());
            setFtpIP(oUsuarios.getFtpIP());
            setFtpRuta(oUsuarios.getFtpRuta());
        }
    }

    protected void cargaTemaApp(Context context){
        // A getResThemeApp value of 1 selects the white dialog style, and any other value selects
        // the black one. These are dialog styles, not the ids registered in onCreate.
        if(getResThemeApp() == 1)
            setTheme(R.style.AppWhiteThemeDialog);
        else
            setTheme(R.style.AppBlackThemeDialog);
    }

    /**
     * Selects the first spinner row whose code prefix equals itemAcodificar and leaves the
     * selection unchanged when no row matches. split takes a regular expression, so the separator
     * is any character followed by a hyphen; for a row "12.-Abc" the prefix is "12", which matches
     * 12. A row without a hyphen is parsed whole, and a prefix that is not an integer throws
     * NumberFormatException before later rows are checked.
     */
    protected void establecePosicion(Spinner sp, int itemAcodificar){
        for(int i=0; i<sp.getCount(); i++)
            if (Integer.parseInt(sp.getItemAtPosition(i).toString().split(".-")[0]) == itemAcodificar) {
                sp.setSelection(i);
                break;
            }

    }

    /**
     * The species key typed in the field, or -1, which no species has, when the text is too long
     * for an integer.
     */
    protected int claveTecleada(TextView txtClave){
        try {
            // Empty text and non-numeric input also reach the catch and return -1. A typed "-1"
            // returns the same value, and a leading plus sign such as "+7" parses to 7.
            return Integer.parseInt(txtClave.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Picks the species list for numEstado, attaches it to the field and returns the adapter for
     * the caller's own use. Only 6, 7, 8, 9, 10, 12, 14, 16, 20 and 21 have their own arrays. Any
     * other value, including 0, 11 or a negative number, falls to the general EspeciesValues list.
     */
    protected ArrayAdapter<String> cargaEspecies(AutoCompleteTextView atvEspecie, int numEstado){
        ArrayAdapter<String> adapter;

        switch (numEstado){
            case 6:
                String[] valuesColima = getResources().getStringArray(R.array.EspeciesColimaValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesColima);
                break;
            case 7:
                String[] valuesChiapas = getResources().getStringArray(R.array.EspeciesChiapasValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesChiapas);
                break;
            case 8:
                String[] valuesChihuahua = getResources().getStringArray(R.array.EspeciesChihuahuaValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesChihuahua);
                break;
            case 9:
                String[] valuesCDMX = getResources().getStringArray(R.array.EspeciesCDMXValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesCDMX);
                break;
            case 10:
                String[] valuesDurango = getResources().getStringArray(R.array.EspeciesDurangoValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesDurango);
                break;
            case 12:
                String[] valuesGuerrero = getResources().getStringArray(R.array.EspeciesGuerreroValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesGuerrero);
                break;
            case 14:
                String[] valuesJalisco = getResources().getStringArray(R.array.EspeciesJaliscoValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesJalisco);
                break;
            case 16:
                String[] valuesMichoacan = getResources().getStringArray(R.array.EspeciesMichoacanValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesMichoacan);
                break;
            case 20:
                String[] valuesOaxaca = getResources().getStringArray(R.array.EspeciesOaxacaValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesOaxaca);
                break;
            case 21:
                String[] valuesPuebla = getResources().getStringArray(R.array.EspeciesPueblaValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesPuebla);
                break;
            default:
                String[] values = getResources().getStringArray(R.array.EspeciesValues);
                adapter =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, values);
                break;
        }

        // Suggestions appear after one typed character.
        atvEspecie.setThreshold(1);
        atvEspecie.setAdapter(adapter);
        return adapter;
    }
    /**
     * Uses the same ten state numbers as cargaEspecies, but each reads the F04 variant of the
     * array, and the default is EspeciesF04Values; for example, 14 loads EspeciesJaliscoF04Values.
     */
    protected ArrayAdapter<String> cargaEspeciesF04(AutoCompleteTextView atvEspecie, int numEstado){
        ArrayAdapter<String> adapterF04;

        switch (numEstado){
            case 6:
                String[] valuesColima = getResources().getStringArray(R.array.EspeciesColimaF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesColima);
                break;
            case 7:
                String[] valuesChiapas = getResources().getStringArray(R.array.EspeciesChiapasF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesChiapas);
                break;
            case 8:
                String[] valuesChihuahua = getResources().getStringArray(R.array.EspeciesChihuahuaF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesChihuahua);
                break;
            case 9:
                String[] valuesCDMX = getResources().getStringArray(R.array.EspeciesCDMXF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesCDMX);
                break;
            case 10:
                String[] valuesDurango = getResources().getStringArray(R.array.EspeciesDurangoF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesDurango);
                break;
            case 12:
                String[] valuesGuerrero = getResources().getStringArray(R.array.EspeciesGuerreroF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesGuerrero);
                break;
            case 14:
                String[] valuesJalisco = getResources().getStringArray(R.array.EspeciesJaliscoF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesJalisco);
                break;
            case 16:
                String[] valuesMichoacan = getResources().getStringArray(R.array.EspeciesMichoacanF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesMichoacan);
                break;
            case 20:
                String[] valuesOaxaca = getResources().getStringArray(R.array.EspeciesOaxacaF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesOaxaca);
                break;
            case 21:
                String[] valuesPuebla = getResources().getStringArray(R.array.EspeciesPueblaF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, valuesPuebla);
                break;
            default:
                String[] values = getResources().getStringArray(R.array.EspeciesF04Values);
                adapterF04 =
                        new ArrayAdapter<>(this,
                                android.R.layout.simple_list_item_1, values);
                break;
        }

        // The threshold and attachment match cargaEspecies, so both fields behave alike.
        atvEspecie.setThreshold(1);
        atvEspecie.setAdapter(adapterF04);
        return adapterF04;
    }

    protected void limpiaFocus(){
        // The helper's boolean result is dropped; callers only need focus gone from the EditTexts.
        clearAllEditTextFocuses();
    }

    // Clears focus from every EditText that takes it in turn, then restores their focusability.
    private final boolean clearAllEditTextFocuses() {
        View focusedView = this.getCurrentFocus();
        // Work starts only when an EditText holds focus; a focused non-EditText or no focus at all
        // returns false at once.
        if (focusedView instanceof EditText) {
            AppCoreForDialogs.FocusedEditTextItems items = new AppCoreForDialogs.FocusedEditTextItems();
            items.addAndClearFocus((EditText)focusedView);

            boolean continueLoop;
            boolean isEditText;
            // After each clear, focus may move on to another EditText, and the loop disables and
            // clears that one too. It stops when focus rests on a non-EditText or on nothing, or
            // when it returns to an EditText already recorded, which would otherwise repeat
            // forever.
            do {
                View nextFocusedView = this.getCurrentFocus();
                isEditText = nextFocusedView instanceof EditText;
                continueLoop = isEditText && !items.containsView(nextFocusedView);
                if (continueLoop) {
                    items.addAndClearFocus((EditText)nextFocusedView);
                }
            } while (continueLoop);

            // Only the focusable flags are restored; focus is not given back to any field.
            items.reset();
            // true when focus ended outside the EditTexts, false when it came back to one already
            // cleared.
            return !isEditText;
        }

        return false;
    }

    /**
     * The EditTexts disabled in one clearing pass, in the order focus reached them.
     */
    private static final class FocusedEditTextItems extends ArrayList<AppCoreForDialogs.FocusedEditTextItem> {
        private final void addAndClearFocus(EditText editText) {
            AppCoreForDialogs.FocusedEditTextItem item = new AppCoreForDialogs.FocusedEditTextItem(editText);
            // The item is recorded before its focus is cleared, so containsView recognizes the
            // field if focus comes back to it.
            this.add(item);
            item.clearFocus();
        }

        private final boolean containsView(View view) {
            for (AppCoreForDialogs.FocusedEditTextItem item : this) {
                // Compares by reference, so only the same EditText instance counts as already
                // seen.
                if (item.editText == view) {
                    return true;
                }
            }

            return false;
        }

        private final void reset() {
            for (AppCoreForDialogs.FocusedEditTextItem item : this) {
                item.reset();
            }
        }
    }

    /**
     * A snapshot of one EditText and its two focus flags, taken at construction, before clearFocus
     * changes them. A flag that was already false is neither cleared nor later set to true.
     */
    private static final class FocusedEditTextItem {
        private final EditText editText;
        private final boolean focusable;
        private final boolean focusableInTouchMode;

        private FocusedEditTextItem(EditText editText) {
            this.editText = editText;
            this.focusable = editText.isFocusable();
            this.focusableInTouchMode = editText.isFocusableInTouchMode();
        }

        private final void clearFocus() {
            if (this.focusable) {
                this.editText.setFocusable(false);
            }

            if (this.focusableInTouchMode) {
                this.editText.setFocusableInTouchMode(false);
            }

            // Runs after the flags are turned off, so the view system cannot hand focus straight
            // back to this field.
            this.editText.clearFocus();
        }

        /**
         * Undoes only what clearFocus turned off, returning each field to its recorded
         * focusability.
         */
        private final void reset() {
            if (this.focusable) {
                this.editText.setFocusable(true);
            }

            if (this.focusableInTouchMode) {
                this.editText.setFocusableInTouchMode(true);
            }

        }
    }
}
