// Stand-in for the colour-picker preference library (not served by a registry): a Preference that
// keeps one colour; forceSetValue(int) sets and stores it.
package yuku.ambilwarna.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class AmbilWarnaPreference extends Preference {
	public AmbilWarnaPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void forceSetValue(int color) {
		persistInt(color);
		notifyChanged();
	}
}
