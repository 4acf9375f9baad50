// Stand-in for EaseUI's EaseBaseActivity: the support-library FragmentActivity that hosts the chat fragment.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
