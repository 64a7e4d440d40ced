// Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view-binding
// runtime, not served by any Maven registry): the one interface the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
