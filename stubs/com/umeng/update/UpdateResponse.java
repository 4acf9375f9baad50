// Stand-in for Umeng's UpdateResponse: details of an available update (the app reads none).
package com.umeng.update;

public class UpdateResponse {
}
