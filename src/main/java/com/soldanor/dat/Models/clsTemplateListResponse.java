/*
 * Holds the AssetTemplate answer's TemplateDm rows in assetTemplateDm, read and replaced through a
 * plain getter and setter; it is null until set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.TemplateDm;

import java.util.List;

/**
 * Answer of AssetTemplate: the active asset templates.
 */
public class clsTemplateListResponse {

    private List<TemplateDm> assetTemplateDm;

    public List<TemplateDm> getAssetTemplateDm() {
        return assetTemplateDm;
    }

    public void setAssetTemplateDm(List<TemplateDm> assetTemplateDm) {
        this.assetTemplateDm = assetTemplateDm;
    }
}
