// Stand-in for OkGo (com.lzy.okgo): the header set OkGo sends with each request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
