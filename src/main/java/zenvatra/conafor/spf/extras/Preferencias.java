/*
 * Shows the app's preference screen from R.xml.preferencias, styled by a static theme value, and
 * hands that value back to the caller when closed. The theme is applied before super.onCreate so
 * the window is built with it. Picking an entry in the AppThemes list stores the new value and
 * recreates the activity, which runs onCreate again and applies it. The AppExcelFolder list gets
 * its choices at runtime, pairing two labels with the absolute paths of the public Downloads and
 * Documents folders.
 */
package zenvatra.conafor.spf.extras;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import zenvatra.conafor.spf.activities.R;

import java.io.File;

public class Preferencias extends PreferenceActivity {
    private static int _theme;

    public static void setCurrentTheme(int theme) {
        _theme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencias);
        setListenerChangeTheme();
        setPaths();
    }

    /**
     * Back returns RESULT_OK with the current theme under "appTheme", so the caller receives it
     * even when nothing was changed.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("appTheme", _theme);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    private void setListenerChangeTheme()
    {
        ListPreference lp = (ListPreference)findPreference("AppThemes");
        lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The list's entry values are parsed as integers, so a non-numeric value throws
                // NumberFormatException.
                setCurrentTheme(Integer.parseInt(newValue.toString()));
                recreate();
                return true;
            }
        });
    }

    private void applyTheme()
    {
        // Value 1 selects the white theme; any other value, including the default 0, selects the
        // black theme.
        if (_theme == 1) setTheme(R.style.AppWhiteTheme);
        else setTheme(R.style.AppBlackTheme);
    }

    private void setPaths()
    {
        File DOCUMENTS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File DOWNLOAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ListPreference lp = (ListPreference)findPreference("AppExcelFolder");
        CharSequence[] entries = {"Descargas", "Documentos"};
        // Entries and values pair by index: "Descargas" stores the Downloads path and "Documentos"
        // stores the Documents path.
        CharSequence[] paths = {DOWNLOAD.getAbsolutePath(), DOCUMENTS.getAbsolutePath()};
        lp.setEntries(entries);
        lp.setEntryValues(paths);
    }
}
