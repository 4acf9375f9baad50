// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (a listener type only; no reverse search is served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
