/*
 * Declares the Room queries for cached buildings: a bulk insert that replaces rows with a matching
 * key, a delete of all rows, and a read of names only.
 */
package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.BuildingDm;

import java.util.List;

@Dao
public interface BuildingDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BuildingDm> buildingDmList);

    @Query("Delete from BuildingDM")
    void deleteAll();

    /**
     * Sorted by name, then id.
     */
    @Query("SELECT gebaude_building from BuildingDM order by gebaude_building, id")
    public List<String> getAllNames();

}
