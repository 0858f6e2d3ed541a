/*
 * A Binder that holds the given object only weakly, so getReference returns null once that object
 * has been garbage collected.
 */
package com.mivorio.dev47740.app49275;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class WeakBinder extends Binder {

    private String tag = "LocalBinder";
    
    public WeakBinder(Object o) {
      reference = new WeakReference(o);
    }

    public final Object getReference() {
    	return reference.get();
    }

    private WeakReference reference;

}
