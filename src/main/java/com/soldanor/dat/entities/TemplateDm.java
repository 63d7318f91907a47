/*
 * Room entity for the TemplateNo table, mapping an int asset template ID to a template name.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity (tableName = "TemplateNo")
public class TemplateDm {
    @PrimaryKey
    private  int assetTemplateID;

    private String templateName;

    public int getAssetTemplateID() {
        return assetTemplateID;
    }

    public void setAssetTemplateID(int assetTemplateID) {
        this.assetTemplateID = assetTemplateID;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
