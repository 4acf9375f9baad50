/*
 * Shows the teacher's balance and two paged, pull-to-refresh histories, one of transactions and
 * one of withdrawals, with two tab labels choosing which list is visible. Each load is queued on
 * the shared thread pool with MyHandler, and every result comes back to that handler as a Message
 * whose what code picks the branch: 1001 redraws the balance, 997 and 5004 merge a page into the
 * matching list, 2000 shows a hint and 1027 only stops the refresh spinners. Both lists use one
 * adapter class, which tells rows apart by element type, and the adapters are created only after
 * both lists hold data.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AccountTransaction;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.Withdraw;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetBalanceThread;
import com.evneno.skwyteacher.net.threads.GetTransactionsThread;
import com.evneno.skwyteacher.net.threads.GetWithdrawThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAccountActivity extends BaseActivity {
	private TextView txtBalance,txtTransaction,txtWithdraw,txtNullHint;
	private Button btnAccountSet,btnWithdraw;
	private ImageView imgReturn;


	private MyHandler myHandler;
	private MyAdapter myTransactionAdapter,myWithdrawAdapter;
	
	private PullToRefreshListView transactionsList,withdrawList;
	
	private String strHint;
	private Context ctx;
	/**
	 * True means the last transactions page loaded was the final one, so a pull-up fetches
	 * nothing. It starts true and changes only when a 997 result arrives.
	 */
	private boolean isLast = true;
	/**
	 * The 1-based transactions page last requested. A value of 1 also tells the 997 branch to
	 * replace the list rather than append to it.
	 */
	private int page = 1;
	
	/**
	 * Stays null until the first transactions page arrives. After that it is only cleared and
	 * refilled, never reassigned, because the adapter keeps a reference to this same object.
	 */
	private ArrayList<AccountTransaction> accountTransactionList;
	private ArrayList<Withdraw> withdrawTransactionList;
	
	/**
	 * Same roles as isLast and page, but for the withdrawal list and the 5004 branch.
	 */
	private boolean isWithdrawLast = true;
	private int withdrawPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		ctx = this;

		myHandler = new MyHandler();
		init();
		
		// The three loads run independently and can finish in any order. The lists appear only
		// once both the 997 and the 5004 results have been handled.
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetBalanceThread(myHandler));

		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTransactionsThread(myHandler, page));
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetWithdrawThread(myHandler,withdrawPage));
	}

	private void init() {

		txtNullHint = (TextView) findViewById(R.id.txtNullHint);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtTransaction = (TextView) findViewById(R.id.txtTransaction);
		txtWithdraw = (TextView) findViewById(R.id.txtWithdraw);
		btnAccountSet = (Button) findViewById(R.id.btnAccountSet);
		btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
		transactionsList = (PullToRefreshListView) findViewById(R.id.transactionsList);
		withdrawList = (PullToRefreshListView) findViewById(R.id.withdrawList);
		

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnAccountSet.setOnClickListener(myOnClickListener);
		btnWithdraw.setOnClickListener(myOnClickListener);
		txtTransaction.setOnClickListener(myOnClickListener);
		txtWithdraw.setOnClickListener(myOnClickListener);
		

		/*
		 * 刷新功能
		 */
        transactionsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the 997 branch clear the list before adding, so a pull-down
				// replaces the rows instead of appending.
				page = 1;
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetTransactionsThread(myHandler, page));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the last page no request is made, so 1027 is sent to end the spinner, which
				// would otherwise wait for a response that never comes.
				if (isLast) {
					myHandler.sendMessage(myHandler.obtainMessage(
							1027, null));
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				} else {
					// The page is incremented before the request so that the handler, seeing a
					// page above 1, appends. For example, if page 1 gave 10 rows, a pull-up
					// requests page 2 and its 10 rows make 20.
					page++;
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetTransactionsThread(myHandler, page));
				}
			}
		});
        withdrawList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				withdrawPage = 1;
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetWithdrawThread(myHandler, withdrawPage));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isWithdrawLast) {
					myHandler.sendMessage(myHandler.obtainMessage(
							1027, null));
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				} else {
					withdrawPage++;
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetWithdrawThread(myHandler, withdrawPage));
				}
			}
		});
        txtTransaction.setSelected(false);
        txtWithdraw.setSelected(true);

	}
	
	private void initListView() {
		if (myTransactionAdapter == null) {
			// The double cast goes through Object because ArrayList<AccountTransaction> cannot be
			// cast to ArrayList<Object> directly. It works because generics are erased, and the
			// adapter sorts out the rows with instanceof.
			myTransactionAdapter = new MyAdapter(
					(ArrayList<Object>) (Object) accountTransactionList);
			transactionsList.setAdapter(myTransactionAdapter);
		} else {
			myTransactionAdapter.notifyDataSetChanged();
		}
		if (myWithdrawAdapter == null) {
			myWithdrawAdapter = new MyAdapter(
					(ArrayList<Object>) (Object) withdrawTransactionList);
			withdrawList.setAdapter(myWithdrawAdapter);
		} else {
			myWithdrawAdapter.notifyDataSetChanged();
		}
		whenListisNull();
		
		
	}
	/**
	 * Picks the hint for whichever list is showing: the transactions hint if transactionsList is
	 * VISIBLE, otherwise the withdrawal hint. The hint is hidden when that list has rows.
	 */
	private void whenListisNull() {
		if(transactionsList.getVisibility()==ListView.VISIBLE){
			if(accountTransactionList == null || accountTransactionList.size() == 0){
				txtNullHint.setText("暂时还没有收支明细:-)");
				txtNullHint.setVisibility(View.VISIBLE);
			}else{
				txtNullHint.setVisibility(View.GONE);
			}
		}else{
			if(withdrawTransactionList == null || withdrawTransactionList.size() == 0){
				txtNullHint.setText("暂时还没有提现记录:-)");
				txtNullHint.setVisibility(View.VISIBLE);
			}else{
				txtNullHint.setVisibility(View.GONE);
			}
		}
		
		
	}
	/**
	 * 添加数据内容
	 */
	private void initData() {
		// Reads the balance from the UserInfo singleton, not from the message, so it shows
		// whatever the balance request stored there. With no account it falls back to zero. Unlike
		// the rows, this value is not passed through DecimalFormat.
		if(UserInfo.getInstance().getTeacher().getAccount()!=null){
		txtBalance.setText("¥"+UserInfo.getInstance().getTeacher().getAccount().getBalance());
		}else{
			txtBalance.setText("¥0.00");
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
			case R.id.txtTransaction:
				CountUtils.onEvent(ctx, "myAccountIncomeRecord");
				txtTransaction.setSelected(false);
		        txtWithdraw.setSelected(true);
		        // Both the pull-to-refresh wrapper and its inner ListView are toggled.
		        // whenListisNull then checks the wrapper's visibility to choose its hint.
		        transactionsList.setVisibility(ListView.VISIBLE);
		        transactionsList.getRefreshableView().setVisibility(ListView.VISIBLE);
		        withdrawList.setVisibility(ListView.GONE);
		        withdrawList.getRefreshableView().setVisibility(ListView.GONE);
		        whenListisNull();
				break;
			case R.id.txtWithdraw:
				CountUtils.onEvent(ctx, "myAccountWithdrawRecord");
				txtTransaction.setSelected(true);
		        txtWithdraw.setSelected(false);
		        transactionsList.setVisibility(ListView.GONE);
		        transactionsList.getRefreshableView().setVisibility(ListView.GONE);
		        withdrawList.setVisibility(ListView.VISIBLE);
		        withdrawList.getRefreshableView().setVisibility(ListView.VISIBLE);
		        whenListisNull();
				break;
			case R.id.btnAccountSet:
				CountUtils.onEvent(ctx, "withdraw_account_management");
				intent.setClass(ctx, WithdrawListActivity.class);
				// Request code 3001 is shared with WithdrawActivity, so onActivityResult handles a
				// return from either screen the same way.
				startActivityForResult(intent, 3001);
				
				break;
			case R.id.btnWithdraw:
				
				CountUtils.onEvent(ctx, "click_withdraw");
				
				// Withdrawing needs an overall audit status of PASSED. Users who have a withdraw
				// code go to WithdrawActivity and the rest go to FirstWithdrawActivity, which is
				// started without a result and so never triggers the refresh in onActivityResult.
				if(!UserInfo.getInstance().getTeacher().getOperationInfo().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)){
					Toast.makeText(ctx, "您的信息未审核通过,暂时无法使用此功能", Toast.LENGTH_SHORT).show();
					return;
				}
				if(UserInfo.getInstance().getTeacher().isHasWithdrawCode()){
					intent.setClass(ctx, WithdrawActivity.class);
					startActivityForResult(intent, 3001);					
				}else{
					intent.setClass(ctx, FirstWithdrawActivity.class);
					startActivity(intent);
				}					
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned Intent with refresh set to true causes a reload. Both page counters go
		// back to 1 so that the incoming pages replace the lists instead of being appended to
		// them.
		if(requestCode==3001&&data!=null){
			boolean refresh = data.getBooleanExtra("refresh", false);
			if(refresh){
				page = 1;
				withdrawPage = 1;
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetBalanceThread(myHandler));
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetTransactionsThread(myHandler, page));
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetWithdrawThread(myHandler, withdrawPage));
			}
		}
	}
	class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1027:
				/*
				 * 结束刷新
				 */
				if(transactionsList.isRefreshing()){
					transactionsList.onRefreshComplete();
				}
				if(withdrawList.isRefreshing()){
					withdrawList.onRefreshComplete();
				}

				break;
			case 997:
				/*
				 * 收支明细
				 */
				HashMap<String, Object> map = msg.obj == null ? null
						: (HashMap<String, Object>) msg.obj;
				if (map != null) {
					// isLast comes from this page's result and decides what the next pull-up does.
					isLast = (Boolean) map.get("isLast");
					ArrayList<AccountTransaction> list = (ArrayList<AccountTransaction>) map
							.get("list");
					if (accountTransactionList == null) {
						accountTransactionList = new ArrayList<AccountTransaction>();
					}
					// page is read when the result arrives, so it holds the most recent request's
					// value, not necessarily the value of the request that produced this message.
					if (page == 1) {
						accountTransactionList.clear();
					}
					accountTransactionList.addAll(list);
					// accountTransactionList is always non-null here, so this check only waits for
					// the first withdrawal page. Whichever of 997 and 5004 is handled second
					// creates the adapters.
					if (accountTransactionList != null
							&& withdrawTransactionList != null) {
						initListView();
					}
					// Both lists' spinners are stopped, whichever one was pulled.
					if (transactionsList.isRefreshing()) {
						transactionsList.onRefreshComplete();
					}
					if (withdrawList.isRefreshing()) {
						withdrawList.onRefreshComplete();
					}

				}
				break;
			case 1001:
				initData();
				break;
			case 5004:
				/*
				 * 提现明细
				 */
				HashMap<String, Object> map2 = msg.obj == null ? null
						: (HashMap<String, Object>) msg.obj;
				if (map2 != null) {
					// This result uses the key isWithdrawLast, not isLast.
					isWithdrawLast = (Boolean) map2.get("isWithdrawLast");
					ArrayList<Withdraw> list2 = (ArrayList<Withdraw>) map2
							.get("list");
					if (withdrawTransactionList == null) {
						withdrawTransactionList = new ArrayList<Withdraw>();
					}
					if (withdrawPage == 1) {
						withdrawTransactionList.clear();
					}
					withdrawTransactionList.addAll(list2);
					if (accountTransactionList != null
							&& withdrawTransactionList != null) {
						initListView();
					}
					if (transactionsList.isRefreshing()) {
						transactionsList.onRefreshComplete();
					}
					if (withdrawList.isRefreshing()) {
						withdrawList.onRefreshComplete();
					}

				}
				break;
			
		
			case 2000:
					// The hint is toasted unless it is null, empty or the literal string "null".
					strHint = (msg.obj != null) ? (String) msg.obj: null;
					if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
						Toast.makeText(MyAccountActivity.this, strHint,
								Toast.LENGTH_SHORT).show();
					}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Renders rows straight from the list it was given. getItem and getItemId return the
	 * placeholders null and 0.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<Object> list;

		public MyAdapter(ArrayList<Object> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a row is inflated once, its child views are cached in the tag, and
			// the row is reused for later positions.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_accounttransaction, null);
				holder = new ViewHolder();
				holder.txtType = (TextView) convertView
						.findViewById(R.id.txtType);
				holder.txtAmount = (TextView) convertView
						.findViewById(R.id.txtAmount);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtTime);
				holder.txtState = (TextView) convertView
						.findViewById(R.id.txtState);
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.imgIcon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object obj = list.get(position);
			// The pattern ##0.00 always prints two decimals and never groups digits: 5 becomes
			// 5.00 and 1234.5 becomes 1234.50.
			DecimalFormat df = new DecimalFormat("##0.00");
			if (obj instanceof AccountTransaction) {
				
				AccountTransaction mInfo = (AccountTransaction) obj;
				holder.txtType.setText(mInfo.getTypeDisplayName());
				holder.txtAmount.setText("¥"+df.format(mInfo.getAmount()));
				holder.txtTime.setText(mInfo.getCreatedDate());
				// Every transaction is labelled as successful. The amount color depends on whether
				// the type is INCOME, and it is set only when the type is non-null.
				holder.txtState.setText("成功");
				holder.imgIcon.setImageResource(R.drawable.icon_account_incomes);
				if(mInfo.getType()!=null){
					if(mInfo.getType().equals(AccountTransaction.AccountTransactionType.INCOME)){
						holder.txtAmount.setTextColor(Color.parseColor("#FF9000"));
					}else{
						holder.txtAmount.setTextColor(Color.parseColor("#679700"));
					}
				}
			}
			if (obj instanceof Withdraw) {
				holder.imgIcon.setImageResource(R.drawable.icon_account_withdraw);
				Withdraw mInfo = (Withdraw) obj;
				holder.txtType.setText("提现");
				holder.txtAmount.setText("¥"+df.format(mInfo.getAmount()));
				holder.txtTime.setText(mInfo.getCreatedDate());
				// Withdrawals show the status's display name. The amount gets the first color only
				// when the status is FINISHED.
				holder.txtState.setText(mInfo.getStatus().getDisplayName());
				if(mInfo.getStatus().equals(Withdraw.WithdrawStatus.FINISHED)){
					holder.txtAmount.setTextColor(Color.parseColor("#FF9000"));
				}else{
					holder.txtAmount.setTextColor(Color.parseColor("#679700"));
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView txtType,txtAmount,txtTime,txtState;
			ImageView imgIcon;
		}

	}
}
