package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Table "BuildingDM". An id of 0 lets SQLite assign the next one on insert.
 */
@Entity(tableName = "BuildingDM")
public class BuildingDm {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String gebaude_building;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGebaude_building() {
        return gebaude_building;
    }

    public void setGebaude_building(String gebaude_building) {
        this.gebaude_building = gebaude_building;
    }
}
