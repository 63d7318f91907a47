package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.DepartmentDm;

import java.util.List;

@Dao
public interface DepartmentDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DepartmentDm> departmentDmList);

    @Query("Delete from DepartmentDm")
    void deleteAll();

    /**
     * Sorted like the full rows, so a position in this list is a position in that one.
     */
    @Query("SELECT name from DepartmentDm order by name, departmentID")
    public List<String> getAllNames();

    @Query("SELECT * from DepartmentDm order by name, departmentID")
    public List<DepartmentDm> getAllDepartments();

}
