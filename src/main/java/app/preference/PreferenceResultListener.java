/*
 * Declares callbacks for a preference chosen in a PreferenceFragmentCompat and for an activity
 * result whose Intent may be null.
 */
package app.preference;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.takisoft.preferencex.PreferenceFragmentCompat;

public interface PreferenceResultListener {
    void onPreferenceSelected(@NonNull PreferenceFragmentCompat preferenceFragment, @NonNull Preference preference);
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
