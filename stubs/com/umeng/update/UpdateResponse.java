// Stand-in for Umeng's UpdateResponse: details of an available update (none is ever served).
package com.umeng.update;

public class UpdateResponse {
}
