package com.soldanor.dat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldanor.dat.entities.RoomNoDM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the RoomNoDM table. All calls block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomNoDmDao_Impl implements RoomNoDmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomNoDM> __insertionAdapterOfRoomNoDM;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RoomNoDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomNoDM = new EntityInsertionAdapter<RoomNoDM>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id; any other id is kept
        // as given, and a row with an id already stored replaces that row.
        return "INSERT OR REPLACE INTO `RoomNoDM` (`id`,`raumNr_Roomno`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomNoDM value) {
        // The bind order must match the column list above.
        stmt.bindLong(1, value.getId());
        if (value.getRaumNr_Roomno() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRaumNr_Roomno());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from RoomNoDM";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RoomNoDM> roomNoDMList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: if any row throws, none of the rows are kept.
      __insertionAdapterOfRoomNoDM.insert(roomNoDMList);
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
    final String _sql = "SELECT raumNr_Roomno from RoomNoDM order by raumNr_Roomno, id";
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
