/*
 * Room access to the TemplateDm table. The constructor creates a shared insert adapter and a
 * shared delete statement and keeps them for reuse, and each write runs in its own transaction.
 * Each read acquires a pooled query, walks the cursor, and releases both in finally. insertAll
 * replaces rows whose keys conflict, deleteAll empties the table, and the two reads return
 * template names or whole entities sorted by templateName.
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

import com.soldanor.dat.entities.TemplateDm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDmDao_Impl implements TemplateDmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplateDm> __insertionAdapterOfTemplateDm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemplateDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateDm = new EntityInsertionAdapter<TemplateDm>(__db) {
      @Override
      public String createQuery() {
        // Both columns are bound straight from the entity with no nullif, so an assetTemplateID of
        // 0 is stored as 0; an existing row with a matching unique key is replaced.
        return "INSERT OR REPLACE INTO `TemplateDm` (`assetTemplateID`,`templateName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateDm value) {
        // assetTemplateID is bound as a long; templateName gets bindNull when it is null, because
        // bindString does not accept null.
        stmt.bindLong(1, value.getAssetTemplateID());
        if (value.getTemplateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from TemplateDm";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<TemplateDm> templateDmList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list form binds and runs the statement once per element inside this one transaction,
      // so either every element is written or, if one throws, none is; an empty list commits no
      // rows.
      __insertionAdapterOfTemplateDm.insert(templateDmList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is always returned.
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

  @Override
  public List<String> getAllNames() {
    final String _sql = "SELECT templateName from TemplateDm order by templateName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The query selects only templateName, so the value is read from column 0 without a name
      // lookup; NULL names become null entries and appear first, because SQLite sorts NULL before
      // any text.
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

  @Override
  public List<TemplateDm> getAllTemplate() {
    final String _sql = "SELECT * from TemplateDm order by templateName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetTemplateID = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTemplateID");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final List<TemplateDm> _result = new ArrayList<TemplateDm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplateDm _item;
        _item = new TemplateDm();
        final int _tmpAssetTemplateID;
        // assetTemplateID is read with getInt to match the int the entity's setter takes.
        _tmpAssetTemplateID = _cursor.getInt(_cursorIndexOfAssetTemplateID);
        _item.setAssetTemplateID(_tmpAssetTemplateID);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because both fields map directly to int and String columns, so no
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
