/*
 * Implements the department DAO on one RoomDatabase handle. The constructor prepares two write
 * statements once: an insert-or-replace adapter that binds every field of a DepartmentDm, and a
 * DELETE that clears the table. insertAll and deleteAll each wrap their statement in its own
 * transaction. The two reads run a fresh query ordered by name, then key, and copy each cursor row
 * into a String or a new DepartmentDm. The shared delete statement must be acquired and released
 * around each use so the next call can reuse it.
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

import com.soldanor.dat.entities.DepartmentDm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the DepartmentDm table. All calls block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DepartmentDmDao_Impl implements DepartmentDmDao {
  private final RoomDatabase __db;

  // Built once and reused for every insertAll call; it compiles the SQL from createQuery and calls
  // bind for each entity in list order.
  private final EntityInsertionAdapter<DepartmentDm> __insertionAdapterOfDepartmentDm;

  // One compiled DELETE shared across calls; deleteAll must pair each acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DepartmentDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartmentDm = new EntityInsertionAdapter<DepartmentDm>(__db) {
      @Override
      public String createQuery() {
        // The key is stored as given, so a row with a key already stored replaces that row.
        return "INSERT OR REPLACE INTO `DepartmentDm` (`departmentID`,`code`,`name`,`description`,`companyID`,`addedBy`,`addedDate`,`modifiedBy`,`modifiedDate`,`isActive`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every nullable String goes through bindNull rather than bindString, because the Android
      // SQLite binding does not accept a null string; int fields are widened to long and always
      // bound.
      @Override
      public void bind(SupportSQLiteStatement stmt, DepartmentDm value) {
        // The bind order must match the column list above.
        stmt.bindLong(1, value.getDepartmentID());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getCompanyID());
        stmt.bindLong(6, value.getAddedBy());
        if (value.getAddedDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddedDate());
        }
        stmt.bindLong(8, value.getModifiedBy());
        if (value.getModifiedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedDate());
        }
        stmt.bindLong(10, value.getIsActive());
        stmt.bindLong(11, value.getIsDeleted());
      }
    };
    // There is no WHERE clause, so each run empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from DepartmentDm";
        return _query;
      }
    };
  }

  // Rows go in in list order, so when two entries share a departmentID the later one wins:
  // inserting id 5 named A and then id 5 named B leaves one row, named B. An empty list commits a
  // transaction that writes nothing.
  @Override
  public void insertAll(final List<DepartmentDm> departmentDmList) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // before any work is done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: if any row throws, none of the rows are kept.
      __insertionAdapterOfDepartmentDm.insert(departmentDmList);
      // Marks the batch for commit; endTransaction in the finally block commits only when this
      // line ran.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and handed back only after it ends, so
    // it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Sorted exactly as getAllDepartments below (name, then key), so position n of one list and of the
  // other are the same row.
  @Override
  public List<String> getAllNames() {
    final String _sql = "SELECT name from DepartmentDm order by name, departmentID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor's row count; an empty table gives an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Departments without a name come back as null entries, and since SQLite sorts NULL first
        // in ascending order they lead the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally so the cursor and the pooled query are freed even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DepartmentDm> getAllDepartments() {
    final String _sql = "SELECT * from DepartmentDm order by name, departmentID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed position; a column missing
      // from the table makes this throw before any row is read.
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentID");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "addedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedBy");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<DepartmentDm> _result = new ArrayList<DepartmentDm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DepartmentDm _item;
        // Each row fills a fresh entity through its setters, so the returned objects share no
        // state with each other or with the cursor.
        _item = new DepartmentDm();
        final int _tmpDepartmentID;
        _tmpDepartmentID = _cursor.getInt(_cursorIndexOfDepartmentID);
        _item.setDepartmentID(_tmpDepartmentID);
        final String _tmpCode;
        // Text columns are checked with isNull first so a NULL in the table stays null on the
        // entity.
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every DepartmentDm column is an int or a String, which SQLite stores directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
