// Stand-in for the Easemob chat SDK's EMMessage: a text message with its extension attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	private final String from, to, text;
	private final Map<String, JSONObject> attributes = new HashMap<String, JSONObject>();

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public void setAttribute(String name, JSONObject value) {
		attributes.put(name, value);
	}

	public JSONObject getAttribute(String name) {
		return attributes.get(name);
	}

	public String getFrom() { return from; }
	public String getTo() { return to; }
	public String getText() { return text; }
}
