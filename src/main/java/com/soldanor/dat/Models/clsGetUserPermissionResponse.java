/*
 * Wraps a list of permission rows, each holding only a menu name; the class has getters only and
 * returns the list as it is held, null if unset.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of User/GetUserPermission: the menus the user may open.
 */
public class clsGetUserPermissionResponse {

    private List<UserPermissionListBean> userPermissionList;

    public List<UserPermissionListBean> getUserPermissionList() {
        return userPermissionList;
    }

    public static class UserPermissionListBean {
        private String menuName;

        public String getMenuName() {
            return menuName;
        }
    }
}
