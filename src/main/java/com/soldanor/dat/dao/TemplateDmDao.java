/*
 * Declares Room operations on TemplateDm: a bulk insert that replaces conflicting rows, clearing
 * the whole table, and reads of names or full rows sorted by templateName.
 */
package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.TemplateDm;

import java.util.List;

@Dao
public interface TemplateDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TemplateDm> templateDmList);

    @Query("Delete from TemplateDm")
    void deleteAll();

    @Query("SELECT templateName from TemplateDm order by templateName")
    public List<String> getAllNames();

    @Query("SELECT * from TemplateDm order by templateName")
    public List<TemplateDm> getAllTemplate();

}
