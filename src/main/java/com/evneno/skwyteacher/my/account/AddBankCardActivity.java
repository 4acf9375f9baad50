/*
 * Collects the details of a new bank card and submits them to the server. The bank comes back from
 * SelectBankActivity (request 3001) and the branch address from AddBankAddressActivity (request
 * 3003). Both are merged into the single bankCardForm that this activity owns, while the card
 * number is typed twice. On confirm the form is validated, packed into JSON and handed to
 * AddBankCardThread on the thread pool. Replies arrive as Messages in MyHandler, and a successful
 * one returns the new withdraw-way list to the caller with result code 3002.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.BankCardForm;
import com.evneno.skwyteacher.basedata.SupportedBank;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddBankCardThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *添加银行卡页面
 */
public class AddBankCardActivity extends BaseActivity{
	private Context ctx;
	private MyHandler myHandler;
	
	private ImageView imgReturn;			//返回
	private TextView txtName;				//姓名
	private TextView txtBank;
	private LinearLayout bankLayout;		//选择银行
	private LinearLayout bankAddressLayout;	//开户行
	private EditText txtBankCard;			//银行卡号
	private EditText txtBankCardAgain;		//再次输入银行卡号
	private Button btnAdd;
	private TextView txtBankAddress;
	/**
	 * Filled only from a success reply and then passed back in the result Intent.
	 */
	private ArrayList<WithdrawWay> withdrawWayList;
	private String strHint;
	/**
	 * Accumulates selections from both picker screens until submit; it starts empty, so submitting
	 * is refused until every picker has returned.
	 */
	private BankCardForm bankCardForm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);
		// Keeps the soft keyboard closed when the screen opens, even though it has card-number
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ctx = this;
		// Created on the main thread in onCreate, so it is bound to the main looper and its
		// handleMessage can touch views for replies posted by the worker thread.
		myHandler = new MyHandler();
		bankCardForm = new BankCardForm();
		init();
		initData();
	}
	
	private void init(){
		imgReturn = (ImageView)super.findViewById(R.id.imgReturn);
		txtName = (TextView)super.findViewById(R.id.txtName);
		txtBankAddress = (TextView)super.findViewById(R.id.txtBankAddress);
		bankAddressLayout = (LinearLayout)super.findViewById(R.id.bankAddressLayout);
		btnAdd = (Button)super.findViewById(R.id.btnAdd);
		txtBankCard = (EditText)super.findViewById(R.id.txtBankCard);
		txtBankCardAgain = (EditText)super.findViewById(R.id.txtBankCardAgain);
		bankLayout = (LinearLayout)super.findViewById(R.id.bankLayout);
		txtBank = (TextView)super.findViewById(R.id.txtBank);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		bankAddressLayout.setOnClickListener(myOnClickListener);
		btnAdd.setOnClickListener(myOnClickListener);
		bankLayout.setOnClickListener(myOnClickListener);
	}
	private void initData(){
		// String concatenation turns a null real name into the literal text "null" rather than
		// throwing.
		txtName.setText(""+UserInfo.getInstance().getTeacher().getRealName());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The resultCode is not checked, so any return carrying data counts; only province, city
		// and subbranch are copied, leaving the bank id untouched.
		if (requestCode == 3003 && data != null) {//开户行地址返回
			BankCardForm returnForm = (BankCardForm) data.getSerializableExtra("bankCardForm");
			bankCardForm.setProvince(returnForm.getProvince());
			bankCardForm.setCity(returnForm.getCity());
			bankCardForm.setSubbranch(returnForm.getSubbranch());
			txtBankAddress.setText(returnForm.getSubbranch());
		}
		if(requestCode == 3001 && data != null){//选择银行返回
			SupportedBank bank = (SupportedBank) data.getSerializableExtra("bank");
			// Replaces the bank id that the submit check tests, so choosing a bank again simply
			// overwrites the earlier pick.
			bankCardForm.setBankId(bank.getId());
			txtBank.setText(""+bank.getName());
		}
	}
	
	/**
	 * 点击事件
	 */
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			// Built once per click; only the two picker branches use it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn://返回
				finish();
				break;
			case R.id.bankLayout:
				intent.setClass(ctx, SelectBankActivity.class);
				startActivityForResult(intent, 3001);
				break;
			case R.id.bankAddressLayout://开户行地址
				intent.setClass(ctx, AddBankAddressActivity.class);
				startActivityForResult(intent,3003);
				break;
			case R.id.btnAdd://确定按钮
				String bankCard = txtBankCard.getText().toString();
				String bankCardAgain = txtBankCardAgain.getText().toString();
				// A bank id of -1 is treated as no bank chosen yet, so the bank must be picked
				// before anything else is checked.
				if(bankCardForm.getBankId() == -1){
					Toast.makeText(ctx, "\u8bf7\u9009\u62e9\u94f6\u884c", Toast.LENGTH_SHORT).show();;
					return;
				}
				// All three address parts must be non-empty, which in practice means the address
				// screen has returned at least once.
				if(TextUtils.isEmpty(bankCardForm.getSubbranch())||TextUtils.isEmpty(bankCardForm.getProvince())||TextUtils.isEmpty(bankCardForm.getCity())){
					Toast.makeText(ctx, "\u8bf7\u8f93\u5165\u5f00\u6237\u94f6\u884c", Toast.LENGTH_SHORT).show();
					return;
				}
				// One message covers a blank field and a mismatch, e.g. "6222" against "6223" is
				// refused.
				if(TextUtils.isEmpty(bankCard)||TextUtils.isEmpty(bankCardAgain)||!bankCard.equals(bankCardAgain)){
					Toast.makeText(ctx, "\u8f93\u5165\u94f6\u884c\u5361\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
					return;
				}
				bankCardForm.setCardNumber(""+bankCard);
				JSONObject jsonObject = new JSONObject();
				// If a put fails, the exception is only printed and the task is still queued with
				// the fields added so far.
				try {
					jsonObject.put("cardNumber",bankCardForm.getCardNumber());
					jsonObject.put("bankId",bankCardForm.getBankId());
					jsonObject.put("province", bankCardForm.getProvince());
					jsonObject.put("city", bankCardForm.getCity());
					jsonObject.put("subbranch", bankCardForm.getSubbranch());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Submits asynchronously and returns at once; nothing blocks a second tap except
				// the NoFastOnClickListener base class.
				ThreadPoolManager.getInstance().addAsyncTask(new AddBankCardThread(myHandler,jsonObject));
				break;
			default:
				break;
			}
		}
	}
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent2;
			switch (msg.what) {
			case 997://添加成功
				// A success reply without a list leaves the screen open and unchanged.
				withdrawWayList = msg.obj != null ? (ArrayList<WithdrawWay>) msg.obj : null;
				if (withdrawWayList != null) {
					intent2 = new Intent();
					intent2.putExtra("withdrawWayList", withdrawWayList);
					setResult(3002, intent2);
					finish();
				}
				break;
			case 3021://登录过期
				intent2 = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
				// new one; this screen itself is not finished.
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;
			case 2000://提示信息
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Skips both an empty hint and the literal string "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
