// Stand-in for EaseUI's EaseCustomChatRowProvider; the plain chat view draws every row as text.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
