// Stand-in for com.hjq.permissions (XXPermissions, not served by any registry here): the
// result listener of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    // 权限已授予；isAll 表示是否全部授予
    void hasPermission(List<String> granted, boolean isAll);

    // 权限被拒绝；quick 表示是否被永久拒绝
    void noPermission(List<String> denied, boolean quick);
}
