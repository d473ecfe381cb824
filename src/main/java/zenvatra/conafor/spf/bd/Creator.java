package zenvatra.conafor.spf.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Creator {
    private Context context;
    private String DB_NAME;
    private SQLiteDatabase conn_state = null;

    public Creator(Context c) {
        context = c;
        DB_NAME = "spf.db";
    }

    public SQLiteDatabase openDatabase() {
        //reuse already opened database.
        if(conn_state != null) {
            return conn_state;
        }

        // The asset is copied only when no database file exists yet, so a changed asset never
        // reaches an already installed copy.
        File db_if = context.getDatabasePath(DB_NAME);
        if(!db_if.exists())
        {
            try
            {
                // Creates the file and its directory so the output stream in copyDatabase has a
                // path to write to; the copied asset then replaces its contents.
                SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
                if(db != null)
                {
                    db.close();
                }
                copyDatabase(db_if);
            }
            catch(IOException ex)
            {
                // A partial copy is removed so the next open copies the asset again. Copy failures
                // reach callers of openDatabase as an unchecked exception.
                db_if.delete();
                throw new RuntimeException("Error creating source database: " + ex.toString());
            }
        }
        Log.d("#DB", "open..");
        conn_state = SQLiteDatabase.openDatabase(db_if.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        return conn_state;
    }

    private void copyDatabase(File db_file) throws IOException {
        //Open local db file as inputstream and the empty db file as outputstream; both are closed
        //on leaving the block, whether the copy ends or fails
        try (InputStream input = context.getAssets().open(DB_NAME);
             OutputStream output = new FileOutputStream(db_file)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while(((length = input.read(buffer)) > 0)) {
                output.write(buffer, 0, length);
                Log.d("#DB", "writing>>");
            }
            output.flush();
        }
        Log.d("#DB", "completed..");
    }

    synchronized void close ()
    {
        if (conn_state != null) {
            conn_state.close();
            // The next openDatabase opens a new connection instead of returning the closed one.
            conn_state = null;
        }
        Log.d("#DB", "closed..");
    }
}
