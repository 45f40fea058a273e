/*
 * Copies the raw "MCMIDB" file between the app's databases folder under
 * Environment.getDataDirectory() and external storage, with FileChannel.transferFrom moving the
 * whole file byte for byte. createBackupFolder prepares a folder relative to the external storage
 * root, copyDatabaseToExternal writes a backup there, and restoreDatabaseFromExternal copies a
 * backup over the live database file. The copy methods report I/O failure as false.
 */
package app.database;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DatabaseBackup {

    public static boolean createBackupFolder(String path) {
        File folder = new File(Environment.getExternalStorageDirectory(),path);
        boolean success = true;
        // An existing path counts as success even when it is a plain file rather than a folder.
        // mkdirs also creates any missing parent folders.
        if (!folder.exists()) {
            success = folder.mkdirs();
        }

        if (!success) {
            Log.e("TravellerLog :: ", "Problem creating backup folder");
        }
        return success;
    }

    public static final boolean copyDatabaseToExternal(String packageName,String path,String backupName)

    {

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        FileChannel source=null;
        FileChannel destination=null;

        String currentDBPath = File.separator + "data" + File.separator + packageName + File.separator + "databases" + File.separator + "MCMIDB";

        // The two strings are joined with no separator, so path must end with one: "/MCMI/" and
        // "a.db" give "/MCMI/a.db" under external storage, while "/MCMI" would give "/MCMIa.db".
        String backupDBPath = path+backupName;

        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();


            return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Here path is the full path of the backup file, not relative to external storage. The
     * destination, currentDB, is the live database file, which gets overwritten. Any exception,
     * or external storage that can't be written, yields false.
     */
    public static final boolean restoreDatabaseFromExternal(String packageName,String path,String bkpFileName)

    {


        try {

            File sd =Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite())
            {
                String currentDBPath = File.separator + "data" + File.separator + packageName + File.separator + "databases" + File.separator + "MCMIDB";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(path);

                FileChannel src = new FileInputStream(backupDB).getChannel();
                // FileOutputStream truncates the live file before the copy, so it ends up with
                // exactly the backup's bytes and length.
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
            else
            {
                return false;
            }


            return true;

        } catch (Exception e)
        {
            return false;
        }

    }
}
