/*
 * Describes one purchase order with its progress counters and its list of assets, and each asset
 * with its tag, its codes and the ids that tie it to the order and to the order item. The order id
 * appears both on the order and on each AssetsBean, so an asset row can be matched to its order
 * without its parent object. All fields have getters only; unset ints are 0 and unset references
 * are null.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * One open purchase order of PurchaseOrder (an element of its JSON array), with its assets, the
 * next pending one first.
 */
public class clsPurchaseOrderResponse {

    private int purchaseOrderId;
    private String purchaseOrderCode;
    /**
     * Kept as a String; nothing here parses it into a date type.
     */
    private String purchaseOrderDate;
    private int assetNo;
    private int processedAsset;
    private String status;
    /**
     * Has the same field name as the rows of clsReceiptListResponse, which list the goods receipts
     * of an order.
     */
    private int goodsReceivedNoteID;
    private List<AssetsBean> assets;

    public int getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public String getPurchaseOrderCode() {
        return purchaseOrderCode;
    }

    public String getPurchaseOrderDate() {
        return purchaseOrderDate;
    }

    public int getAssetNo() {
        return assetNo;
    }

    public int getProcessedAsset() {
        return processedAsset;
    }

    public String getStatus() {
        return status;
    }

    public int getGoodsReceivedNoteID() {
        return goodsReceivedNoteID;
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public static class AssetsBean {
        private String rfid;
        private String productItemCode;
        private String serialNo;
        private int purchaseOrderId;
        private int productTypeID;
        private int productItemID;
        private int purchaseOrderItemID;
        private int assetId;
        private String equipmentNr;

        public String getRfid() {
            return rfid;
        }

        public String getProductItemCode() {
            return productItemCode;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public int getPurchaseOrderId() {
            return purchaseOrderId;
        }

        public int getProductTypeID() {
            return productTypeID;
        }

        public int getProductItemID() {
            return productItemID;
        }

        public int getPurchaseOrderItemID() {
            return purchaseOrderItemID;
        }

        public int getAssetId() {
            return assetId;
        }

        public String getEquipmentNr() {
            return equipmentNr;
        }
    }
}
