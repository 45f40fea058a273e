package ir.elmevel.mcmi3exam.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class SettingsBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        // Only the app's "MCMIPREF" preferences file is backed up. The "mySettings" file that
        // holds appLoginFlag is not included.
        BackupHelper helper =
                new SharedPreferencesBackupHelper(this, "MCMIPREF");
        addHelper("MCMI3EXAM", helper);
    }
}
