/*
 * Handles a single photo for one site: it shows the stored photo, takes a new one with the camera,
 * saves it or deletes it. onCreate reads the site and property ids from the intent extras. It then
 * runs the showPhoto task, which loads the photo records through Manager, joins their base64
 * pieces and decodes them into a subsampled bitmap. The camera button names the photo from the
 * property key and the site number and hands a target file to the camera. onActivityResult turns
 * that file into a 600x800 JPEG held as base64 in imageStr, and the savePhoto task splits that
 * text into records. predio is set only by showPhoto, so the camera button depends on that task
 * having finished. The file path, bitmap, name and rotation are kept in fields that these steps
 * share.
 */
package zenvatra.conafor.spf.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.general.activities.AppCore;
import zenvatra.conafor.spf.objects.OFotos;
import zenvatra.conafor.spf.objects.OPredios;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.net.util.Base64;

public class Fotografia extends AppCore {

    TextView description;
    ImageView fotografia;
    Button add;
    Button save;
    Button delete;

    /**
     * Target size for subsampled decoding; an image is halved only while both halves stay above
     * these limits.
     */
    final int reqHeight = 1000;
    final int reqWidth = 1000;
    final String imageFormat = ".jpeg";

    /**
     * Bitmap currently decoded for display; it is replaced on each decode and recycled on delete
     * and on destroy.
     */
    Bitmap bitmap;
    /**
     * Path the camera writes into, set before launch and read back in onActivityResult and
     * getRotation.
     */
    String currentPhotoPath;
    Manager operaciones;

    //variable que contiene la foto en formato base64
    StringBuilder imageStr = null;

    int sitioId = 0;
    int predioId = 0;
    OPredios predio;
    int numSitio = 0;
    /**
     * Degrees applied to the ImageView rather than to the pixels; it is stored with every saved
     * record and read back from the first one.
     */
    int rotation = 0;
    String imageName = "";

    @Override
    protected void onDestroy() {
        // Frees the native pixel memory of the last decoded bitmap, if there is one.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fotografia);
        operaciones = new Manager(this);

        description = (TextView) findViewById(R.id.txt_Description);
        fotografia = (ImageView) findViewById(R.id.fotografia);
        add = (Button) findViewById(R.id.btn_Agregar);
        save = (Button) findViewById(R.id.btn_Guardar);
        delete = (Button) findViewById(R.id.btn_Borrar);


        try {
            Bundle bnd = getIntent().getExtras();
            if (bnd != null) {
                sitioId = bnd.getInt("sitioId");
                numSitio = bnd.getInt("numSitio");
                predioId = bnd.getInt("predioId");

                // The photo is only loaded when extras are present; with no extras, the ids stay 0
                // and predio stays null.
                showPhoto mostrarFoto = new showPhoto();
                mostrarFoto.execute();
            }
        } catch (Exception ex) {
            loadErrMsg(description, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage(), getResources().getColor(R.color.color_Error));
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a
     * power-of-two sample size. For example, for 4000x3000 the halves are 2000 and 1500, and both
     * exceed 1000, so inSampleSize becomes 2; then 2000/2 is 1000, which is not above 1000, so the
     * loop stops. The image is decoded at 2000x1500.
     */
    private void adjustImageViewBitmap(byte[] Imagen) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, no pixels are decoded; only options.outHeight and outWidth
        // are filled.
        bitmap = BitmapFactory.decodeByteArray(Imagen, 0, Imagen.length, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calcula la mayor relación de alto y ancho que será igual a la potencia 2 seleccionada 1/2, 1/4, 1/8, etc
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        // Descodificar mapa de bits con el tamaño de muestreo inSample
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(Imagen, 0, Imagen.length, options);
    }

    // Redimensiona la imagen a 600x800 y la muestra con su rotación
    public void resizeImage() {
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 600, 800, true);
        fotografia.setImageBitmap(resizedBitmap);
        fotografia.setRotation(rotation);
    }

    /**
     * Same two-pass subsampling as the byte-array version, but it reads the camera file at
     * currentPhotoPath.
     */
    private void adjustImageViewBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calcula la mayor relación de alto y ancho que será igual a la potencia 2 seleccionada 1/2, 1/4, 1/8, etc
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        // Descodificar mapa de bits con el tamaño de muestreo inSample
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
    }

    private void setButtons(int addVisibility, int saveVisibility, int deleteVisibility) {
        add.setVisibility(addVisibility);
        save.setVisibility(saveVisibility);
        delete.setVisibility(deleteVisibility);
    }

    /**
     * Runs on the background thread of the showPhoto task. listaPredios must return at least one
     * element, or get(0) throws. The name and rotation come from the first record. The image is
     * rebuilt by concatenating every record's base64 piece in list order before decoding.
     */
    private boolean showPhoto() {

        List<OFotos> fotos = operaciones.listaFotos(sitioId);
        List<OPredios> predios = operaciones.listaPredios(predioId);

        predio = predios.get(0);

        //si el conteo de fotos es igual a 0 no hay foto
        if (fotos.size() == 0) {
            return false;
        } else {
            imageName = fotos.get(0).get_nombre();
            rotation = fotos.get(0).get_rotacion();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fotos.size(); i++) {
                sb.append(fotos.get(i).get_imagen());
            }
            // The list is cleared once the pieces are joined, so only the concatenated text is
            // still referenced.
            fotos.clear();

            adjustImageViewBitmap(Base64.decodeBase64(sb.toString()));

            return true;
        }
    }

    /**
     * Resets the screen to the placeholder camera icon with no rotation, so an earlier photo's
     * angle is not kept.
     */
    private void noPhoto() {
        description.setText("No hay foto del sitio: " + String.valueOf(numSitio));
        description.setTextColor(getResources().getColor(R.color.color_Error));
        description.setGravity(Gravity.START);
        fotografia.setImageResource(android.R.drawable.ic_menu_camera);
        fotografia.setRotation(0);

        //solo se muestra la opcion de agregar imagen
        setButtons(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * The cache is emptied first, so only the newest capture file remains. createTempFile uses
     * imageName as the prefix and ".jpeg" as the suffix, with a generated part between them. For
     * that reason currentPhotoPath, not imageName, locates the file.
     */
    private File createImageFile() throws IOException {
        // Crear un archivo de imagen
        deleteCache();

        File storageDir = getCacheDir();
        File image = File.createTempFile(
                imageName, /* prefijo */
                imageFormat, /* sufijo */
                storageDir /* directorio */
        );
        // Guarda la ruta del archivo
        currentPhotoPath = image.getAbsolutePath();


        return image;
    }

    /**
     * Shows the decoded bitmap with its rotation, and shows the site number and photo name in the
     * online colour.
     */
    private void setPic() {
        resizeImage();
        fotografia.setImageBitmap(bitmap);
        fotografia.setRotation(rotation);
        description.setText("Sitio: " + numSitio + "\r\n" + imageName);
        description.setTextColor(getResources().getColor(R.color.color_OnLine));
        description.setGravity(Gravity.CENTER);
    }

    // Guarda la imagen en base64 en registros de hasta 8000 caracteres
    private void savePhoto() {

        int lineSize = 8000;
        int a = 0;
        int b = Math.min(lineSize, imageStr.length());
        int chunks = (imageStr.length() + lineSize - 1) / lineSize;

        for (int i = 0; i < chunks; i++) {
            OFotos foto = new OFotos();
            foto.set_id_control(sitioId);
            foto.set_imagen(imageStr.substring(a, b));
            foto.set_nombre(imageName);
            foto.set_rotacion(rotation);
            operaciones.guardarFoto(foto);
            a = b;
            b += lineSize;
            // Clamps the end of the last chunk to the string length, so substring does not go past
            // the end.
            if (b > imageStr.length())
                b = imageStr.length();
        }

        // Drops the encoded text and the capture file once all chunks have been handed to Manager.
        imageStr = null;
        deleteCache();
    }

    private void deleteCache() {
        for (File file : getCacheDir().listFiles()) {
            file.delete();
        }
    }

    /**
     * Maps the EXIF orientation to degrees. Flipped and undefined orientations give 0. If the file
     * can't be read, rotation keeps its previous value and a toast is shown.
     */
    private void getRotation() {
        try {
            ExifInterface exif = new ExifInterface(currentPhotoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException ex) {
            toastMsg("Error al obtener la rotacion de la imagen." + ex.getMessage());
        }
    }

    public void btnCameraLaunch_onClick(View v) {

        // The photo name uses the property key plus the site number padded to six digits. For
        // example, key "ABC" and site 7 give "ABC_000007.jpeg".
        setPantallaActiva(enumPantallas.CAMERA);

        imageName = predio.get_clave() + "_" + String.format("%06d", numSitio) + ".jpeg";

        // On API versions above 19, the camera gets a FileProvider content URI for a file in the
        // app cache. Otherwise it gets a file URI in the public Pictures/sitePhotos folder.
        if (getAndroidVersion() > 19) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The capture only starts if some installed activity can handle the image capture
            // intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Crear el archivo donde debe ir la foto
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Ocurrió un error al crear el archivo
                    loadErrMsg(description, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage(), getResources().getColor(R.color.color_Error));
                }

                // Continúa solamente si el archivo fue creado éxitosamente
                if (photoFile != null) {
                    // This authority must match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, "zenvatra.conafor.spf.activities.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    iniciaActivity(takePictureIntent);
                }
            }
        } else {
            String folder_main = "sitePhotos";
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + folder_main + "/");
            if (f.exists()) {
                f.delete();
            }

            f.mkdirs();
            // On this path, the capture file keeps the exact imageName with no generated part.
            currentPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + folder_main + "/" + imageName;
            File imagen = new File(currentPhotoPath);
            try {
                imagen.createNewFile();
            } catch (IOException ex) {
                loadErrMsg(description, View.VISIBLE, "**Ocurrió la siguiente excepción:\r\n" + ex.getMessage(), getResources().getColor(R.color.color_Error));
            }

            Uri uri = Uri.fromFile(imagen);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            iniciaActivity(intent);
        }
    }

    public void btnSave_onClick(View v) {
        // Saving runs off the UI thread, behind a progress dialog.
        savePhoto savePhoto = new savePhoto();
        savePhoto.execute();
    }

    public void btnDelete_onClick(View v) {
        // show() does not wait for a choice; the shown bitmap is recycled only once "Si" has
        // replaced it in the view.
        new AlertDialog.Builder(this).setTitle("¡Alerta!")
                .setMessage("¿Está seguro que quiere eliminar el registro?".replace("el registro", "la foto del sitio: " + String.valueOf(numSitio)))
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The photo is deleted by name, so every record saved under that name is
                        // removed.
                        Manager opr = new Manager(Fotografia.this);
                        opr.eliminarFoto(imageName);
                        noPhoto();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                })
                .setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    public void btnCancel_onClick(View v) {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results for request code 2 are handled; other codes are ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                toastMsg("Fotografía cancelada.");
            } else {
                //esta linea obtiene la imagen de la ruta actual (currentPhotoPath) y la convierte en un bitmap
                Bitmap mapaBits = BitmapFactory.decodeFile(currentPhotoPath);
                //luego genera un escalado del bitmap que acabamos de generar, define que debe de ser de 600 pixeles de ancho y 800 de alto
                Bitmap mapaBitsEsc = Bitmap.createScaledBitmap(mapaBits, 600, 800, true);
                //al bitmap escalado lo comprime a jpeg a calidad 100
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mapaBitsEsc.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                //lo convertimos en un arreglo de bytes
                byte[] byteArray = bos.toByteArray();
                //convertimos el arreglo de bytes de la imagen en un String base64 y se almacena en una variable global
                imageStr = new StringBuilder(Base64.encodeBase64String(byteArray, true));
                mapaBits.recycle();
                mapaBitsEsc.recycle();
                // The shown bitmap is decoded again from the full file with subsampling. The saved
                // text comes from the separate 600x800 scaled copy.
                adjustImageViewBitmap();
                getRotation();
                setPic();
                //hacer visibles los botones de agregar y guardar
                setButtons(View.VISIBLE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Loads the stored photo off the UI thread. doInBackground records in result whether a photo
     * exists, and onPostExecute picks the photo view or the placeholder from it.
     */
    private class showPhoto extends AsyncTask<String, Float, Integer> {
        /**
         * ProgressDialog.show creates and displays the dialog as soon as the task is constructed.
         */
        final ProgressDialog dialogo = ProgressDialog.show(Fotografia.this, "Cargando", "Obteniendo foto, espere por favor.");
        boolean result = false;

        @Override
        protected void onPreExecute() {
            dialogo.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            result = showPhoto();
            return null;
        }

        @Override
        protected void onPostExecute(final Integer success) {
            dialogo.dismiss();
            if (result) {
                setPic();
                // With a stored photo, only delete is offered.
                setButtons(View.GONE, View.GONE, View.VISIBLE);
            } else {
                noPhoto();
                setButtons(View.VISIBLE, View.GONE, View.GONE);
            }
        }
    }

    /**
     * Writes imageStr as chunked records in the background, then leaves only the delete button
     * visible.
     */
    private class savePhoto extends AsyncTask<String, Float, Integer> {
        final ProgressDialog dialogo = ProgressDialog.show(Fotografia.this, "Guardando", "Guardando foto, espere por favor.");

        @Override
        protected void onPreExecute() {
            dialogo.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            savePhoto();
            return null;
        }

        @Override
        protected void onPostExecute(final Integer success) {
            dialogo.dismiss();
            setButtons(View.GONE, View.GONE, View.VISIBLE);
        }
    }


}
