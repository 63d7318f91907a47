package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.LocationDm;

import java.util.List;

@Dao
public interface LocationDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LocationDm> locationDmList);

    @Query("Delete from LocationDm")
    void deleteAll();

    /**
     * Sorted like the full rows, so a position in this list is a position in that one.
     */
    @Query("SELECT locationName from LocationDm order by locationName, locationID")
    public List<String> getAllNames();

    @Query("SELECT * from LocationDm order by locationName, locationID")
    public List<LocationDm> getAllLocations();

}
