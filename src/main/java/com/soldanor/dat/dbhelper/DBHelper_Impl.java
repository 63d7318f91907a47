/*
 * Defines a SQLite database of seven tables, for locations, departments, products, room numbers,
 * buildings, templates and scan records, and hands out one lazily created data-access object for
 * each. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates those
 * tables, and installs it as the callback of an open helper built by the configuration's factory.
 * When the database opens, onOpen stores the handle and starts invalidation tracking, so observers
 * of the tables named in createInvalidationTracker hear about writes. clearAllTables empties every
 * table in a single transaction and then compacts the file. The seven table names are repeated in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding, renaming or removing a table means changing all five places together, along with the
 * identity hash.
 */
package com.soldanor.dat.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.soldanor.dat.dao.BuildingDmDao;
import com.soldanor.dat.dao.BuildingDmDao_Impl;
import com.soldanor.dat.dao.DepartmentDmDao;
import com.soldanor.dat.dao.DepartmentDmDao_Impl;
import com.soldanor.dat.dao.LocationDmDao;
import com.soldanor.dat.dao.LocationDmDao_Impl;
import com.soldanor.dat.dao.ProductDmDao;
import com.soldanor.dat.dao.ProductDmDao_Impl;
import com.soldanor.dat.dao.RoomNoDmDao;
import com.soldanor.dat.dao.RoomNoDmDao_Impl;
import com.soldanor.dat.dao.ScanDataDmDao;
import com.soldanor.dat.dao.ScanDataDmDao_Impl;
import com.soldanor.dat.dao.TemplateDmDao;
import com.soldanor.dat.dao.TemplateDmDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind DBHelper. Each DAO field below starts null, is filled at most once by
 * its getter, and is then returned on every later call for the life of this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DBHelper_Impl extends DBHelper {
  // The DAO fields are volatile because their getters read them without a lock. A thread that sees
  // a non-null value is therefore guaranteed to see a fully constructed DAO, not one that another
  // thread is still building.
  private volatile LocationDmDao _locationDmDao;

  private volatile DepartmentDmDao _departmentDmDao;

  private volatile ProductDmDao _productDmDao;

  private volatile RoomNoDmDao _roomNoDmDao;

  private volatile BuildingDmDao _buildingDmDao;

  private volatile TemplateDmDao _templateDmDao;

  private volatile ScanDataDmDao _scanDataDmDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. The two strings passed after the
    // delegate are the hashes that RoomOpenHelper compares against the one stored in
    // room_master_table; if they differ, it treats the file as holding a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Tables whose key is a plain INTEGER NOT NULL primary key, such as LocationDm,
        // DepartmentDm, ProductListDm and TemplateDm, take their ids from the inserted row. IF NOT
        // EXISTS lets this statement run against a file where the table already exists without
        // raising an error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationDm` (`locationID` INTEGER NOT NULL, `shortLocationName` TEXT, `locationName` TEXT, `building` TEXT, `floor` TEXT, `address1` TEXT, `address2` TEXT, `countryID` INTEGER NOT NULL, `stateID` INTEGER NOT NULL, `cityID` INTEGER NOT NULL, `zipcode` TEXT, `companyID` INTEGER NOT NULL, `addedBy` INTEGER NOT NULL, `addedDate` TEXT, `modifiedBy` INTEGER NOT NULL, `modifiedDate` TEXT, `isActive` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `takeOldCatalogue` INTEGER NOT NULL, PRIMARY KEY(`locationID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DepartmentDm` (`departmentID` INTEGER NOT NULL, `code` TEXT, `name` TEXT, `description` TEXT, `companyID` INTEGER NOT NULL, `addedBy` INTEGER NOT NULL, `addedDate` TEXT, `modifiedBy` INTEGER NOT NULL, `modifiedDate` TEXT, `isActive` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`departmentID`))");
        // The table is named ProductListDm, and that exact spelling is also used in validation,
        // invalidation tracking and clearing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductListDm` (`productID` INTEGER NOT NULL, `productItemName` TEXT, `productItemCode` TEXT, `shortDesc` TEXT, `longDesc` TEXT, `accountGroupID` INTEGER NOT NULL, `groupName` TEXT, `assetsGroupID` INTEGER NOT NULL, `assetsSubGroupID` INTEGER NOT NULL, `assetsSubGroupName` TEXT, `assetClassID` INTEGER NOT NULL, `assetsClassName` TEXT, `assetTypeID` INTEGER NOT NULL, `assetTypeName` TEXT, `departmentID` INTEGER NOT NULL, `departmentName` TEXT, `locationName` TEXT, `locationID` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, `categoryName` TEXT, `brandID` INTEGER NOT NULL, `serialNumber` TEXT, `upc` TEXT, `isbn` TEXT, `barcode` TEXT, `basicUnitID` INTEGER NOT NULL, `cost` INTEGER NOT NULL, `supplier` TEXT, `manufacturer` TEXT, `isActive` INTEGER NOT NULL, `companyID` INTEGER NOT NULL, `addedBy` INTEGER NOT NULL, `addedDate` TEXT, `modifiedBy` INTEGER NOT NULL, `modifiedDate` TEXT, PRIMARY KEY(`productID`))");
        // RoomNoDM, BuildingDM and ScanDataDM use AUTOINCREMENT, so SQLite assigns their ids and
        // never reuses one, even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoomNoDM` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raumNr_Roomno` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BuildingDM` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gebaude_building` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateDm` (`assetTemplateID` INTEGER NOT NULL, `templateName` TEXT, PRIMARY KEY(`assetTemplateID`))");
        // Every ScanDataDM column except id is nullable TEXT, including the ones that hold
        // location, department, product and template ids. Those columns are INTEGER in their own
        // tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScanDataDM` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `EquipmentNr` TEXT, `Gebaude_building` TEXT, `RaumNr_Roomno` TEXT, `AssetClassificationID` TEXT, `AddedBy` TEXT, `AddedDate` TEXT, `OperationName` TEXT, `OperatedBy` TEXT, `OperatedOn` TEXT, `OperationFrom` TEXT, `LocationID` TEXT, `DepartmentID` TEXT, `ProductID` TEXT, `AssetTemplateID` TEXT, `RFID` TEXT)");
        // room_master_table holds one row containing the schema's identity hash. The hash written
        // here must be the same string as the first hash passed to the RoomOpenHelper constructor,
        // or the next open will see a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against the fixed id overwrites the row instead of adding a second
        // one, so running this again still leaves exactly one stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '54b2cea0f1b1877fd49e244a143bf8e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocationDm`");
        _db.execSQL("DROP TABLE IF EXISTS `DepartmentDm`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductListDm`");
        _db.execSQL("DROP TABLE IF EXISTS `RoomNoDM`");
        _db.execSQL("DROP TABLE IF EXISTS `BuildingDM`");
        _db.execSQL("DROP TABLE IF EXISTS `TemplateDm`");
        _db.execSQL("DROP TABLE IF EXISTS `ScanDataDM`");
        // mCallbacks is null when no callbacks were registered, so the null check skips
        // notification entirely. The indexed loop notifies callbacks in the order they were
        // registered, and each is told that its data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before callbacks
        // run, because both of those may go through this database object, which needs the open
        // connection to be in place.
        mDatabase = _db;
        // Sets up the tracking needed to detect writes to the tables listed in
        // createInvalidationTracker. Without this step, observers of those tables would not be
        // notified of changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs. None of the seven tables
        // is a full-text table, so there are normally no such triggers to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The 19 is only the initial map capacity; it matches LocationDm's column count. The
        // columns are keyed by name, so the order of the put calls does not matter.
        final HashMap<String, TableInfo.Column> _columnsLocationDm = new HashMap<String, TableInfo.Column>(19);
        // locationID: true marks it NOT NULL, and 1 makes it the first and only primary-key
        // column. This matches PRIMARY KEY(`locationID`) in the CREATE statement.
        _columnsLocationDm.put("locationID", new TableInfo.Column("locationID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // For nullable TEXT columns such as this one, false means nullable and 0 means the column
        // is outside the primary key.
        _columnsLocationDm.put("shortLocationName", new TableInfo.Column("shortLocationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("building", new TableInfo.Column("building", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("floor", new TableInfo.Column("floor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("address1", new TableInfo.Column("address1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("countryID", new TableInfo.Column("countryID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("stateID", new TableInfo.Column("stateID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("cityID", new TableInfo.Column("cityID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("zipcode", new TableInfo.Column("zipcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("addedBy", new TableInfo.Column("addedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("addedDate", new TableInfo.Column("addedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("modifiedBy", new TableInfo.Column("modifiedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationDm.put("takeOldCatalogue", new TableInfo.Column("takeOldCatalogue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that no foreign keys or indices are expected on this table. The same
        // holds for all seven tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationDm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationDm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationDm = new TableInfo("LocationDm", _columnsLocationDm, _foreignKeysLocationDm, _indicesLocationDm);
        // Reads the live table's definition from the open database, so validation reflects what is
        // actually in the file rather than what the CREATE statements would produce.
        final TableInfo _existingLocationDm = TableInfo.read(_db, "LocationDm");
        if (! _infoLocationDm.equals(_existingLocationDm)) {
          // The failure message names the table and its entity class and prints both the expected
          // and the found definitions, which makes it possible to see which column differs.
          return new RoomOpenHelper.ValidationResult(false, "LocationDm(com.soldanor.dat.entities.LocationDm).\n"
                  + " Expected:\n" + _infoLocationDm + "\n"
                  + " Found:\n" + _existingLocationDm);
        }
        // DepartmentDm has 11 columns; departmentID is its only key column.
        final HashMap<String, TableInfo.Column> _columnsDepartmentDm = new HashMap<String, TableInfo.Column>(11);
        _columnsDepartmentDm.put("departmentID", new TableInfo.Column("departmentID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("addedBy", new TableInfo.Column("addedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("addedDate", new TableInfo.Column("addedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("modifiedBy", new TableInfo.Column("modifiedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartmentDm.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartmentDm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartmentDm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartmentDm = new TableInfo("DepartmentDm", _columnsDepartmentDm, _foreignKeysDepartmentDm, _indicesDepartmentDm);
        final TableInfo _existingDepartmentDm = TableInfo.read(_db, "DepartmentDm");
        if (! _infoDepartmentDm.equals(_existingDepartmentDm)) {
          return new RoomOpenHelper.ValidationResult(false, "DepartmentDm(com.soldanor.dat.entities.DepartmentDm).\n"
                  + " Expected:\n" + _infoDepartmentDm + "\n"
                  + " Found:\n" + _existingDepartmentDm);
        }
        // ProductListDm has 35 columns, the most of any table. A change to any one of them, such
        // as a type or a NOT NULL flag, must be made both here and in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsProductListDm = new HashMap<String, TableInfo.Column>(35);
        _columnsProductListDm.put("productID", new TableInfo.Column("productID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("productItemName", new TableInfo.Column("productItemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("productItemCode", new TableInfo.Column("productItemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("shortDesc", new TableInfo.Column("shortDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("longDesc", new TableInfo.Column("longDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("accountGroupID", new TableInfo.Column("accountGroupID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetsGroupID", new TableInfo.Column("assetsGroupID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetsSubGroupID", new TableInfo.Column("assetsSubGroupID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetsSubGroupName", new TableInfo.Column("assetsSubGroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetClassID", new TableInfo.Column("assetClassID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetsClassName", new TableInfo.Column("assetsClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetTypeID", new TableInfo.Column("assetTypeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("assetTypeName", new TableInfo.Column("assetTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("departmentID", new TableInfo.Column("departmentID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("locationID", new TableInfo.Column("locationID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("categoryID", new TableInfo.Column("categoryID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("brandID", new TableInfo.Column("brandID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("upc", new TableInfo.Column("upc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("basicUnitID", new TableInfo.Column("basicUnitID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cost is expected to be INTEGER NOT NULL, the same as in the CREATE statement.
        _columnsProductListDm.put("cost", new TableInfo.Column("cost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("supplier", new TableInfo.Column("supplier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("addedBy", new TableInfo.Column("addedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("addedDate", new TableInfo.Column("addedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("modifiedBy", new TableInfo.Column("modifiedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductListDm.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductListDm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductListDm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductListDm = new TableInfo("ProductListDm", _columnsProductListDm, _foreignKeysProductListDm, _indicesProductListDm);
        final TableInfo _existingProductListDm = TableInfo.read(_db, "ProductListDm");
        if (! _infoProductListDm.equals(_existingProductListDm)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductListDm(com.soldanor.dat.entities.ProductListDm).\n"
                  + " Expected:\n" + _infoProductListDm + "\n"
                  + " Found:\n" + _existingProductListDm);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomNoDM = new HashMap<String, TableInfo.Column>(2);
        // id is expected as INTEGER NOT NULL at key position 1. The CREATE statement's
        // AUTOINCREMENT does not appear in this column description.
        _columnsRoomNoDM.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomNoDM.put("raumNr_Roomno", new TableInfo.Column("raumNr_Roomno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomNoDM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomNoDM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomNoDM = new TableInfo("RoomNoDM", _columnsRoomNoDM, _foreignKeysRoomNoDM, _indicesRoomNoDM);
        final TableInfo _existingRoomNoDM = TableInfo.read(_db, "RoomNoDM");
        if (! _infoRoomNoDM.equals(_existingRoomNoDM)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomNoDM(com.soldanor.dat.entities.RoomNoDM).\n"
                  + " Expected:\n" + _infoRoomNoDM + "\n"
                  + " Found:\n" + _existingRoomNoDM);
        }
        final HashMap<String, TableInfo.Column> _columnsBuildingDM = new HashMap<String, TableInfo.Column>(2);
        // BuildingDM follows the same two-column shape as RoomNoDM: an id key and one nullable
        // text column.
        _columnsBuildingDM.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDM.put("gebaude_building", new TableInfo.Column("gebaude_building", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuildingDM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuildingDM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuildingDM = new TableInfo("BuildingDM", _columnsBuildingDM, _foreignKeysBuildingDM, _indicesBuildingDM);
        final TableInfo _existingBuildingDM = TableInfo.read(_db, "BuildingDM");
        if (! _infoBuildingDM.equals(_existingBuildingDM)) {
          return new RoomOpenHelper.ValidationResult(false, "BuildingDM(com.soldanor.dat.entities.BuildingDM).\n"
                  + " Expected:\n" + _infoBuildingDM + "\n"
                  + " Found:\n" + _existingBuildingDM);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplateDm = new HashMap<String, TableInfo.Column>(2);
        // TemplateDm's key, assetTemplateID, is supplied by the inserted row rather than
        // generated, matching its CREATE statement.
        _columnsTemplateDm.put("assetTemplateID", new TableInfo.Column("assetTemplateID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDm.put("templateName", new TableInfo.Column("templateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateDm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateDm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateDm = new TableInfo("TemplateDm", _columnsTemplateDm, _foreignKeysTemplateDm, _indicesTemplateDm);
        final TableInfo _existingTemplateDm = TableInfo.read(_db, "TemplateDm");
        if (! _infoTemplateDm.equals(_existingTemplateDm)) {
          return new RoomOpenHelper.ValidationResult(false, "TemplateDm(com.soldanor.dat.entities.TemplateDm).\n"
                  + " Expected:\n" + _infoTemplateDm + "\n"
                  + " Found:\n" + _existingTemplateDm);
        }
        // ScanDataDM has 16 columns: the generated id, followed by 15 nullable TEXT columns whose
        // names start with capital letters, exactly as spelled in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsScanDataDM = new HashMap<String, TableInfo.Column>(16);
        _columnsScanDataDM.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("EquipmentNr", new TableInfo.Column("EquipmentNr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("Gebaude_building", new TableInfo.Column("Gebaude_building", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("RaumNr_Roomno", new TableInfo.Column("RaumNr_Roomno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("AssetClassificationID", new TableInfo.Column("AssetClassificationID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("AddedBy", new TableInfo.Column("AddedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("AddedDate", new TableInfo.Column("AddedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("OperationName", new TableInfo.Column("OperationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("OperatedBy", new TableInfo.Column("OperatedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("OperatedOn", new TableInfo.Column("OperatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("OperationFrom", new TableInfo.Column("OperationFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("LocationID", new TableInfo.Column("LocationID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("DepartmentID", new TableInfo.Column("DepartmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("ProductID", new TableInfo.Column("ProductID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("AssetTemplateID", new TableInfo.Column("AssetTemplateID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanDataDM.put("RFID", new TableInfo.Column("RFID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanDataDM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanDataDM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanDataDM = new TableInfo("ScanDataDM", _columnsScanDataDM, _foreignKeysScanDataDM, _indicesScanDataDM);
        final TableInfo _existingScanDataDM = TableInfo.read(_db, "ScanDataDM");
        if (! _infoScanDataDM.equals(_existingScanDataDM)) {
          return new RoomOpenHelper.ValidationResult(false, "ScanDataDM(com.soldanor.dat.entities.ScanDataDM).\n"
                  + " Expected:\n" + _infoScanDataDM + "\n"
                  + " Found:\n" + _existingScanDataDM);
        }
        // This line is reached only when all seven tables match, and it lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "54b2cea0f1b1877fd49e244a143bf8e7", "92f47454f6abcdb6e01ac86e5da0fbfb");
    // The file name comes from the configuration, and the callback built above is attached, so
    // creating, validating and opening all go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite implementation backs the
    // helper. This method only describes the helper it should build.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocationDm","DepartmentDm","ProductListDm","RoomNoDM","BuildingDM","TemplateDm","ScanDataDM");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes run in one transaction, so either every table is emptied or, if one
      // statement throws, none of them is.
      super.beginTransaction();
      // A DELETE without WHERE does not reset AUTOINCREMENT counters. For example, if the highest
      // ScanDataDM id ever used was 57, the next insert after clearing still gets 58.
      _db.execSQL("DELETE FROM `LocationDm`");
      _db.execSQL("DELETE FROM `DepartmentDm`");
      _db.execSQL("DELETE FROM `ProductListDm`");
      _db.execSQL("DELETE FROM `RoomNoDM`");
      _db.execSQL("DELETE FROM `BuildingDM`");
      _db.execSQL("DELETE FROM `TemplateDm`");
      _db.execSQL("DELETE FROM `ScanDataDM`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so that a failed delete rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
      // The full checkpoint moves logged pages into the main file before compaction. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction only closed the inner level, so compaction is skipped and the space is not
      // reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDmDao.class, LocationDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepartmentDmDao.class, DepartmentDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDmDao.class, ProductDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomNoDmDao.class, RoomNoDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BuildingDmDao.class, BuildingDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDmDao.class, TemplateDmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScanDataDmDao.class, ScanDataDmDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public LocationDmDao locationDmDao() {
    if (_locationDmDao != null) {
      return _locationDmDao;
    } else {
      synchronized(this) {
        if(_locationDmDao == null) {
          // The DAO is given this database, so its queries run through this object's open helper
          // and invalidation tracker.
          _locationDmDao = new LocationDmDao_Impl(this);
        }
        return _locationDmDao;
      }
    }
  }

  @Override
  public DepartmentDmDao departmentDmDao() {
    if (_departmentDmDao != null) {
      return _departmentDmDao;
    } else {
      synchronized(this) {
        if(_departmentDmDao == null) {
          _departmentDmDao = new DepartmentDmDao_Impl(this);
        }
        return _departmentDmDao;
      }
    }
  }

  @Override
  public ProductDmDao productDmDao() {
    if (_productDmDao != null) {
      return _productDmDao;
    } else {
      synchronized(this) {
        if(_productDmDao == null) {
          _productDmDao = new ProductDmDao_Impl(this);
        }
        return _productDmDao;
      }
    }
  }

  @Override
  public RoomNoDmDao roomNoDmDao() {
    if (_roomNoDmDao != null) {
      return _roomNoDmDao;
    } else {
      synchronized(this) {
        if(_roomNoDmDao == null) {
          _roomNoDmDao = new RoomNoDmDao_Impl(this);
        }
        return _roomNoDmDao;
      }
    }
  }

  @Override
  public BuildingDmDao buildingDmDao() {
    if (_buildingDmDao != null) {
      return _buildingDmDao;
    } else {
      synchronized(this) {
        if(_buildingDmDao == null) {
          _buildingDmDao = new BuildingDmDao_Impl(this);
        }
        return _buildingDmDao;
      }
    }
  }

  @Override
  public TemplateDmDao templateDmDao() {
    if (_templateDmDao != null) {
      return _templateDmDao;
    } else {
      synchronized(this) {
        if(_templateDmDao == null) {
          _templateDmDao = new TemplateDmDao_Impl(this);
        }
        return _templateDmDao;
      }
    }
  }

  @Override
  public ScanDataDmDao scanDataDmDao() {
    if (_scanDataDmDao != null) {
      return _scanDataDmDao;
    } else {
      synchronized(this) {
        if(_scanDataDmDao == null) {
          _scanDataDmDao = new ScanDataDmDao_Impl(this);
        }
        return _scanDataDmDao;
      }
    }
  }
}
