/*
 * Declares the Room operations on ScanDataDM: single-row insert-or-replace, full delete, full
 * read, and a read of one row by offset.
 */
package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.ScanDataDM;

import java.util.List;

@Dao
public interface ScanDataDmDao {
    /**
     * Scans saved while offline, kept until Settings uploads them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScanDataDM scanData);

    @Query("Delete from ScanDataDM")
    void deleteAll();

    @Query("SELECT * from ScanDataDM")
    public List<ScanDataDM> getAllScanData();

    /**
     * Offset 0 is the first row; an offset at or past the row count gives no row, so Room returns
     * null.
     */
    @Query("SELECT * from ScanDataDM LIMIT 1 OFFSET :position")
    public ScanDataDM getItemByPosition(int position);
}
