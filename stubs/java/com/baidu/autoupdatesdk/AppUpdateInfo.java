/* Stand-in for the Baidu auto-update SDK: a version that the store offers for download. */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
