/*
 * Builds three pairs of title and description string resources, in the order storage, location,
 * installed apps.
 */
package app.privacy;

import com.safe.sdsdzjopiv.R;

import lib.framework.function.privacy.PrivacyGroup;

/** What this app uses that the privacy dialog lists: storage, location, the installed apps. */
public class PrivacyGroupProvider {

    public PrivacyGroup[] getPrivacyGroups() {
        // A fresh array on each call, so a caller may change it without affecting later calls.
        return new PrivacyGroup[]{
                new PrivacyGroup(R.string.privacy_group_storage, R.string.privacy_group_storage_desc),
                new PrivacyGroup(R.string.privacy_group_location, R.string.privacy_group_location_desc),
                new PrivacyGroup(R.string.privacy_group_apps, R.string.privacy_group_apps_desc),
        };
    }
}
