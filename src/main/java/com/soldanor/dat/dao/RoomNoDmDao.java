/*
 * Declares the Room operations on RoomNoDM: insert-or-replace of a list, delete of every row, and
 * a sorted read of the raumNr_Roomno column.
 */
package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.RoomNoDM;

import java.util.List;

@Dao
public interface RoomNoDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RoomNoDM> roomNoDMList);

    @Query("Delete from RoomNoDM")
    void deleteAll();

    /**
     * Sorted by name, then id.
     */
    @Query("SELECT raumNr_Roomno from RoomNoDM order by raumNr_Roomno, id")
    public List<String> getAllNames();

}
