/*
 * Lists the user's payout bank cards and lets them be deleted, added or chosen. In normal mode a
 * tap makes that card the default through SetDefaultWithdrawWayThread. In picker mode, turned on
 * by the "isSelectCard" extra from WithdrawActivity, a tap returns the card as result 3002 and
 * closes the screen. loadData queues GetBankCardThread, and MyHandler receives its replies on the
 * UI thread: 5005 replaces withdrawWayList, 997 removes the card whose deletion was requested,
 * 2000 shows a hint and 3021 opens login. MyAdapter reads withdrawWayList directly, so every
 * change to the list must be followed by initData to refresh the view.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.SwipeMenu;
import com.evneno.skwyteacher.common.SwipeMenuCreator;
import com.evneno.skwyteacher.common.SwipeMenuItem;
import com.evneno.skwyteacher.common.SwipeMenuListView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteBankCardThread;
import com.evneno.skwyteacher.net.threads.GetBankCardThread;
import com.evneno.skwyteacher.net.threads.SetDefaultWithdrawWayThread;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class WithdrawListActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	private LinearLayout layoutNoCard;
	private SwipeMenuListView mListView;
	private ImageView imgReturn;
	private MyAdapter myAdapter;
	private String strHint;
	/**
	 * Chooses what a tap on a card does; it is saved in onSaveInstanceState so a rebuilt activity
	 * keeps the mode it was opened in.
	 */
	private boolean isSelectCard = false;

	private ArrayList<WithdrawWay> withdrawWayList;
	/**
	 * Holds the last tapped card, which is passed to the set-default task or put into the picker
	 * result.
	 */
	private WithdrawWay selectItem;
	private WithdrawWay deletingItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawlist);
		myHandler = new MyHandler();
		ctx = this;
		// A saved state wins over the intent because the activity may be rebuilt after the system
		// discards it; the intent extra is read only on a fresh start.
		if(savedInstanceState!=null){
			isSelectCard = savedInstanceState.getBoolean("isSelectCard");
		}else {
			isSelectCard = getIntent().getBooleanExtra("isSelectCard", false);
		}
		init();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isSelectCard",isSelectCard);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		mListView = (SwipeMenuListView) findViewById(R.id.bankList);
		layoutNoCard = (LinearLayout) findViewById(R.id.layoutNoCard);
		// Each row gets one red delete action 60dp wide, so the index passed to the menu click
		// handler is always 0 and is ignored.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(R.color.delete_red);
				deleteItem.setWidth(DimenUtils.dip2px(ctx, 60));
				deleteItem.setIcon(R.drawable.delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// deletingItem remembers which card is being deleted so the 997 reply can remove
				// that same object from the list.
				deletingItem = withdrawWayList.get(position);
				ThreadPoolManager.getInstance().addAsyncTask(
						new DeleteBankCardThread(myHandler, deletingItem.getId()));
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long-press opens the same swipe menu as a swipe does, and returning true stops
				// the event from also counting as a click.
				mListView.smoothOpenMenu(position);
				return true;
			}
		});
		mListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The card is taken from withdrawWayList by position, because the adapter's
				// getItem returns null and cannot be used for this.
				selectItem = withdrawWayList.get(position);
				if(!isSelectCard) {//列表焦点-> 设置为默认
					ThreadPoolManager.getInstance().addAsyncTask(
							new SetDefaultWithdrawWayThread(myHandler, selectItem));
				}else {//选择焦点->选择银行卡
					Intent intent = new Intent();
					intent.putExtra("withdrawWay", selectItem);
					// WithdrawActivity reads "withdrawWay" under its request code 3001; the result
					// code 3002 itself is not checked there.
					setResult(3002,intent);
					finish();
				}
			}
		});
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		View footerView = getLayoutInflater().inflate(R.layout.footer_addbank, mListView, false);
		// The footer gets the addBank id so MyOnClickListener's switch can tell it apart from the
		// back button.
		footerView.setId(R.id.addBank);
		footerView.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		mListView.addFooterView(footerView);
	}

	private void initData() {
		// The no-card layout is hidden whenever a list exists, even an empty one. The adapter is
		// created on the first call and only told to redraw after that.
		if (withdrawWayList != null) {
			layoutNoCard.setVisibility(View.GONE);
			if (myAdapter == null) {
				myAdapter = new MyAdapter();
				mListView.setAdapter(myAdapter);
			} else {
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(new GetBankCardThread(myHandler));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddBankCardActivity returns the full card list; it replaces the contents in place, and
		// the list is created first if no 5005 reply has arrived yet.
		if (requestCode == 3001) {
			if (data != null) {
				ArrayList<WithdrawWay> returnWithdrawWayList = (ArrayList<WithdrawWay>) data
						.getSerializableExtra("withdrawWayList");
				if (withdrawWayList == null) {
					withdrawWayList = new ArrayList<WithdrawWay>();
				}
				withdrawWayList.clear();
				withdrawWayList.addAll(returnWithdrawWayList);
				initData();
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
				case R.id.addBank:
					CountUtils.onEvent(ctx, "add_bank_card");
					intent.setClass(ctx, AddBankCardActivity.class);
					startActivityForResult(intent, 3001);
					break;
			}
		}
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With no list loaded yet the adapter shows zero rows instead of reading a null field.
			return withdrawWayList == null ? 0 : withdrawWayList.size();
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
			ViewHolder vh;
			// A new row is inflated only when no recycled view is offered, and its child views are
			// cached in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_bankcard, null);
				vh = new ViewHolder();
				vh.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

				vh.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
				vh.txtBankNum = (TextView) convertView.findViewById(R.id.txtBankNum);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			WithdrawWay mInfo = withdrawWayList.get(position);
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(mInfo.getBank().getImgUrl(), null), vh.imgIcon);
			vh.txtBankName.setText(""+mInfo.getBank().getName());
			vh.txtBankNum.setText("尾号"+mInfo.getCardNumber().substring(mInfo.getCardNumber().length()-4)+" 储蓄卡");
			return convertView;
		}

		class ViewHolder {
			ImageView imgIcon;
			TextView txtBankName, txtBankNum;
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2000:
					strHint = msg.obj == null ? null : msg.obj.toString();
					if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					}
					break;
				case 5005:
					// This assigns a new list object rather than filling the old one; that works
					// because MyAdapter reads the field each time it draws.
					withdrawWayList = (ArrayList<WithdrawWay>) (msg.obj == null ? null : msg.obj);
					if(withdrawWayList!=null) {
						initData();
					}
					break;
				case 997:
					// ArrayList.remove(Object) drops the first element equal to deletingItem, the
					// card recorded when delete was pressed.
					withdrawWayList.remove(deletingItem);
					initData();
					break;
				case 3021:
					Intent intent = new Intent(ctx, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
			}
		}
	}
}
