// Stand-in for Umeng's UmengDialogButtonListener.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
