/*
 * Calls the Room DAOs of DBHelper directly, with no server. The first test replaces each
 * master-data table with deleteAll then insertAll. It checks that getAllNames and the full row
 * lists come back in the same name order, so a spinner position maps to the right id. The second
 * test stores offline scans and checks that each insert gets its own generated id. ids() reads
 * stored ids with raw SQL for tables whose rows the test does not load through a DAO.
 */
package com.soldanor.dat.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.soldanor.dat.entities.BuildingDm;
import com.soldanor.dat.entities.DepartmentDm;
import com.soldanor.dat.entities.LocationDm;
import com.soldanor.dat.entities.ProductListDm;
import com.soldanor.dat.entities.RoomNoDM;
import com.soldanor.dat.entities.ScanDataDM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The database is opened with the Robolectric application as its context, once per test
     * instance.
     */
    private final DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void masterDataCacheIsReplacedAndListsLineUp() {
        // A stale row from an earlier sync must be gone after deleteAll + insertAll.
        db.locationDmDao().insertAll(Arrays.asList(location(99, "Old")));

        db.locationDmDao().deleteAll();
        // Two locations share the name "Büro" (ids 2 and 3). This checks that names and ids stay
        // aligned by position even when names repeat.
        db.locationDmDao().insertAll(Arrays.asList(location(1, "Lager"), location(2, "Büro"), location(3, "Büro")));
        db.departmentDmDao().deleteAll();
        db.departmentDmDao().insertAll(Arrays.asList(department(7, "Werkstatt"), department(4, "Einkauf")));
        db.productDmDao().deleteAll();
        db.productDmDao().insertAll(Arrays.asList(product(5, "Schrauber"), product(6, "Bohrer")));
        db.buildingDmDao().deleteAll();
        db.buildingDmDao().insertAll(Arrays.asList(building(12, "Halle B"), building(10, "Halle A")));
        db.roomNoDmDao().deleteAll();
        db.roomNoDmDao().insertAll(Arrays.asList(room(31, "R2"), room(30, "R1")));

        // Spinners show getAllNames and take the id from the same position of the row list.
        List<String> locationIds = new ArrayList<>();
        List<String> locationNames = new ArrayList<>();
        for (LocationDm l : db.locationDmDao().getAllLocations()) {
            locationIds.add(l.getLocationID() + "");
            locationNames.add(l.getLocationName());
        }
        // Rows are sorted by name: "Lager" (id 1) was inserted first but comes last. The two
        // "Büro" rows keep ids 2 then 3, which is exactly what the id check below expects.
        assertEquals(Arrays.asList("Büro", "Büro", "Lager"), db.locationDmDao().getAllNames());
        assertEquals(db.locationDmDao().getAllNames(), locationNames);
        assertEquals(Arrays.asList("2", "3", "1"), locationIds);

        assertEquals(Arrays.asList("Einkauf", "Werkstatt"), db.departmentDmDao().getAllNames());
        // "Einkauf" (id 4) sorts before "Werkstatt" (id 7), so it is row 0 even though it was
        // inserted second.
        assertEquals(4, db.departmentDmDao().getAllDepartments().get(0).getDepartmentID());
        assertEquals("Werkstatt", db.departmentDmDao().getAllDepartments().get(1).getName());

        assertEquals(Arrays.asList("Bohrer", "Schrauber"), db.productDmDao().getAllNames());
        // "Bohrer" (id 6) sorts before "Schrauber" (id 5), so row 0 has id 6.
        assertEquals(6, db.productDmDao().getAllProducts().get(0).getProductID());

        assertEquals(Arrays.asList("Halle A", "Halle B"), db.buildingDmDao().getAllNames());
        // ids() orders by id rather than by name. This check therefore confirms that the ids given
        // through setId (10 and 12) were stored as given.
        assertEquals(Arrays.asList(10L, 12L), ids("BuildingDM"));
        assertEquals(Arrays.asList("R1", "R2"), db.roomNoDmDao().getAllNames());
        assertEquals(Arrays.asList(30L, 31L), ids("RoomNoDM"));
    }

    @Test
    public void offlineScansAreKeptUntilDeleted() {
        db.scanDataDmDao().deleteAll();
        ScanDataDM scan = new ScanDataDM();
        scan.setEquipmentNr("EQ-1");
        scan.setRFID("E200|E201");
        scan.setLocationID("3");
        db.scanDataDmDao().insert(scan);
        // The same object is inserted twice with its id left at its default.
        db.scanDataDmDao().insert(scan);

        // id 0 means "assign one": both inserts are kept as separate rows.
        List<ScanDataDM> stored = db.scanDataDmDao().getAllScanData();
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).getId() != stored.get(1).getId());
        // The RFID string is stored and read back exactly as given.
        assertEquals("E200|E201", stored.get(1).getRFID());
        assertEquals("3", stored.get(1).getLocationID());

        db.scanDataDmDao().deleteAll();
        assertEquals(0, db.scanDataDmDao().getAllScanData().size());
    }

    private List<Long> ids(String table) {
        List<Long> ids = new ArrayList<>();
        // The table name is joined into the SQL text, and rows come back in ascending id order.
        // try-with-resources closes the cursor even if reading fails.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT id FROM " + table + " ORDER BY id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /**
     * Each builder sets only the id and the name that the DAO lists and sorts by.
     */
    private static LocationDm location(int id, String name) {
        LocationDm l = new LocationDm();
        l.setLocationID(id);
        l.setLocationName(name);
        return l;
    }

    private static DepartmentDm department(int id, String name) {
        DepartmentDm d = new DepartmentDm();
        d.setDepartmentID(id);
        d.setName(name);
        return d;
    }

    private static ProductListDm product(int id, String name) {
        ProductListDm p = new ProductListDm();
        p.setProductID(id);
        p.setProductItemName(name);
        return p;
    }

    private static BuildingDm building(long id, String name) {
        BuildingDm b = new BuildingDm();
        b.setId(id);
        b.setGebaude_building(name);
        return b;
    }

    private static RoomNoDM room(long id, String name) {
        RoomNoDM r = new RoomNoDM();
        r.setId(id);
        r.setRaumNr_Roomno(name);
        return r;
    }
}
