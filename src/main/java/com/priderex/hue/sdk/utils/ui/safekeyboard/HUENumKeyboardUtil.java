package com.priderex.hue.sdk.utils.ui.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dorsatec.tsc.util.ResourceUtil;

/**
 * The SDK's own number pad (layout pgs_hue_num_keyboard, included in the screen) typing into an
 * EditText whose system keyboard is switched off: digits append, the delete key removes the last
 * digit and the done key hides the pad.
 */
public class HUENumKeyboardUtil {

	private View keyboardView;
	private EditText editText;

	public HUENumKeyboardUtil(Activity activity, Context context, EditText editText) {
		this.editText = editText;
		keyboardView = activity.findViewById(ResourceUtil.getId(context, "pgs_hue_num_keyboard"));
		for (int i = 0; i <= 9; i++) {
			final String digit = String.valueOf(i);
			activity.findViewById(ResourceUtil.getId(context, "pgs_hue_num_key_" + i))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HUENumKeyboardUtil.this.editText.getText().append(digit);
						}
					});
		}
		activity.findViewById(ResourceUtil.getId(context, "pgs_hue_num_key_delete"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editable text = HUENumKeyboardUtil.this.editText.getText();
						if (text.length() > 0) {
							text.delete(text.length() - 1, text.length());
						}
					}
				});
		activity.findViewById(ResourceUtil.getId(context, "pgs_hue_num_key_done"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
					}
				});
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}
}
