/*
 * Lists the goods receipts of one purchase order, each as a display number string and a numeric
 * id; goodsReceivedNoteID has the same name clsPurchaseOrderResponse uses. Getters only.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Receipt?PurchaseOrderId=N: the goods receipts of that order.
 */
public class clsReceiptListResponse {

    private List<ReceiptListBean> receiptList;

    public List<ReceiptListBean> getReceiptList() {
        return receiptList;
    }

    public static class ReceiptListBean {
        private String goodsReceivedNoteNo;
        private int goodsReceivedNoteID;

        public String getGoodsReceivedNoteNo() {
            return goodsReceivedNoteNo;
        }

        public int getGoodsReceivedNoteID() {
            return goodsReceivedNoteID;
        }
    }
}
