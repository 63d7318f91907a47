/*
 * Holds the Building answer's list; the getter returns the stored list object, which is null until
 * it is set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.BuildingDm;

import java.util.List;

/**
 * Answer of Building: the active buildings.
 */
public class BuildingResponse {

    private List<BuildingDm> buildingDM;

    public List<BuildingDm> getBuildingDM() {
        return buildingDM;
    }

    public void setBuildingDM(List<BuildingDm> buildingDM) {
        this.buildingDM = buildingDM;
    }
}
