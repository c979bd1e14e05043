/*
 * Reads the tag text of the first checked box that has a tag, or an empty string if there is none,
 * and can clear every box in a list.
 */
package app.bridge;

import android.widget.CheckBox;

import java.util.List;

public class CheckBoxUtils {
	public static String getCheckedTag(List<CheckBox> cbs) {
		String name = "";
		for (CheckBox cb : cbs) {
			if (cb.getTag() != null && cb.isChecked()) {
				name = cb.getTag().toString();
				break;
			}
		}
		return name;
	}

	public static void uncheckAll(List<CheckBox> cbs) {
		for (CheckBox cb : cbs) {
			cb.setChecked(false);
		}
	}
}
