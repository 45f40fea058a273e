/*
 * Stand-in for the support library's FragmentActivity under the short name the app's code uses;
 * it hands on to android.support.v4.app.FragmentActivity.
 */
package a.a.c.b;

import android.support.v4.app.FragmentActivity;

public class q extends FragmentActivity {
}
