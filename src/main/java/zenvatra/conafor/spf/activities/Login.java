/*
 * Runs the login screen. When the log-in button is pressed, it reads the user and password fields
 * and rejects blank input. It then checks the pair with the inherited isValidUser, opens
 * ContenidoPredios on success, and reports every failure through onError.
 */
package zenvatra.conafor.spf.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import zenvatra.conafor.spf.general.activities.AppCoreForLogin;

public class Login extends AppCoreForLogin {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Marks this screen as the active one in the inherited screen state before any user
        // action.
        setPantallaActiva(enumPantallas.LOGIN);
    }

    // Activities **************************************************************************************************
    private void goToPrincipal(){
        Intent menu = new Intent(this, ContenidoPredios.class);
        iniciaActivity(menu);
    }

    // Lógica del activity *****************************************************************************************
    private void iniciaSesion(){
        EditText txt_User = this.findViewById(R.id.txtUs);
        EditText txt_Pass = this.findViewById(R.id.txtPass);
        String us = txt_User.getText().toString();
        String ps = txt_Pass.getText().toString();

        // Blank fields are caught here, so isValidUser never receives an empty user or password.
        if(us.isEmpty() || ps.isEmpty()){
            onError(getResources().getString(R.string.err_CredVacias));
        }
        else{
            try{
                if(!isValidUser(us, ps)){
                    onError(getResources().getString(R.string.err_CredInv));
                }
                else {
                    goToPrincipal();
                }
            }
            catch(Exception excepcion){
                // String.valueOf turns a null exception message into the text "null", and the
                // stack trace is added after it, so onError always gets a non-null string.
                onError(String.valueOf(excepcion.getMessage())
                        .concat("; " + Arrays.toString(excepcion.getStackTrace())));
            }
        }
    }

    // Eventos *****************************************************************************************************
    public void btnLogIn_onClick(View view) {
        iniciaSesion();
    }


}
