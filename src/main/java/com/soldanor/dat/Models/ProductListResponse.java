/*
 * Wraps the Product answer's ProductListDm rows; the setter stores the given list object and the
 * getter returns that same object, which is null until it is set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.ProductListDm;

import java.util.List;

/**
 * Answer of Product: the active products.
 */
public class ProductListResponse {

    private List<ProductListDm> productListDataModel;

    public List<ProductListDm> getProductListDataModel() {
        return productListDataModel;
    }

    public void setProductListDataModel(List<ProductListDm> productListDataModel) {
        this.productListDataModel = productListDataModel;
    }
}
