/*
 * Keeps radio buttons keyed by tab index and enforces a single checked button among them by hand.
 * Both checkRadioButton overloads walk every stored button: with isCheck true they check the
 * matching one, uncheck the others and remember the match in trueRadioButton. With isCheck false
 * they uncheck all but the remembered button, which stays checked.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;

/*
 *	RadionButton管理类
 *
 */
public class RadioButtonManage {

	private Map<Integer, RadioButton> radioButtonMap;
	private Context ctx;

	private RadioButton trueRadioButton;
	
	public RadioButtonManage(Context ctx) {
		radioButtonMap = new HashMap<Integer, RadioButton>();
		this.ctx = ctx;
	}

	/**
	 * A duplicate tab index is ignored, so the first button registered for an index is kept.
	 */
	public void addRadioButton(int tabIndex, RadioButton radioButton) {
		if (!radioButtonMap.containsKey(tabIndex)) {
			radioButtonMap.put(tabIndex, radioButton);
		}
	}

	public void checkRadioButton( RadioButton radioChecked, boolean isCheck) {
		for (RadioButton radioButton : radioButtonMap.values()) {
			if (isCheck) {
				if (radioButton.equals(radioChecked)) {
					radioButton.setChecked(true);
					trueRadioButton = radioButton;
				} else {
					radioButton.setChecked(false);
				}
			} else {
				radioButton.setChecked(false);

				if (trueRadioButton != null && radioButton.equals(trueRadioButton)) {
					radioButton.setChecked(true);
				}
			}
		}
	}

	public void checkRadioButton(int tabIndex, boolean isCheck) {
		for (Integer index : radioButtonMap.keySet()) {
			if (isCheck) {
				// Integer is unboxed to int here, so this compares values, not references.
				if (index == tabIndex) {
					radioButtonMap.get(index).setChecked(true);
					trueRadioButton = radioButtonMap.get(index);
				} else {
					radioButtonMap.get(index).setChecked(false);
				}
			} else {
				radioButtonMap.get(index).setChecked(false);

				if (trueRadioButton != null && radioButtonMap.get(index).equals(trueRadioButton)) {
					radioButtonMap.get(index).setChecked(true);
				}
			}
		}
	}

}
