/*
 * Implements the location DAO on a single RoomDatabase handle, across nineteen columns. The
 * constructor prepares an insert-or-replace adapter that binds every LocationDm field in column
 * order, and a shared DELETE that empties the table. insertAll and deleteAll each run inside their
 * own transaction. getAllNames and getAllLocations issue fresh queries sorted by locationName,
 * then locationID, and copy each cursor row into a String or a new LocationDm. The delete
 * statement is pooled, so each acquire in deleteAll is matched by a release.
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

import com.soldanor.dat.entities.LocationDm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the LocationDm table. All calls block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDmDao_Impl implements LocationDmDao {
  // Every method runs on this handle; it is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Reused by every insertAll call; it compiles the SQL from createQuery and calls bind once per
  // LocationDm.
  private final EntityInsertionAdapter<LocationDm> __insertionAdapterOfLocationDm;

  // Pooled DELETE statement: deleteAll acquires it and must release it after use so the next call
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationDm = new EntityInsertionAdapter<LocationDm>(__db) {
      @Override
      public String createQuery() {
        // The key is stored as given, so a row with a key already stored replaces that row.
        return "INSERT OR REPLACE INTO `LocationDm` (`locationID`,`shortLocationName`,`locationName`,`building`,`floor`,`address1`,`address2`,`countryID`,`stateID`,`cityID`,`zipcode`,`companyID`,`addedBy`,`addedDate`,`modifiedBy`,`modifiedDate`,`isActive`,`isDeleted`,`takeOldCatalogue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 19 placeholders from one entity. Nullable text goes through bindNull, because
      // the Android SQLite binding rejects a null String; the int fields are widened to long and
      // always bound.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocationDm value) {
        // The bind order must match the column list above.
        stmt.bindLong(1, value.getLocationID());
        // A null short name is stored as SQL NULL, and the read path maps it back to null.
        if (value.getShortLocationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShortLocationName());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocationName());
        }
        if (value.getBuilding() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuilding());
        }
        if (value.getFloor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFloor());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress2());
        }
        // The country, state and city ids are plain ints, and nothing here checks that they point
        // at stored rows.
        stmt.bindLong(8, value.getCountryID());
        stmt.bindLong(9, value.getStateID());
        stmt.bindLong(10, value.getCityID());
        // zipcode is text, so a code with leading zeros such as 01234 keeps them.
        if (value.getZipcode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipcode());
        }
        stmt.bindLong(12, value.getCompanyID());
        stmt.bindLong(13, value.getAddedBy());
        if (value.getAddedDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddedDate());
        }
        stmt.bindLong(15, value.getModifiedBy());
        if (value.getModifiedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModifiedDate());
        }
        // isActive, isDeleted and takeOldCatalogue are written as the int the entity holds; no
        // value range is enforced.
        stmt.bindLong(17, value.getIsActive());
        stmt.bindLong(18, value.getIsDeleted());
        stmt.bindLong(19, value.getTakeOldCatalogue());
      }
    };
    // It has no WHERE clause, so one run removes every location row.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from LocationDm";
        return _query;
      }
    };
  }

  // Entries are written one by one in list order, so duplicates by locationID collapse to the last
  // one: ids 7, 9, 7 leave two rows, with id 7 holding the third entry's values.
  @Override
  public void insertAll(final List<LocationDm> locationDmList) {
    // Throws before any write if called inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: if any row throws, none of the rows are kept.
      __insertionAdapterOfLocationDm.insert(locationDmList);
      // Only reached when every row was bound and written; endTransaction below commits only if
      // this ran.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken from the pool before the transaction opens; the finally block gives it back after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Sorted exactly as getAllLocations below (name, then key), so position n of one list and of the
  // other are the same row.
  @Override
  public List<String> getAllNames() {
    final String _sql = "SELECT locationName from LocationDm order by locationName, locationID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and returns a cursor over all matching rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is taken from the row count, so the list is built without growing; no rows gives
      // an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A location stored without a name yields a null entry, placed first because SQLite orders
        // NULL before any text.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so a failure while reading still frees the cursor and the acquired
      // query object.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocationDm> getAllLocations() {
    // SELECT * is why the loop below resolves each column index by name instead of by position.
    final String _sql = "SELECT * from LocationDm order by locationName, locationID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks any of these 19 columns.
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "locationID");
      final int _cursorIndexOfShortLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortLocationName");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "building");
      final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCountryID = CursorUtil.getColumnIndexOrThrow(_cursor, "countryID");
      final int _cursorIndexOfStateID = CursorUtil.getColumnIndexOrThrow(_cursor, "stateID");
      final int _cursorIndexOfCityID = CursorUtil.getColumnIndexOrThrow(_cursor, "cityID");
      final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "addedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedBy");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfTakeOldCatalogue = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOldCatalogue");
      // An empty table yields an empty list, not null.
      final List<LocationDm> _result = new ArrayList<LocationDm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationDm _item;
        // A new LocationDm per row, filled only through setters.
        _item = new LocationDm();
        final int _tmpLocationID;
        _tmpLocationID = _cursor.getInt(_cursorIndexOfLocationID);
        _item.setLocationID(_tmpLocationID);
        final String _tmpShortLocationName;
        // Each text column is tested with isNull first so a stored NULL reaches the entity as
        // null.
        if (_cursor.isNull(_cursorIndexOfShortLocationName)) {
          _tmpShortLocationName = null;
        } else {
          _tmpShortLocationName = _cursor.getString(_cursorIndexOfShortLocationName);
        }
        _item.setShortLocationName(_tmpShortLocationName);
        final String _tmpLocationName;
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null;
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        }
        _item.setLocationName(_tmpLocationName);
        final String _tmpBuilding;
        if (_cursor.isNull(_cursorIndexOfBuilding)) {
          _tmpBuilding = null;
        } else {
          _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
        }
        _item.setBuilding(_tmpBuilding);
        final String _tmpFloor;
        if (_cursor.isNull(_cursorIndexOfFloor)) {
          _tmpFloor = null;
        } else {
          _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
        }
        _item.setFloor(_tmpFloor);
        final String _tmpAddress1;
        if (_cursor.isNull(_cursorIndexOfAddress1)) {
          _tmpAddress1 = null;
        } else {
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        }
        _item.setAddress1(_tmpAddress1);
        final String _tmpAddress2;
        if (_cursor.isNull(_cursorIndexOfAddress2)) {
          _tmpAddress2 = null;
        } else {
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        }
        _item.setAddress2(_tmpAddress2);
        // Integer columns are read straight with getInt.
        final int _tmpCountryID;
        _tmpCountryID = _cursor.getInt(_cursorIndexOfCountryID);
        _item.setCountryID(_tmpCountryID);
        final int _tmpStateID;
        _tmpStateID = _cursor.getInt(_cursorIndexOfStateID);
        _item.setStateID(_tmpStateID);
        final int _tmpCityID;
        _tmpCityID = _cursor.getInt(_cursorIndexOfCityID);
        _item.setCityID(_tmpCityID);
        final String _tmpZipcode;
        if (_cursor.isNull(_cursorIndexOfZipcode)) {
          _tmpZipcode = null;
        } else {
          _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
        }
        _item.setZipcode(_tmpZipcode);
        final int _tmpCompanyID;
        _tmpCompanyID = _cursor.getInt(_cursorIndexOfCompanyID);
        _item.setCompanyID(_tmpCompanyID);
        final int _tmpAddedBy;
        _tmpAddedBy = _cursor.getInt(_cursorIndexOfAddedBy);
        _item.setAddedBy(_tmpAddedBy);
        final String _tmpAddedDate;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmpAddedDate = null;
        } else {
          _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        }
        _item.setAddedDate(_tmpAddedDate);
        final int _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getInt(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDate;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate = null;
        } else {
          _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        }
        _item.setModifiedDate(_tmpModifiedDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        // takeOldCatalogue is copied as a raw int, the same value insertAll wrote.
        final int _tmpTakeOldCatalogue;
        _tmpTakeOldCatalogue = _cursor.getInt(_cursorIndexOfTakeOldCatalogue);
        _item.setTakeOldCatalogue(_tmpTakeOldCatalogue);
        // Appended in cursor order, so the list keeps the query's sort.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every LocationDm column is an int or a String, which need no conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
