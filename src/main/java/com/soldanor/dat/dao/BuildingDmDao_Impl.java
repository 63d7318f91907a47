package com.soldanor.dat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldanor.dat.entities.BuildingDm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the BuildingDM table. All calls block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuildingDmDao_Impl implements BuildingDmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BuildingDm> __insertionAdapterOfBuildingDm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BuildingDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuildingDm = new EntityInsertionAdapter<BuildingDm>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id; any other id is kept
        // as given, and a row with an id already stored replaces that row.
        return "INSERT OR REPLACE INTO `BuildingDM` (`id`,`gebaude_building`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BuildingDm value) {
        // The bind order must match the column list above.
        stmt.bindLong(1, value.getId());
        if (value.getGebaude_building() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGebaude_building());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from BuildingDM";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<BuildingDm> buildingDmList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: if any row throws, none of the rows are kept.
      __insertionAdapterOfBuildingDm.insert(buildingDmList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Sorted by name, then key. NULL names come first and stay as null entries.
  @Override
  public List<String> getAllNames() {
    final String _sql = "SELECT gebaude_building from BuildingDM order by gebaude_building, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
