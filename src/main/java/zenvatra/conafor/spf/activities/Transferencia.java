/*
 * Sends one predio's data, its photos, or both to an FTPS server. For data, lanzaTransferir builds
 * a JSON string from Manager, writes it to a timestamped cache file for each listed predio and
 * zips it. It deletes the JSON and hands the zip to an upload task, which sends it, deletes it and
 * marks the predio as sent when the upload succeeds. For photos, a second task rebuilds each
 * módulo's image from Base64 fragments and stores it under /fotos/<prefix>/ unless a file of the
 * same size is already there. writeAllText sets filePath, which lanzaTransferir then reads.
 */
package zenvatra.conafor.spf.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCoreForDialogs;
import zenvatra.conafor.spf.objects.OFotos;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OPredios;
import zenvatra.conafor.spf.objects.OResultadoProc;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.Base64;
import org.apache.commons.net.util.TrustManagerUtils;

public class Transferencia extends AppCoreForDialogs {

    /**
     * Database access created in onCreate and used by both send paths and by the upload task's
     * completion step.
     */
    Manager operaciones;
    /**
     * Set from the "predioId" extra. It stays 0 when the activity starts with no extras.
     */
    private int predioId = 0;
    private CheckBox chkFarms;
    private CheckBox chkPhotos;

    // FTPS ************************************************************
    private String filePath = "";
    private String zipPath = "";
    /**
     * The view shares its name with the inherited isOnline() check. The view only shows
     * connectivity as a background colour.
     */
    private FrameLayout isOnline;
    private TextView txt_Error;
    /**
     * Used as the chunk size for zip copying and as the FTPS client buffer size.
     */
    private final int BUFFER_SIZE = 1024;

    // Proceso ****************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transferencia);
        operaciones = new Manager(this);

        txt_Error = findViewById(R.id.txt_Error);
        isOnline = findViewById(R.id.isOnline);
        chkFarms = findViewById(R.id.chkTransferFarms);
        chkPhotos = findViewById(R.id.chkTransferPhotos);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            this.predioId = extras.getInt("predioId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The indicator is refreshed on every resume, so a change in connectivity made while the
        // screen was hidden shows on return.
        if(isOnline()){
            isOnline.setBackgroundColor(getResources().getColor(R.color.color_OnLine));
        }
        else{
            isOnline.setBackgroundColor(getResources().getColor(R.color.color_Error));
        }
    }

    public void btnEnviar_onClick(View view) {
        // Both boxes may be checked. In that case both tasks start, each with its own progress
        // dialog and its own server connection.
        if((chkFarms.isChecked()) || (chkPhotos.isChecked())) {

            if(isOnline()){
                isOnline.setBackgroundColor(getResources().getColor(R.color.color_OnLine));
                if (chkFarms.isChecked()) {
                    lanzaTransferir();
                }

                if (chkPhotos.isChecked()) {
                    lanzaTransferirPhotos();
                }
            }
            else{
                // When offline, only the indicator turns to the error colour. Nothing is sent and
                // no message appears.
                isOnline.setBackgroundColor(getResources().getColor(R.color.color_Error));
            }
        }
        else {
            toastMsg("No hay opción seleccionada.");
        }
    }

    public void btnRegresar_onClick(View view) {
        // The result is set to RESULT_OK before the inherited cancel handler closes the screen.
        setResult(RESULT_OK);
        super.btnCancel_onClick(view);
    }

    private void lanzaTransferir() {
        try {
            StringBuilder archivo = new StringBuilder();
            // The JSON is generated once for predioId. The same content is then written to a file
            // for every predio in the list below.
            archivo.append(operaciones.generaArchivoJSON(predioId));

            // An empty JSON string skips the whole send, so no file is written and no task starts.
            if (archivo.toString().length() > 0) {
                List<OPredios> predioLista = operaciones.listaPredios(predioId);

                for (int i = 0; i < predioLista.size(); i++) {
                    OPredios predio = predioLista.get(i);

                    Calendar ahora = Calendar.getInstance();
                    Date fechaActual = ahora.getTime();
                    SimpleDateFormat formateador = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    // The file name is the predio's clave, an underscore and the current time as
                    // yyyyMMdd_HHmmss. For clave "P1" this gives "P1_<yyyyMMdd>_<HHmmss>.json".
                    String archivo_BD = predio.get_clave().concat("_" + formateador.format(fechaActual) + ".json");
                    writeAllCachedText(archivo_BD, archivo.toString());

                    // The remote name starts with "/" so the zip is stored under the server root,
                    // for example "/P1_<yyyyMMdd>_<HHmmss>.zip". The local zip path comes from the
                    // absolute cache path that writeAllText stored in filePath.
                    String archivo_BD_KEY = "/" + archivo_BD.replace(".json", ".zip");
                    zipPath = filePath.replace(".json", ".zip");
                    Zippear(filePath, zipPath);

                    File f = new File(this.getCacheDir(), archivo_BD);
                    // The JSON is no longer needed once it is zipped. The zip stays in the cache
                    // until the upload task deletes it.
                    f.delete();

                    // execute returns at once. The upload task stores the predio as sent only once
                    // the upload succeeds. doInBackground reads only the first two arguments.
                    predio.set_fileName(this.filePath);
                    new upload(predio)
                            .execute(zipPath, archivo_BD_KEY, "FARMS");
                }
            }
        } catch (Exception e) {
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())),
                    getResources().getColor(R.color.color_Error));
        }
    }

    private void lanzaTransferirPhotos() {
        try {
            List<OModuloI> modulo = operaciones.listaModuloI(this.predioId);

            // The task receives the whole módulo list. The FTPS work and all photo lookups run off
            // the UI thread.
            new uploadPhotos()
                    .execute(modulo);

        } catch (Exception e) {
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())),
                    getResources().getColor(R.color.color_Error));
        }
    }

    /**
     * The path is a bare file name inside the app's cache directory, not an absolute path.
     */
    private boolean writeAllCachedText(String path, String content) {
        File file= new File(getCacheDir(), path);
        return writeAllText(file, content);
    }

    private boolean writeAllText(File file, String content) {
        boolean response = false;

        try {
            FileOutputStream f = new FileOutputStream(file);
            // filePath changes only after the stream opens. If opening fails, the error is shown
            // and filePath keeps its earlier value.
            this.filePath = file.getAbsolutePath();
            return writeAllText(f, content);
        }catch(Exception e){
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())),
                    getResources().getColor(R.color.color_Error));
        }

        return response;
    }

    private boolean writeAllText(OutputStream output, String content) {
        // The writer uses the platform default charset.
        OutputStreamWriter osw = new OutputStreamWriter(output);
        BufferedWriter bw=new BufferedWriter(osw);

        try{
            bw.write(content);
        }
        catch(Exception e){
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(e.getMessage())),
                    getResources().getColor(R.color.color_Error));
        }
        finally{
            try{
                // Closing the BufferedWriter flushes the buffered text and closes the chained
                // writer and file stream, so the content is complete on disk only after this
                // close.
                bw.close();
            }
            catch(Exception e){
                toastMsg("**Ocurrió la siguiente excepción:\r\n al escribir el archivo:: " + e.toString());
            }
        }
        return false;
    }

    /**
     * Stores the source file as the single entry of a new zip archive. The copy goes through data
     * in chunks of BUFFER_SIZE; a 2500-byte JSON is read as 1024, 1024 and 452 bytes. Errors while
     * copying are shown on screen instead of thrown, but errors while closing propagate to the
     * caller.
     */
    private void Zippear(String archivoOrigen, String archivoDestino) throws Exception {
        byte[] data = new byte[BUFFER_SIZE];

        int read = 0;
        ZipOutputStream out=null;
        FileOutputStream dest = null;
        FileInputStream fi = null;

        try {
            fi = new FileInputStream(archivoOrigen);
            dest = new FileOutputStream(archivoDestino);
            out = new ZipOutputStream(dest);

            // The entry is named with the full source path passed in, so the archive's entry holds
            // the absolute cache path.
            out.putNextEntry(new ZipEntry(archivoOrigen));

            // read returns -1 at end of file. Each write copies only the bytes actually read, so
            // the last partial chunk is not padded.
            while ((read = fi.read(data, 0, BUFFER_SIZE)) != -1) {
                out.write(data, 0, read);
            }

            // The close in the finally block finishes the entry and writes the archive's central
            // directory.
            out.flush();
        }
        catch(Exception ex) {
            loadErrMsg(txt_Error, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n".concat(String.valueOf(ex.getMessage())),
                    getResources().getColor(R.color.color_Error));
        }
        finally {
            // ZipOutputStream.close also closes dest, so closing dest again has no further effect.
            // A stream that could not be opened is null and is skipped.
            if (out != null) out.close();
            if (fi != null) fi.close();
            if (dest != null) dest.close();
        }
    }

    /**
     * Uploads one file. A success sets estatError false and codError 0; every failure sets
     * estatError true and codError 2. descError is the text the caller shows.
     */
    private OResultadoProc uploadFileByFTPS(String localFile, String destinationFile){
        OResultadoProc salida = new OResultadoProc();

        // Protocolos habilitados para la conexión segura
        String [] cifradoresServidor = {"TLSv1.2"};
        String algoritmo = "TLS";
        // The second argument selects implicit mode. TLS is negotiated as soon as connect opens
        // the socket, and connect without a port uses the implicit FTPS default port.
        FTPSClient ftpsClient = new FTPSClient(algoritmo, true);
        ftpsClient.setEnabledProtocols(cifradoresServidor);
        // Every command and reply is printed to standard output. The true flag keeps the login
        // commands out of that log.
        ftpsClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

        try {
            // Only a certificate that the device trusts, issued to the server's host, is accepted.
            ftpsClient.setTrustManager(TrustManagerUtils.getDefaultTrustManager(null));
            ftpsClient.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            // The host, user and password come from inherited getters.
            ftpsClient.connect(getFtpIP());
            final boolean success = ftpsClient.login(getFtpUsuario(), getFtpPassword());

            if (!success) {
                ftpsClient.disconnect();
                salida.set_descError("Ocurrio un error en la transferencia");
                salida.set_estatError(true);
                salida.set_codError(salida.PROC_ERROR_APLICACION);
            }
            else{
                // PROT P makes the data connection encrypted as well as the control connection.
                ftpsClient.execPROT("P");
                // Binary type sends the zip bytes unchanged, with no line-ending translation.
                ftpsClient.setFileType(FTPSClient.BINARY_FILE_TYPE);
                // In passive mode the client opens the data connection to the server. With EPSV
                // also used over IPv4, the server replies only with a port and the client reuses
                // the control connection's address.
                ftpsClient.enterLocalPassiveMode();
                ftpsClient.setUseEPSVwithIPv4(true);
                ftpsClient.setBufferSize(BUFFER_SIZE);

                //Instancia el archivo
                InputStream myFile = new FileInputStream(new File(localFile));

                try {
                    // On a failed store, the connection is dropped and the error result returned.
                    // The finally block still closes the local file before the return.
                    if (!ftpsClient.storeFile(destinationFile, myFile)) {
                        ftpsClient.disconnect();
                        salida.set_descError("Ocurrio un error en la transferencia");
                        salida.set_estatError(true);
                        salida.set_codError(salida.PROC_ERROR_APLICACION);
                        return salida;
                    }
                } finally {
                    myFile.close();
                }

                String exito = "Transferencia de predios exitosa";
                salida.set_descError(exito);
                salida.set_estatError(false);
                salida.set_codError(salida.PROC_EXITOSO);
                // After a successful store, a NOOP is sent and the session logs out before the
                // shared disconnect below.
                ftpsClient.noop();
                ftpsClient.logout();
            }

            ftpsClient.disconnect();
        } catch (IOException | GeneralSecurityException ex) {
            String error = ex.getMessage();
            salida.set_descError(error);
            salida.set_estatError(true);
            salida.set_codError(salida.PROC_ERROR_APLICACION);
        }

        return salida;
    }

    /**
     * Uploads one zip on a background thread and then reports to the user. The progress dialog is
     * created and shown when the task is constructed on the UI thread, so each predio gets its own
     * dialog. The result field is written in doInBackground and read in onPostExecute.
     */
    private class upload extends AsyncTask<String, Float, Integer> {
        final OPredios predio;
        final ProgressDialog dialogo = ProgressDialog.show(
                Transferencia.this,"Conectando...","Transmitiendo predios al servidor...");
        OResultadoProc result;

        upload(OPredios predio) {
            this.predio = predio;
        }

        @Override
        protected void onPreExecute() {
            dialogo.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // strings[0] is the local zip path and strings[1] is the remote path starting with
                // "/".
                result = uploadFileByFTPS(strings[0], strings[1]);
                // Se elimina el archivo previamente transferido
                File f = new File(strings[0]);
                // The zip is deleted after any result that uploadFileByFTPS returns, whether
                // success or failure. It is left in place only when an exception skips this line.
                f.delete();
            } catch (Exception e) {
                result = new OResultadoProc();

                result.set_descError(e.getMessage());
                result.set_estatError(true);
                result.set_codError(result.PROC_ERROR_APLICACION);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The onPostExecute parameter hides the field, and doInBackground always returns null.
            // The outcome is therefore read through this.result.
            dialogo.dismiss();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Transferencia.this);
            alertDialog.setMessage(this.result.get_descError());
            alertDialog.setNeutralButton("Enterado.",null);
            alertDialog.show();

            // Only a successful upload marks the predio as sent and saves it through Manager on
            // the UI thread.
            if (!this.result.is_estatError()) {
                predio.set_enviado(true);
                operaciones.modificarPredios(predio);
            }
        }
    }

    /**
     * Uploads one image for each módulo that has photos, over a single FTPS session. Each loop
     * pass leaves the working directory at "/" so the next pass lists the root again. A failed
     * store ends the session early and returns the error result.
     */
    private OResultadoProc uploadPhotoByFTPS(List<OModuloI> moduloListaDet){
        OResultadoProc salida = new OResultadoProc();

        // Protocolos habilitados para la conexión segura
        String [] cifradoresServidor = {"TLSv1.2"};
        String algoritmo = "TLS";
        FTPSClient ftpsClient = new FTPSClient(algoritmo, true);
        ftpsClient.setEnabledProtocols(cifradoresServidor);
        ftpsClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

        try {
            // Only a certificate that the device trusts, issued to the server's host, is accepted.
            ftpsClient.setTrustManager(TrustManagerUtils.getDefaultTrustManager(null));
            ftpsClient.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            ftpsClient.connect(getFtpIP());
            final boolean success = ftpsClient.login(getFtpUsuario(), getFtpPassword());

            if (!success) {
                ftpsClient.disconnect();
                salida.set_descError("Ocurrio un error en la transferencia");
                salida.set_estatError(true);
                salida.set_codError(salida.PROC_ERROR_APLICACION);
            }
            else{
                ftpsClient.execPROT("P");
                ftpsClient.setFileType(FTPSClient.BINARY_FILE_TYPE);
                ftpsClient.enterLocalPassiveMode();
                ftpsClient.setUseEPSVwithIPv4(true);
                ftpsClient.setBufferSize(BUFFER_SIZE);

                // Se reconstruye y envía por FTP la imagen de cada módulo de información
                for(int i = 0; i < moduloListaDet.size(); i++){
                    // The photos of a módulo hold fragments of a single Base64 image.
                    List<OFotos> foto = operaciones.listaFotos(moduloListaDet.get(i).get_id());

                    // Módulos without photos send nothing and do not touch the server's
                    // directories.
                    if(foto.size() == 0){
                        continue;
                    }

                    StringBuilder imagen = new StringBuilder();

                    // Fragments are joined in list order before decoding. For example, fragments
                    // of 4 and 8 characters join into 12 characters, which decode to 9 bytes.
                    for (int j = 0; j < foto.size(); j++){
                        imagen.append(foto.get(j).get_imagen());
                    }

                    byte[] image = Base64.decodeBase64(imagen.toString());
                    InputStream byte_BMP = new ByteArrayInputStream(image);

                    // Se extrae el nombre del directorio con base en el nombre de la imagen
                    String nombreImg = (foto.get(0).get_nombre().split("_"))[0];

                    // Verifica si el directorio donde se enviarán los archivos existe
                    FTPFile [] ftpDirectorios = ftpsClient.listDirectories();
                    boolean carpetaFotos = false;
                    boolean carpetaImgEnNube = false;
                    boolean archivoEnNube = false;
                    boolean archivoTamaño = false;

                    // The labelled break leaves the scan as soon as a matching file is found. The
                    // plain break below stops the scan after the "fotos" entry in every other
                    // case.
                    directorioLoop:
                    for(FTPFile fDir: ftpDirectorios){
                        // Si se encuentra el directorio de las fotos, se genera una lista con los
                        // directorios que existen
                        if(fDir.getName().equals("fotos")){
                            carpetaFotos = true;
                            ftpsClient.changeWorkingDirectory("/fotos");
                            FTPFile [] ftpDirectoriosFotos = ftpsClient.listDirectories();

                            for(FTPFile fFotoDir: ftpDirectoriosFotos){
                                // Se compara cada elemento de la lista con el nombre del directorio
                                if(fFotoDir.getName().equals(nombreImg)){
                                    carpetaImgEnNube = true;
                                    break;
                                }
                            }

                            if(carpetaImgEnNube){
                                ftpsClient.changeWorkingDirectory(nombreImg);
                                // Files are compared only by size against the decoded byte length,
                                // not by content. Any same-size file with that name counts as
                                // already sent.
                                FTPFile[] ftpArchivos = ftpsClient.listFiles(foto.get(0).get_nombre());

                                for(FTPFile fArchivos :ftpArchivos){
                                    // Busca un archivo con el mismo nombre y tamaño
                                    if(fArchivos.getSize() == image.length){
                                        archivoEnNube = true;
                                        archivoTamaño = true;
                                        break directorioLoop;
                                    }
                                }

                            }

                            break;
                        }
                    }

                    // Se crea la carpeta fotos en caso de no existir
                    if(!carpetaFotos){
                        // makeDirectory works relative to the current directory. Here "fotos" is
                        // created under the root and the folder under /fotos.
                        ftpsClient.makeDirectory("fotos");
                        ftpsClient.changeWorkingDirectory("/fotos");
                        // Si no existe en fotos, se crea el directorio especificado
                        if(!carpetaImgEnNube){
                            ftpsClient.makeDirectory(nombreImg);

                        }
                        ftpsClient.changeWorkingDirectory("/");
                    }
                    else{
                        // The working directory is /fotos here whenever the folder was not found,
                        // so the new folder is created inside /fotos.
                        if(!carpetaImgEnNube){
                            ftpsClient.makeDirectory(nombreImg);
                        }
                        ftpsClient.changeWorkingDirectory("/");
                    }

                    // Se envía la imagen si no existe en el servidor
                    if(!archivoEnNube || !archivoTamaño){
                        // An absolute path is used, so the store does not depend on the working
                        // directory left by the checks above.
                        if (!ftpsClient.storeFile("/fotos/" + nombreImg + "/" + foto.get(0).get_nombre(), byte_BMP)) {
                            ftpsClient.disconnect();
                            salida.set_descError("Ocurrio un error en la transferencia");
                            salida.set_estatError(true);
                            salida.set_codError(salida.PROC_ERROR_APLICACION);
                            return salida;
                        }
                        byte_BMP.close();
                    }
                }


                String exito = "Transferencia de fotos exitosa";
                salida.set_descError(exito);
                salida.set_estatError(true);
                salida.set_codError(salida.PROC_ERROR_APLICACION);
                ftpsClient.noop();
                ftpsClient.logout();
            }

            ftpsClient.disconnect();
        } catch (IOException | GeneralSecurityException ex) {
            String error = ex.getMessage();
            salida.set_descError(error);
            salida.set_estatError(true);
            salida.set_codError(salida.PROC_ERROR_APLICACION);
        }

        return salida;
    }

    /**
     * Works like the predio upload task but takes the módulo list as its only argument. It shows
     * the resulting message and changes no stored record.
     */
    private class uploadPhotos extends AsyncTask<List<OModuloI>, Float, Integer> {
        final ProgressDialog dialogo = ProgressDialog.show(
                Transferencia.this,"Conectando...","Transmitiendo fotos al servidor...");
        OResultadoProc result;

        @Override
        protected void onPreExecute() {
            dialogo.show();
        }

        @Override
        protected Integer doInBackground(List<OModuloI>... lists) {
            try {
                result = uploadPhotoByFTPS(lists[0]);
            } catch (Exception e) {
                result = new OResultadoProc();

                result.set_descError(e.getMessage());
                result.set_estatError(true);
                result.set_codError(result.PROC_ERROR_APLICACION);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dialogo.dismiss();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Transferencia.this);
            alertDialog.setMessage(this.result.get_descError());
            alertDialog.setNeutralButton("Enterado.",null);
            alertDialog.show();
        }
    }
}
