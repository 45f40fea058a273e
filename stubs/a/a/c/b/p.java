/*
 * Stand-in for the support library's Fragment under the short names the app's code uses. Each
 * lifecycle call of android.support.v4.app.Fragment is handed to its short-named method, which
 * hands on to the real one, so a subclass that overrides the short name runs in the real
 * lifecycle.
 */
package a.a.c.b;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class p extends Fragment {

    public void P(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        P(requestCode, resultCode, data);
    }

    public void U(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        U(savedInstanceState);
    }

    public void O(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        O(savedInstanceState);
    }

    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return X(inflater, container, savedInstanceState);
    }

    public void q0(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        q0(view, savedInstanceState);
    }

    public void m0() {
        super.onResume();
    }

    @Override
    public final void onResume() {
        m0();
    }

    public void i0() {
        super.onPause();
    }

    @Override
    public final void onPause() {
        i0();
    }

    public void b0() {
        super.onDestroy();
    }

    @Override
    public final void onDestroy() {
        b0();
    }

    public final q f() {
        return (q) getActivity();
    }

    public final Bundle k() {
        return getArguments();
    }

    public final Resources x() {
        return getResources();
    }

    public final String C(int resId) {
        return getString(resId);
    }
}
