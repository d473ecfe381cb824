/*
 * Shows the validation error text passed in the "validacionError" extra and marks the result as
 * RESULT_OK at once. The cancel button then only closes the screen.
 */
package zenvatra.conafor.spf.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;

import java.util.Arrays;

public class ValidacionDetalle extends AppCoreForDialogs {

    private TextView txt_Error;
    private String validacionError = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validacion_detalle);

        try{
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getString returns null when the key is missing. TextView.setText treats null as
                // empty text, so the screen then shows nothing instead of failing.
                this.validacionError = extras.getString("validacionError");
            }
            txt_Error = findViewById(R.id.txt_ValidacionDetalle);
            txt_Error.setText(this.validacionError);

            setResult(RESULT_OK);
        }
        catch (Exception e) {
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage()))
                            .concat(" Código: \r\n")
                            .concat(Arrays.toString(e.getStackTrace()))
                    ,getResources().getColor(R.color.color_Error));
        }

    }

    @Override
    public void btnCancel_onClick(View view) {
        // Only finishes. The RESULT_OK set in onCreate stays as the result returned to the caller.
        finish();
    }
}
