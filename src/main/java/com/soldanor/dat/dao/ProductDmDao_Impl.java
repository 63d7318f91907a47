/*
 * Stores and reads ProductListDm rows in a SQLite table through Room, using the database handed to
 * the constructor. The constructor builds two reusable helpers: an insert adapter that binds all
 * 35 entity fields by position, and a single shared DELETE statement. insertAll and deleteAll run
 * their writes inside a transaction on that same database. getAllNames, getAllProducts,
 * getItemByName and getItemById take a pooled query, run it, and copy cursor rows into Strings or
 * new ProductListDm objects. Every read closes its cursor and releases its pooled query in a
 * finally block, and every public method first calls Room's assertNotSuspendingTransaction guard.
 */
package com.soldanor.dat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldanor.dat.entities.ProductListDm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDmDao_Impl implements ProductDmDao {
  /**
   * The one database every statement and query in this class runs against. The insert adapter and
   * delete statement are built from this same object, so their writes join the transactions that
   * insertAll and deleteAll open on it.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insertAll call. It pairs the SQL text
   * returned by createQuery with the positional binding in bind, so the column list and the
   * parameter indexes must always change together.
   */
  private final EntityInsertionAdapter<ProductListDm> __insertionAdapterOfProductListDm;

  /**
   * One compiled DELETE that deleteAll borrows with acquire and hands back with release on each
   * call. Every acquire needs a matching release, which deleteAll does in its finally block so the
   * statement returns even after a failure.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and builds the two helper objects. No SQL runs here, so an instance
   * can be created before any table access happens.
   */
  public ProductDmDao_Impl(RoomDatabase database) {
    this.__db = database;
    // An anonymous adapter that supplies the INSERT text and fills its 35 placeholders from one
    // entity at a time. It is shared across calls and is not rebuilt per insert.
    this.__insertionAdapterOfProductListDm = new EntityInsertionAdapter<ProductListDm>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, ProductListDm value) {
        // Parameter indexes 1 to 35 follow the column order in createQuery exactly. For example,
        // index 17 is locationName and index 18 is locationID, which is the reverse of the pattern
        // used for the other id/name pairs. Adding or moving a column means shifting every later
        // index here and in the query.
        statement.bindLong(1, value.getProductID());
        // String fields check for null and bind SQL NULL, because bindString does not accept null.
        // An entity with no name is therefore stored with a NULL productItemName rather than
        // failing.
        if (value.getProductItemName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProductItemName());
        }
        if (value.getProductItemCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getProductItemCode());
        }
        if (value.getShortDesc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getShortDesc());
        }
        if (value.getLongDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLongDesc());
        }
        // Numeric fields go straight through bindLong with no null branch. Rows written by this
        // adapter always carry a number in these columns, never NULL.
        statement.bindLong(6, value.getAccountGroupID());
        if (value.getGroupName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getGroupName());
        }
        // The group and subgroup ids are bound separately at 8 and 9, and only the subgroup has a
        // name column (10). No group name for the asset group is stored here.
        statement.bindLong(8, value.getAssetsGroupID());
        statement.bindLong(9, value.getAssetsSubGroupID());
        if (value.getAssetsSubGroupName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getAssetsSubGroupName());
        }
        // The getter pairs differ in spelling: assetClassID at 11 but assetsClassName at 12. The
        // column names in createQuery match these getters one for one, so renaming either side
        // must keep them aligned.
        statement.bindLong(11, value.getAssetClassID());
        if (value.getAssetsClassName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getAssetsClassName());
        }
        statement.bindLong(13, value.getAssetTypeID());
        if (value.getAssetTypeName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getAssetTypeName());
        }
        // The department id at 15 is followed by its name at 16. This must match the departmentID
        // and departmentName order in the column list.
        statement.bindLong(15, value.getDepartmentID());
        if (value.getDepartmentName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getDepartmentName());
        }
        // The name is bound before the id here (17 then 18), mirroring locationName preceding
        // locationID in createQuery.
        if (value.getLocationName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getLocationName());
        }
        statement.bindLong(18, value.getLocationID());
        statement.bindLong(19, value.getCategoryID());
        if (value.getCategoryName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getCategoryName());
        }
        // brandID is stored with no brand name column. Only the numeric id is persisted for brand.
        statement.bindLong(21, value.getBrandID());
        // serialNumber, upc, isbn and barcode at 22 to 25 are stored as text exactly as given.
        // Leading zeros or formatting in these codes survive, because no numeric conversion
        // happens.
        if (value.getSerialNumber() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getSerialNumber());
        }
        if (value.getUpc() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getUpc());
        }
        if (value.getIsbn() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getIsbn());
        }
        if (value.getBarcode() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getBarcode());
        }
        statement.bindLong(26, value.getBasicUnitID());
        // cost is bound as a whole number through bindLong and read back with getInt in the
        // readers, so it is stored as an integer value, not as text or a real.
        statement.bindLong(27, value.getCost());
        if (value.getSupplier() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getSupplier());
        }
        if (value.getManufacturer() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, value.getManufacturer());
        }
        // isActive is written as a number and read back with getInt. No boolean conversion happens
        // in either direction, so callers see exactly the integer they stored.
        statement.bindLong(30, value.getIsActive());
        statement.bindLong(31, value.getCompanyID());
        statement.bindLong(32, value.getAddedBy());
        // The dates are plain strings. SQLite stores them as given, so any sorting or comparison
        // on them in SQL would be textual, not chronological.
        if (value.getAddedDate() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.getAddedDate());
        }
        // modifiedBy at 34 and modifiedDate at 35 are the last two placeholders. The VALUES list
        // must keep exactly 35 question marks to match.
        statement.bindLong(34, value.getModifiedBy());
        if (value.getModifiedDate() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, value.getModifiedDate());
        }
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that collides with an existing row on a uniqueness
        // constraint replaces that row instead of raising an error. Calling insertAll again with
        // an already stored product overwrites it.
        return "INSERT OR REPLACE INTO `ProductListDm` (`productID`,`productItemName`,`productItemCode`,`shortDesc`,`longDesc`,`accountGroupID`,`groupName`,`assetsGroupID`,`assetsSubGroupID`,`assetsSubGroupName`,`assetClassID`,`assetsClassName`,`assetTypeID`,`assetTypeName`,`departmentID`,`departmentName`,`locationName`,`locationID`,`categoryID`,`categoryName`,`brandID`,`serialNumber`,`upc`,`isbn`,`barcode`,`basicUnitID`,`cost`,`supplier`,`manufacturer`,`isActive`,`companyID`,`addedBy`,`addedDate`,`modifiedBy`,`modifiedDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The shared statement that deleteAll uses. It is compiled from the text below and reused
    // across calls rather than rebuilt each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so executing it empties the whole ProductListDm table.
        final String _query = "Delete from ProductListDm";
        return _query;
      }
    };
  }

  /**
   * Writes every entity in the list through the insert adapter inside one transaction, so a batch
   * is kept whole or not at all.
   */
  @Override
  public void insertAll(final List<ProductListDm> productListDmList) {
    // Room's guard against making this blocking call from inside a suspending transaction. It runs
    // before any database work starts.
    __db.assertNotSuspendingTransaction();
    // All inserts share one transaction. If the second of three entities throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back the first as well.
    __db.beginTransaction();
    try {
      // The adapter binds and executes each element in turn through the INSERT OR REPLACE
      // statement. With an empty list nothing is executed and the transaction commits with no
      // change.
      __insertionAdapterOfProductListDm.insert(productListDmList);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. It commits only when setTransactionSuccessful was
      // reached, and otherwise rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Removes every product row inside a transaction, using the shared DELETE statement acquired for
   * the length of the call.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and given back in finally after
    // endTransaction, so it is released whatever happens in between.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, but that count is dropped here.
      // Callers cannot tell whether the table was already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement lets the next deleteAll reuse the same compiled DELETE.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns only the productItemName column of every row, sorted by that name.
   */
  @Override
  public List<String> getAllNames() {
    // SQLite sorts NULL before any text in ascending order, so rows with no name come first in the
    // result.
    final String _sql = "SELECT productItemName from ProductListDm order by productItemName";
    // A pooled query with zero bind arguments. It must be released after use, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized to the row count. An empty table yields an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL name is added as a null entry rather than skipped, so the list size always equals
        // the number of rows.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool. It runs after closing the cursor that
      // was read from it.
      _statement.release();
    }
  }

  /**
   * Loads every row as a full ProductListDm, ordered by productItemName, using the same
   * column-to-setter mapping as the other entity readers.
   */
  @Override
  public List<ProductListDm> getAllProducts() {
    // SELECT * returns columns in table order, which is why the code below locates each one by
    // name instead of by position.
    final String _sql = "SELECT * from ProductListDm order by productItemName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop, and reused for every row. If any
      // named column is absent from the result, getColumnIndexOrThrow throws and the method fails
      // before reading any row.
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfProductItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemName");
      final int _cursorIndexOfProductItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemCode");
      final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "longDesc");
      final int _cursorIndexOfAccountGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "accountGroupID");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfAssetsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsGroupID");
      final int _cursorIndexOfAssetsSubGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupID");
      final int _cursorIndexOfAssetsSubGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupName");
      final int _cursorIndexOfAssetClassID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetClassID");
      final int _cursorIndexOfAssetsClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsClassName");
      final int _cursorIndexOfAssetTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeID");
      final int _cursorIndexOfAssetTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeName");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "locationID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfBasicUnitID = CursorUtil.getColumnIndexOrThrow(_cursor, "basicUnitID");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfSupplier = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "addedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedBy");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      // Sized to the cursor's row count. The result is an empty list, not null, when the table has
      // no rows.
      final List<ProductListDm> _result = new ArrayList<ProductListDm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductListDm _item;
        // Every row gets a fresh entity built with the no-argument constructor and filled through
        // setters. Returned objects are therefore independent of the cursor once it is closed.
        _item = new ProductListDm();
        // Numeric columns are read with getInt and no null check, so a NULL stored there comes
        // back as 0 in the entity.
        _item.setProductID(_cursor.getInt(_cursorIndexOfProductID));
        // Text columns test isNull first and pass null to the setter, so a missing value stays
        // null instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfProductItemName)) {
          _item.setProductItemName(null);
        } else {
          _item.setProductItemName(_cursor.getString(_cursorIndexOfProductItemName));
        }
        if (_cursor.isNull(_cursorIndexOfProductItemCode)) {
          _item.setProductItemCode(null);
        } else {
          _item.setProductItemCode(_cursor.getString(_cursorIndexOfProductItemCode));
        }
        if (_cursor.isNull(_cursorIndexOfShortDesc)) {
          _item.setShortDesc(null);
        } else {
          _item.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
        }
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _item.setLongDesc(null);
        } else {
          _item.setLongDesc(_cursor.getString(_cursorIndexOfLongDesc));
        }
        _item.setAccountGroupID(_cursor.getInt(_cursorIndexOfAccountGroupID));
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.setGroupName(null);
        } else {
          _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        }
        _item.setAssetsGroupID(_cursor.getInt(_cursorIndexOfAssetsGroupID));
        _item.setAssetsSubGroupID(_cursor.getInt(_cursorIndexOfAssetsSubGroupID));
        if (_cursor.isNull(_cursorIndexOfAssetsSubGroupName)) {
          _item.setAssetsSubGroupName(null);
        } else {
          _item.setAssetsSubGroupName(_cursor.getString(_cursorIndexOfAssetsSubGroupName));
        }
        _item.setAssetClassID(_cursor.getInt(_cursorIndexOfAssetClassID));
        if (_cursor.isNull(_cursorIndexOfAssetsClassName)) {
          _item.setAssetsClassName(null);
        } else {
          _item.setAssetsClassName(_cursor.getString(_cursorIndexOfAssetsClassName));
        }
        _item.setAssetTypeID(_cursor.getInt(_cursorIndexOfAssetTypeID));
        if (_cursor.isNull(_cursorIndexOfAssetTypeName)) {
          _item.setAssetTypeName(null);
        } else {
          _item.setAssetTypeName(_cursor.getString(_cursorIndexOfAssetTypeName));
        }
        _item.setDepartmentID(_cursor.getInt(_cursorIndexOfDepartmentID));
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _item.setDepartmentName(null);
        } else {
          _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        }
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _item.setLocationName(null);
        } else {
          _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
        }
        _item.setLocationID(_cursor.getInt(_cursorIndexOfLocationID));
        _item.setCategoryID(_cursor.getInt(_cursorIndexOfCategoryID));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategoryName(null);
        } else {
          _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        }
        _item.setBrandID(_cursor.getInt(_cursorIndexOfBrandID));
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _item.setSerialNumber(null);
        } else {
          _item.setSerialNumber(_cursor.getString(_cursorIndexOfSerialNumber));
        }
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _item.setUpc(null);
        } else {
          _item.setUpc(_cursor.getString(_cursorIndexOfUpc));
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _item.setIsbn(null);
        } else {
          _item.setIsbn(_cursor.getString(_cursorIndexOfIsbn));
        }
        if (_cursor.isNull(_cursorIndexOfBarcode)) {
          _item.setBarcode(null);
        } else {
          _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        }
        _item.setBasicUnitID(_cursor.getInt(_cursorIndexOfBasicUnitID));
        // cost is read as an int, matching the whole-number bindLong used when it was written.
        _item.setCost(_cursor.getInt(_cursorIndexOfCost));
        if (_cursor.isNull(_cursorIndexOfSupplier)) {
          _item.setSupplier(null);
        } else {
          _item.setSupplier(_cursor.getString(_cursorIndexOfSupplier));
        }
        if (_cursor.isNull(_cursorIndexOfManufacturer)) {
          _item.setManufacturer(null);
        } else {
          _item.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
        }
        _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _item.setCompanyID(_cursor.getInt(_cursorIndexOfCompanyID));
        _item.setAddedBy(_cursor.getInt(_cursorIndexOfAddedBy));
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _item.setAddedDate(null);
        } else {
          _item.setAddedDate(_cursor.getString(_cursorIndexOfAddedDate));
        }
        _item.setModifiedBy(_cursor.getInt(_cursorIndexOfModifiedBy));
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _item.setModifiedDate(null);
        } else {
          _item.setModifiedDate(_cursor.getString(_cursorIndexOfModifiedDate));
        }
        // Rows are appended in cursor order, which the ORDER BY clause makes alphabetical by
        // productItemName, with null names first.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor in finally frees its window even if a getter or setter throws partway
      // through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose productItemName equals the argument exactly, as full entities. The
   * result is a list because nothing in this query limits it to one match.
   */
  @Override
  public List<ProductListDm> getItemByName(final String ProductName) {
    // Plain equality under SQLite's default comparison is case-sensitive. Searching "Chair" does
    // not match "chair", and there is no ORDER BY, so row order is not defined.
    final String _sql = "SELECT * from ProductListDm WHERE productItemName = ?";
    // One bind slot is reserved for the name. The pooled query is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and productItemName = NULL is never true in SQL. Passing
    // null therefore returns an empty list, even when rows with a null name exist.
    if (ProductName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ProductName);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs only after the argument is bound. Reading starts from the cursor returned
    // here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name column lookup as getAllProducts. It throws if the table lacks any of the
      // 35 expected columns.
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfProductItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemName");
      final int _cursorIndexOfProductItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemCode");
      final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "longDesc");
      final int _cursorIndexOfAccountGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "accountGroupID");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfAssetsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsGroupID");
      final int _cursorIndexOfAssetsSubGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupID");
      final int _cursorIndexOfAssetsSubGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupName");
      final int _cursorIndexOfAssetClassID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetClassID");
      final int _cursorIndexOfAssetsClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsClassName");
      final int _cursorIndexOfAssetTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeID");
      final int _cursorIndexOfAssetTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeName");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "locationID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfBasicUnitID = CursorUtil.getColumnIndexOrThrow(_cursor, "basicUnitID");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfSupplier = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "addedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedBy");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      // Pre-sized to the match count. When no row matches, the caller gets an empty list, not
      // null.
      final List<ProductListDm> _result = new ArrayList<ProductListDm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductListDm _item;
        _item = new ProductListDm();
        // The mapping below repeats getAllProducts field for field, including 0 for NULL numeric
        // columns and null for NULL text. A change to one reader's mapping needs the same change
        // in all three.
        _item.setProductID(_cursor.getInt(_cursorIndexOfProductID));
        if (_cursor.isNull(_cursorIndexOfProductItemName)) {
          _item.setProductItemName(null);
        } else {
          _item.setProductItemName(_cursor.getString(_cursorIndexOfProductItemName));
        }
        if (_cursor.isNull(_cursorIndexOfProductItemCode)) {
          _item.setProductItemCode(null);
        } else {
          _item.setProductItemCode(_cursor.getString(_cursorIndexOfProductItemCode));
        }
        if (_cursor.isNull(_cursorIndexOfShortDesc)) {
          _item.setShortDesc(null);
        } else {
          _item.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
        }
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _item.setLongDesc(null);
        } else {
          _item.setLongDesc(_cursor.getString(_cursorIndexOfLongDesc));
        }
        _item.setAccountGroupID(_cursor.getInt(_cursorIndexOfAccountGroupID));
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.setGroupName(null);
        } else {
          _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        }
        _item.setAssetsGroupID(_cursor.getInt(_cursorIndexOfAssetsGroupID));
        _item.setAssetsSubGroupID(_cursor.getInt(_cursorIndexOfAssetsSubGroupID));
        if (_cursor.isNull(_cursorIndexOfAssetsSubGroupName)) {
          _item.setAssetsSubGroupName(null);
        } else {
          _item.setAssetsSubGroupName(_cursor.getString(_cursorIndexOfAssetsSubGroupName));
        }
        _item.setAssetClassID(_cursor.getInt(_cursorIndexOfAssetClassID));
        if (_cursor.isNull(_cursorIndexOfAssetsClassName)) {
          _item.setAssetsClassName(null);
        } else {
          _item.setAssetsClassName(_cursor.getString(_cursorIndexOfAssetsClassName));
        }
        _item.setAssetTypeID(_cursor.getInt(_cursorIndexOfAssetTypeID));
        if (_cursor.isNull(_cursorIndexOfAssetTypeName)) {
          _item.setAssetTypeName(null);
        } else {
          _item.setAssetTypeName(_cursor.getString(_cursorIndexOfAssetTypeName));
        }
        _item.setDepartmentID(_cursor.getInt(_cursorIndexOfDepartmentID));
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _item.setDepartmentName(null);
        } else {
          _item.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        }
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _item.setLocationName(null);
        } else {
          _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
        }
        _item.setLocationID(_cursor.getInt(_cursorIndexOfLocationID));
        _item.setCategoryID(_cursor.getInt(_cursorIndexOfCategoryID));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategoryName(null);
        } else {
          _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        }
        _item.setBrandID(_cursor.getInt(_cursorIndexOfBrandID));
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _item.setSerialNumber(null);
        } else {
          _item.setSerialNumber(_cursor.getString(_cursorIndexOfSerialNumber));
        }
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _item.setUpc(null);
        } else {
          _item.setUpc(_cursor.getString(_cursorIndexOfUpc));
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _item.setIsbn(null);
        } else {
          _item.setIsbn(_cursor.getString(_cursorIndexOfIsbn));
        }
        if (_cursor.isNull(_cursorIndexOfBarcode)) {
          _item.setBarcode(null);
        } else {
          _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        }
        _item.setBasicUnitID(_cursor.getInt(_cursorIndexOfBasicUnitID));
        _item.setCost(_cursor.getInt(_cursorIndexOfCost));
        if (_cursor.isNull(_cursorIndexOfSupplier)) {
          _item.setSupplier(null);
        } else {
          _item.setSupplier(_cursor.getString(_cursorIndexOfSupplier));
        }
        if (_cursor.isNull(_cursorIndexOfManufacturer)) {
          _item.setManufacturer(null);
        } else {
          _item.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
        }
        _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _item.setCompanyID(_cursor.getInt(_cursorIndexOfCompanyID));
        _item.setAddedBy(_cursor.getInt(_cursorIndexOfAddedBy));
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _item.setAddedDate(null);
        } else {
          _item.setAddedDate(_cursor.getString(_cursorIndexOfAddedDate));
        }
        _item.setModifiedBy(_cursor.getInt(_cursorIndexOfModifiedBy));
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _item.setModifiedDate(null);
        } else {
          _item.setModifiedDate(_cursor.getString(_cursorIndexOfModifiedDate));
        }
        // Each matching row becomes its own entity, so duplicate names produce several list
        // entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one product by productID and returns it, or null when no row has that id.
   */
  @Override
  public ProductListDm getItemById(final int id) {
    // The id is compared as a number, so only an exact productID match is returned.
    final String _sql = "SELECT * from ProductListDm WHERE productID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding. Negative and zero ids are bound as given, with no
    // range check.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same column lookup as the other readers. It runs even when no row matches, so a table
      // missing a column throws here rather than returning null.
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfProductItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemName");
      final int _cursorIndexOfProductItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productItemCode");
      final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "longDesc");
      final int _cursorIndexOfAccountGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "accountGroupID");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfAssetsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsGroupID");
      final int _cursorIndexOfAssetsSubGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupID");
      final int _cursorIndexOfAssetsSubGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsSubGroupName");
      final int _cursorIndexOfAssetClassID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetClassID");
      final int _cursorIndexOfAssetsClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetsClassName");
      final int _cursorIndexOfAssetTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeID");
      final int _cursorIndexOfAssetTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTypeName");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "locationID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfBasicUnitID = CursorUtil.getColumnIndexOrThrow(_cursor, "basicUnitID");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfSupplier = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "addedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedBy");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final ProductListDm _result;
      // Only the first row is read. If several rows shared the same productID, the rest would be
      // ignored without any error.
      if(_cursor.moveToFirst()) {
        _result = new ProductListDm();
        // Field mapping identical to the list readers. A NULL numeric column yields 0 and a NULL
        // text column yields null.
        _result.setProductID(_cursor.getInt(_cursorIndexOfProductID));
        if (_cursor.isNull(_cursorIndexOfProductItemName)) {
          _result.setProductItemName(null);
        } else {
          _result.setProductItemName(_cursor.getString(_cursorIndexOfProductItemName));
        }
        if (_cursor.isNull(_cursorIndexOfProductItemCode)) {
          _result.setProductItemCode(null);
        } else {
          _result.setProductItemCode(_cursor.getString(_cursorIndexOfProductItemCode));
        }
        if (_cursor.isNull(_cursorIndexOfShortDesc)) {
          _result.setShortDesc(null);
        } else {
          _result.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
        }
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _result.setLongDesc(null);
        } else {
          _result.setLongDesc(_cursor.getString(_cursorIndexOfLongDesc));
        }
        _result.setAccountGroupID(_cursor.getInt(_cursorIndexOfAccountGroupID));
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.setGroupName(null);
        } else {
          _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        }
        _result.setAssetsGroupID(_cursor.getInt(_cursorIndexOfAssetsGroupID));
        _result.setAssetsSubGroupID(_cursor.getInt(_cursorIndexOfAssetsSubGroupID));
        if (_cursor.isNull(_cursorIndexOfAssetsSubGroupName)) {
          _result.setAssetsSubGroupName(null);
        } else {
          _result.setAssetsSubGroupName(_cursor.getString(_cursorIndexOfAssetsSubGroupName));
        }
        _result.setAssetClassID(_cursor.getInt(_cursorIndexOfAssetClassID));
        if (_cursor.isNull(_cursorIndexOfAssetsClassName)) {
          _result.setAssetsClassName(null);
        } else {
          _result.setAssetsClassName(_cursor.getString(_cursorIndexOfAssetsClassName));
        }
        _result.setAssetTypeID(_cursor.getInt(_cursorIndexOfAssetTypeID));
        if (_cursor.isNull(_cursorIndexOfAssetTypeName)) {
          _result.setAssetTypeName(null);
        } else {
          _result.setAssetTypeName(_cursor.getString(_cursorIndexOfAssetTypeName));
        }
        _result.setDepartmentID(_cursor.getInt(_cursorIndexOfDepartmentID));
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _result.setDepartmentName(null);
        } else {
          _result.setDepartmentName(_cursor.getString(_cursorIndexOfDepartmentName));
        }
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _result.setLocationName(null);
        } else {
          _result.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
        }
        _result.setLocationID(_cursor.getInt(_cursorIndexOfLocationID));
        _result.setCategoryID(_cursor.getInt(_cursorIndexOfCategoryID));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _result.setCategoryName(null);
        } else {
          _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        }
        _result.setBrandID(_cursor.getInt(_cursorIndexOfBrandID));
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _result.setSerialNumber(null);
        } else {
          _result.setSerialNumber(_cursor.getString(_cursorIndexOfSerialNumber));
        }
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _result.setUpc(null);
        } else {
          _result.setUpc(_cursor.getString(_cursorIndexOfUpc));
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _result.setIsbn(null);
        } else {
          _result.setIsbn(_cursor.getString(_cursorIndexOfIsbn));
        }
        if (_cursor.isNull(_cursorIndexOfBarcode)) {
          _result.setBarcode(null);
        } else {
          _result.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        }
        _result.setBasicUnitID(_cursor.getInt(_cursorIndexOfBasicUnitID));
        _result.setCost(_cursor.getInt(_cursorIndexOfCost));
        if (_cursor.isNull(_cursorIndexOfSupplier)) {
          _result.setSupplier(null);
        } else {
          _result.setSupplier(_cursor.getString(_cursorIndexOfSupplier));
        }
        if (_cursor.isNull(_cursorIndexOfManufacturer)) {
          _result.setManufacturer(null);
        } else {
          _result.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
        }
        _result.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _result.setCompanyID(_cursor.getInt(_cursorIndexOfCompanyID));
        _result.setAddedBy(_cursor.getInt(_cursorIndexOfAddedBy));
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _result.setAddedDate(null);
        } else {
          _result.setAddedDate(_cursor.getString(_cursorIndexOfAddedDate));
        }
        _result.setModifiedBy(_cursor.getInt(_cursorIndexOfModifiedBy));
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _result.setModifiedDate(null);
        } else {
          _result.setModifiedDate(_cursor.getString(_cursorIndexOfModifiedDate));
        }
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports the type converters this class needs. None are needed, because every field is bound
   * with bindLong or bindString and read with getInt or getString.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
