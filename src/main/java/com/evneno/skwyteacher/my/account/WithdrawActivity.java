/*
 * Shows the account balance and a payout card, and sends a withdrawal request built from the typed
 * amount, withdrawal password and chosen card. onCreate binds the views, then loadData queues
 * GetBalanceThread with myHandler, so network results come back as messages that MyHandler handles
 * on the UI thread: 1001 fills in balance and default card, 2000 shows a hint, 1008 closes the
 * screen and 3021 opens login. Tapping the card row opens WithdrawListActivity in picker mode
 * under request 3001, and the WithdrawWay it returns replaces the shown card and selectWithdrawId.
 * Submit checks the input locally before queuing WithdrawThread, and finish always hands result
 * 3002 with a refresh flag back to the caller.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetBalanceThread;
import com.evneno.skwyteacher.net.threads.WithdrawThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	private ImageView imgReturn;
	private EditText txtPassword;
	private EditText txtAmount;
	private Button btnSubmit;
	private TextView txtBalance, forgetPassword;
	private ImageView imgIcon;
	private TextView txtBankName,txtBankNum;
	private LinearLayout accountLayout;
	private String strPassword;
	private String strAmount, strHint;
	/**
	 * Id sent as withdrawWayId; it stays null until a default card is loaded or a card is picked,
	 * and submit refuses to send while it is null.
	 */
	private Long selectWithdrawId;
	/**
	 * Only the 1008 reply sets this; finish returns it to the caller as the "refresh" extra so the
	 * caller can tell whether to reload.
	 */
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ctx = this;
		// The handler must exist before loadData hands it to GetBalanceThread, and because it is
		// built here on the UI thread its messages are handled on that thread.
		myHandler = new MyHandler();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		loadData();
	}

	private void init() {
		forgetPassword=(TextView)findViewById(R.id.forgetPassword);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		txtBankName = (TextView) findViewById(R.id.txtBankName);
		txtBankNum = (TextView) findViewById(R.id.txtBankNum);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		accountLayout.setOnClickListener(myOnClickListener);
		btnSubmit.setOnClickListener(myOnClickListener);
		forgetPassword.setOnClickListener(myOnClickListener);
		txtAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Caps the amount at two decimals by rewriting the text and moving the cursor to
				// the end. For example "12.345" becomes "12.34", and "1.234.5" becomes "1.23"
				// because only the first two dot-separated parts are kept. The setText call fires
				// this watcher again, but the second pass finds two decimals and changes nothing.
				if (!TextUtils.isEmpty(s)) {
					String[] strs = s.toString().split("\\.");
					if (strs.length > 1 && strs[1].length() > 2) {
						txtAmount.setText(strs[0] + "." + strs[1].substring(0, 2));
						txtAmount.setSelection((strs[0] + "." + strs[1].substring(0, 2)).length());
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void loadData() {
		// Only queues the request; the balance and default card appear later, when the 1001
		// message reaches MyHandler and calls initData.
		ThreadPoolManager.getInstance().addAsyncTask(new GetBalanceThread(myHandler));
	}

	private void initData() {
		// Reads the balance cached in UserInfo, the same value submit later compares the amount
		// against.
		txtBalance.setText("¥"+UserInfo.getInstance().getTeacher().getAccount().getBalance());
		WithdrawWay withdrawWay = UserInfo.getInstance().getTeacher().getAccount().getDefaultWithdrawWay();
		// With no default card, selectWithdrawId stays null and the card fields keep their layout
		// text until the user picks a card.
		if(withdrawWay!=null){
			selectWithdrawId = UserInfo.getInstance().getTeacher().getAccount()
					.getDefaultWithdrawWay().getId();
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(withdrawWay.getBank().getImgUrl(), null),imgIcon);
			txtBankName.setText(""+withdrawWay.getBank().getName());
			// Shows only the last four characters of the card number, the same format the card
			// list uses.
			txtBankNum.setText("尾号"+withdrawWay.getCardNumber().substring(withdrawWay.getCardNumber().length()-4)+" 储蓄卡");
		}
		
	}
	@Override
	public void finish() {
		// Every way of leaving this screen passes through here, so the caller always gets result
		// 3002 and isRefresh is false unless a 1008 reply arrived first.
		Intent intent = new Intent();
		intent.putExtra("refresh", isRefresh);
		setResult(3002, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3001) {
			// WithdrawListActivity sets no result when its back button closes it, so data is null
			// then and the current card is kept.
			if (data != null) {
				WithdrawWay withdrawWay = (WithdrawWay) data.getSerializableExtra("withdrawWay");
				ImageLoader.getInstance().displayImage(
						HttpUtil.getImageUrl(withdrawWay.getBank().getImgUrl(), null), imgIcon);
				txtBankName.setText(""+withdrawWay.getBank().getName());
				txtBankNum.setText("尾号"+withdrawWay.getCardNumber().substring(withdrawWay.getCardNumber().length()-4)+" 储蓄卡");
				selectWithdrawId =withdrawWay.getId();
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.imgReturn:
					finish();
					break;
				case R.id.btnSubmit:
					// This event is logged before any check, so it counts failed attempts too; the
					// "withdraw" event below is logged only once the request is queued.
					CountUtils.onEvent(ctx, "commit_withdraw");
					strAmount = txtAmount.getText().toString();
					strPassword = txtPassword.getText().toString();
					if (TextUtils.isEmpty(strAmount)||TextUtils.isEmpty(strPassword)) {
						Toast.makeText(ctx, "请输入提现密码和金额", Toast.LENGTH_SHORT).show();
					} else {
						// Double.valueOf throws on text such as "." or "1.2.3", which shows the
						// invalid-amount toast and stops; an amount of "0" parses but is rejected
						// as not greater than zero.
						try {
							if (Double.valueOf(strAmount) <= 0) {
								Toast.makeText(ctx, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							Toast.makeText(ctx, "提现金额有误", Toast.LENGTH_SHORT).show();
							return;
						}
						if(selectWithdrawId==null) {
							Toast.makeText(ctx, "请选择银行卡", Toast.LENGTH_SHORT).show();
						} else if (Double.parseDouble(strAmount) > UserInfo.getInstance().getTeacher().getAccount().getBalance()){
							Toast.makeText(ctx, "提现金额超过了账户余额, 申请失败", Toast.LENGTH_SHORT).show();
						} else {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("withdrawCode", strPassword);
								// The amount is sent as the typed string, not as the parsed
								// double.
								jsonObject.put("amount", strAmount);
								jsonObject.put("withdrawWayId", selectWithdrawId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ThreadPoolManager.getInstance().addAsyncTask(new WithdrawThread(myHandler, jsonObject));
							CountUtils.onEvent(ctx, "withdraw");
						}
					}
					break;
				case R.id.accountLayout:
					intent.setClass(ctx, WithdrawListActivity.class);
					intent.putExtra("isSelectCard",true);
					// isSelectCard switches the list to picker mode, where a tap returns the card
					// here under request 3001 instead of making it the default.
					startActivityForResult(intent, 3001);
					break;
				case R.id.forgetPassword:
					CountUtils.onEvent(ctx, "forgot_withdraw_password");
					intent.setClass(ctx, ForgetWithdrawPasswordActivity.class);
					startActivity(intent);
				break;
					default:
				break;
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2000:
					// A missing obj and the literal text "null" are both treated as no hint, so no
					// empty toast appears.
					strHint = msg.obj == null ? null : msg.obj.toString();
					if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					}
					break;
				case 1001:
					initData();
					break;
				case 1008:
					isRefresh = true;
					finish();
					break;
				case 3021:
					Intent intent = new Intent(ctx, LoginActivity.class);
					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login activity in this
					// task to the front instead of starting a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
			}
		}
	}
}
