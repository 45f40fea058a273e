package ir.elmevel.mcmi3exam.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens that set a Toolbar as their action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
