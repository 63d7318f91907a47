/*
 * Room database over seven entity tables at schema version 15, with no schema export. getDatabase
 * hands out one process-wide instance, built on the first call with double-checked locking.
 * Callers reach the tables through the abstract DAO methods that Room implements.
 */
package com.soldanor.dat.dbhelper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.soldanor.dat.dao.BuildingDmDao;
import com.soldanor.dat.dao.DepartmentDmDao;
import com.soldanor.dat.dao.LocationDmDao;
import com.soldanor.dat.dao.ProductDmDao;
import com.soldanor.dat.dao.RoomNoDmDao;
import com.soldanor.dat.dao.ScanDataDmDao;
import com.soldanor.dat.dao.TemplateDmDao;
import com.soldanor.dat.entities.BuildingDm;
import com.soldanor.dat.entities.DepartmentDm;
import com.soldanor.dat.entities.LocationDm;
import com.soldanor.dat.entities.ProductListDm;
import com.soldanor.dat.entities.RoomNoDM;
import com.soldanor.dat.entities.ScanDataDM;
import com.soldanor.dat.entities.TemplateDm;

@Database(entities = {ProductListDm.class, BuildingDm.class, DepartmentDm.class, LocationDm.class,
        ScanDataDM.class, RoomNoDM.class, TemplateDm.class},version = 15,exportSchema = false)
public abstract class DBHelper extends RoomDatabase {

    // Volatile so that a thread seeing it non-null also sees the fully built database.
    private static volatile DBHelper INSTANCE;

    public abstract BuildingDmDao buildingDmDao();
    public abstract ProductDmDao productDmDao();
    public abstract DepartmentDmDao departmentDmDao();
    public abstract LocationDmDao locationDmDao();
    public abstract ScanDataDmDao scanDataDmDao();
    public abstract RoomNoDmDao roomNoDmDao();
    public abstract TemplateDmDao templateDmDao();
    // Lazily built singleton; queries are allowed on the main thread.
    public static DBHelper getDatabase(final Context context) {

        if (INSTANCE == null) {

            synchronized (DBHelper.class) {

                // Checked again under the lock so that two threads racing past the first check
                // build only one database.
                if (INSTANCE == null) {

                    // Using the application context keeps the instance from holding the caller's
                    // Activity or Service.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),DBHelper.class,
                            "dat_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
