/*
 * Holds the Location answer's LocationDm rows in a single field with a plain getter and setter; it
 * is null until set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.LocationDm;

import java.util.List;

/**
 * Answer of Location: the active locations.
 */
public class clsLocationResponse {

    private List<LocationDm> locationDm;

    public List<LocationDm> getLocationDm() {
        return locationDm;
    }

    public void setLocationDm(List<LocationDm> locationDm) {
        this.locationDm = locationDm;
    }
}
