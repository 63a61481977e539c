/*
 * Input filter that caps text at maxLen units, where a char below 128 counts as 1 and any other
 * char counts as 2, and trims new input to fit.
 */
package com.telvozo.core.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class CustomInputFilter implements InputFilter {
	public int maxLen = 12;

	public CustomInputFilter(int maxLen) {
		this.maxLen = maxLen;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dindex = 0;
		int count = 0;
		// dest is counted, except the range the edit replaces.
		while (count <= maxLen && dindex < dest.length()) {
			char c = dest.charAt(dindex++);
			if (dindex > dstart && dindex <= dend) {
				continue;
			}
			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}

		// The kept text is already over the cap, so the insertion is rejected by replacing it with
		// nothing.
		if (count > maxLen) {
			return "";
		}

		int sindex = 0;
		while (count <= maxLen && sindex < source.length()) {
			char c = source.charAt(sindex++);
			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}

		// Drops the char that crossed the cap. With maxLen 12, 10 units kept and two wide chars
		// typed, the count goes 12 and then 14, so only the first char is accepted.
		if (count > maxLen) {
			sindex--;
		}

		return source.subSequence(0, sindex);
	}
}
