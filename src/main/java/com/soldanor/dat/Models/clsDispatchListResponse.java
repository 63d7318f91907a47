package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Dispatch?DispatchToLocationID=N: the open dispatches bound for that location.
 */
public class clsDispatchListResponse {

    private List<DispatchListBean> dispatchList;

    public List<DispatchListBean> getDispatchList() {
        return dispatchList;
    }

    public static class DispatchListBean {
        private int dispatchID;
        // The location the dispatch comes from.
        private int dispatchFrom;
        private String scanCode;

        public int getDispatchID() {
            return dispatchID;
        }

        public int getDispatchFrom() {
            return dispatchFrom;
        }

        public String getScanCode() {
            return scanCode;
        }
    }
}
