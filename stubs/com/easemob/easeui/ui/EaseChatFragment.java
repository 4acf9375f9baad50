// Stand-in for EaseUI's EaseChatFragment: a plain chat view (message list, text box, send button) over the in-memory conversation.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

public class EaseChatFragment extends Fragment {
	/**
	 * This stub never calls onEnterToChatDetails, onAvatarClick, onExtendMenuItemClick or
	 * onSetCustomChatRowProvider, which EaseUI's fragment calls from its title bar, avatars,
	 * extend menu and set-up.
	 */
	public interface EaseChatFragmentListener {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	private EaseChatFragmentListener listener;
	private String toChatUsername;
	private List<EMMessage> messages;
	private ArrayAdapter<EMMessage> adapter;
	private EditText input;

	public void setChatFragmentListener(EaseChatFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		toChatUsername = getArguments().getString("userId");
		messages = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				row.setText(nick(message.getFrom()) + ": " + message.getText());
				return row;
			}
		};
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The returned flag is ignored here; in EaseUI a true result stops the fragment's
				// own bubble handling.
				if (listener != null)
					listener.onMessageBubbleClick(messages.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null)
					listener.onMessageBubbleLongClick(messages.get(position));
				return true;
			}
		});
		input = new EditText(getActivity());
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(input.getText().toString());
			}
		});
		LinearLayout bar = new LinearLayout(getActivity());
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private void sendText(String text) {
		if (text.trim().length() == 0)
			return;
		EMMessage message = new EMMessage(EMChatManager.getInstance().getCurrentUser(), toChatUsername, text);
		if (listener != null)
			listener.onSetMessageAttributes(message);
		EMChatManager.getInstance().sendMessage(message);
		input.setText("");
		adapter.notifyDataSetChanged();
	}

	private String nick(String username) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		EaseUser user = provider == null || username == null ? null : provider.getUser(username);
		return user != null ? user.getNick() : username;
	}

	public void onBackPressed() {
		// Finishes at once; EaseUI's fragment first closes an open input or extend menu.
		getActivity().finish();
	}
}
