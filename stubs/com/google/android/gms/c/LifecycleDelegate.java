// Stand-in for Google Play services' lifecycle delegate.
package com.google.android.gms.c;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Play services' lifecycle delegate: the object that a
 * deferred lifecycle helper hands the lifecycle calls on to.
 */
public interface LifecycleDelegate {
    void a(Activity activity, Bundle attrs, Bundle savedInstanceState);

    void a(Bundle savedInstanceState);

    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void a();

    void b();

    void b(Bundle outState);

    void c();

    void d();

    void e();

    void f();

    void g();
}
