/*
 * Lists customers as id and name pairs in CustomerData rows; both are read-only here, with getters
 * and no setters, and an unset list reads as null.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Customer: the customers assets can be sold to.
 */
public class clsCustomerResponse {

    private List<CustomerData> customerDm;

    public List<CustomerData> getCustomerDm() {
        return customerDm;
    }

    public static class CustomerData {
        private int customerID;
        private String customerName;

        public int getCustomerID() {
            return customerID;
        }

        public String getCustomerName() {
            return customerName;
        }
    }
}
