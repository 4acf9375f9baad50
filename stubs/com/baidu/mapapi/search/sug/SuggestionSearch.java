// Stand-in for the Baidu map SDK's SuggestionSearch: suggestions built from the typed keyword and the city.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SuggestionSearch {
	private static final String[] PLACES = { "", "1号", "地铁站", "小区", "大厦" };
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread: nothing for a blank keyword, else the keyword in the city as typed and as a number, station, estate or building. */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result = new SuggestionResult();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		if (keyword.length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			String city = option.city == null ? "" : option.city;
			Set<String> keys = new LinkedHashSet<String>();
			for (String place : PLACES)
				keys.add((keyword.startsWith(city) ? "" : city) + keyword + (keyword.endsWith(place) ? "" : place));
			result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
			for (String key : keys) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = key;
				result.suggestions.add(info);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
