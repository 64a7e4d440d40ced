/*
 * Implements ViewBinding with no bound views or layout; getRoot returns null every time.
 */
package com.galneto.cleaner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Placeholder05Binding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
