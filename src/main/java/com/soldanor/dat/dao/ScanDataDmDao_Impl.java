/*
 * Stores and reads ScanDataDM rows through Room. The insert replaces any row whose key conflicts,
 * the delete clears the whole table, and two queries return either every row or the single row at
 * a given offset. The constructor builds one insertion adapter and one shared delete statement
 * from the given database and keeps them for the object's life, so repeated writes can reuse a
 * compiled statement. Both writes run inside their own transaction, which commits only if the
 * statement finishes without throwing. Reads map each cursor row to a new ScanDataDM by column
 * name, turning SQL NULL into Java null for the fifteen text columns.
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

import com.soldanor.dat.entities.ScanDataDM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanDataDmDao_Impl implements ScanDataDmDao {
  // Database passed to the constructor; every statement, transaction and query in this class runs
  // on it.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement together with the rules for binding one ScanDataDM to
  // it; insert hands each entity to it inside a transaction.
  private final EntityInsertionAdapter<ScanDataDM> __insertionAdapterOfScanDataDM;

  // One DELETE statement shared across calls; each user must acquire it before running it and
  // release it afterwards so a later deleteAll can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScanDataDmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs createQuery with bind: the SQL text fixes sixteen placeholders in column
    // order, and bind fills them from the entity's getters in that same order.
    this.__insertionAdapterOfScanDataDM = new EntityInsertionAdapter<ScanDataDM>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id was never set carries no key of
        // its own; if id is the table's integer primary key, SQLite then assigns one. A nonzero id
        // that matches an existing row makes OR REPLACE delete that row and insert this one, so id
        // 7 overwrites row 7 with all sixteen new values.
        return "INSERT OR REPLACE INTO `ScanDataDM` (`id`,`EquipmentNr`,`Gebaude_building`,`RaumNr_Roomno`,`AssetClassificationID`,`AddedBy`,`AddedDate`,`OperationName`,`OperatedBy`,`OperatedOn`,`OperationFrom`,`LocationID`,`DepartmentID`,`ProductID`,`AssetTemplateID`,`RFID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanDataDM value) {
        // Placeholder indexes are 1-based and must stay aligned with the column list in
        // createQuery; moving one column means renumbering every bind call after it.
        stmt.bindLong(1, value.getId());
        // Each text field is checked for null first because the statement's bindString does not
        // accept null; a null field is stored as SQL NULL, and positions 2 through 16 repeat this
        // pattern.
        if (value.getEquipmentNr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEquipmentNr());
        }
        if (value.getGebaude_building() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGebaude_building());
        }
        if (value.getRaumNr_Roomno() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRaumNr_Roomno());
        }
        if (value.getAssetClassificationID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetClassificationID());
        }
        if (value.getAddedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddedBy());
        }
        if (value.getAddedDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddedDate());
        }
        if (value.getOperationName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOperationName());
        }
        if (value.getOperatedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOperatedBy());
        }
        if (value.getOperatedOn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOperatedOn());
        }
        if (value.getOperationFrom() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOperationFrom());
        }
        if (value.getLocationID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocationID());
        }
        if (value.getDepartmentID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartmentID());
        }
        if (value.getProductID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductID());
        }
        if (value.getAssetTemplateID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAssetTemplateID());
        }
        if (value.getRFID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRFID());
        }
      }
    };
    // acquire hands out this compiled statement when no other caller holds it, so sequential
    // deleteAll calls do not recompile the SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every ScanDataDM row is removed; running it on an empty
        // table is not an error.
        final String _query = "Delete from ScanDataDM";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScanDataDM scanData) {
    // Throws if the current thread is inside a suspending Room transaction, before any statement
    // is bound or run.
    __db.assertNotSuspendingTransaction();
    // Wraps the write in a transaction so a failure partway through leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScanDataDM.insert(scanData);
      // Marks the transaction as successful only after insert returns; if insert throws, this line
      // is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every exit path, committing when setTransactionSuccessful was reached and rolling
      // back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it closes, so
    // it stays held for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and this method discards that
      // count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after endTransaction, so the shared statement is handed back
      // even when the delete throws; without it, later calls could not reuse this statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ScanDataDM> getAllScanData() {
    final String _sql = "SELECT * from ScanDataDM";
    // Takes a pooled query object sized for zero bind arguments; the finally block must release it
    // so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and returns a cursor over every row; false requests no
    // copy of the cursor, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so SELECT * works whatever
      // the table's column order; a missing column throws IllegalArgumentException here, before
      // any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEquipmentNr = CursorUtil.getColumnIndexOrThrow(_cursor, "EquipmentNr");
      final int _cursorIndexOfGebaudeBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "Gebaude_building");
      final int _cursorIndexOfRaumNrRoomno = CursorUtil.getColumnIndexOrThrow(_cursor, "RaumNr_Roomno");
      final int _cursorIndexOfAssetClassificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "AssetClassificationID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedDate");
      final int _cursorIndexOfOperationName = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationName");
      final int _cursorIndexOfOperatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "OperatedBy");
      final int _cursorIndexOfOperatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "OperatedOn");
      final int _cursorIndexOfOperationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationFrom");
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationID");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "DepartmentID");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductID");
      final int _cursorIndexOfAssetTemplateID = CursorUtil.getColumnIndexOrThrow(_cursor, "AssetTemplateID");
      final int _cursorIndexOfRFID = CursorUtil.getColumnIndexOrThrow(_cursor, "RFID");
      // Capacity comes from the row count, so the list never has to grow while filling; an empty
      // table yields an empty list rather than null.
      final List<ScanDataDM> _result = new ArrayList<ScanDataDM>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads exactly one row and the loop
      // stops after the last; three rows give three ScanDataDM objects in cursor order.
      while(_cursor.moveToNext()) {
        final ScanDataDM _item;
        _item = new ScanDataDM();
        final long _tmpId;
        // id is read directly as a long with no isNull check, unlike the text columns that follow.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEquipmentNr;
        // isNull is checked before getString so SQL NULL reaches the entity as Java null; the
        // other fourteen text columns follow the same pattern.
        if (_cursor.isNull(_cursorIndexOfEquipmentNr)) {
          _tmpEquipmentNr = null;
        } else {
          _tmpEquipmentNr = _cursor.getString(_cursorIndexOfEquipmentNr);
        }
        _item.setEquipmentNr(_tmpEquipmentNr);
        final String _tmpGebaude_building;
        if (_cursor.isNull(_cursorIndexOfGebaudeBuilding)) {
          _tmpGebaude_building = null;
        } else {
          _tmpGebaude_building = _cursor.getString(_cursorIndexOfGebaudeBuilding);
        }
        _item.setGebaude_building(_tmpGebaude_building);
        final String _tmpRaumNr_Roomno;
        if (_cursor.isNull(_cursorIndexOfRaumNrRoomno)) {
          _tmpRaumNr_Roomno = null;
        } else {
          _tmpRaumNr_Roomno = _cursor.getString(_cursorIndexOfRaumNrRoomno);
        }
        _item.setRaumNr_Roomno(_tmpRaumNr_Roomno);
        final String _tmpAssetClassificationID;
        if (_cursor.isNull(_cursorIndexOfAssetClassificationID)) {
          _tmpAssetClassificationID = null;
        } else {
          _tmpAssetClassificationID = _cursor.getString(_cursorIndexOfAssetClassificationID);
        }
        _item.setAssetClassificationID(_tmpAssetClassificationID);
        final String _tmpAddedBy;
        if (_cursor.isNull(_cursorIndexOfAddedBy)) {
          _tmpAddedBy = null;
        } else {
          _tmpAddedBy = _cursor.getString(_cursorIndexOfAddedBy);
        }
        _item.setAddedBy(_tmpAddedBy);
        final String _tmpAddedDate;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmpAddedDate = null;
        } else {
          _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        }
        _item.setAddedDate(_tmpAddedDate);
        final String _tmpOperationName;
        if (_cursor.isNull(_cursorIndexOfOperationName)) {
          _tmpOperationName = null;
        } else {
          _tmpOperationName = _cursor.getString(_cursorIndexOfOperationName);
        }
        _item.setOperationName(_tmpOperationName);
        final String _tmpOperatedBy;
        if (_cursor.isNull(_cursorIndexOfOperatedBy)) {
          _tmpOperatedBy = null;
        } else {
          _tmpOperatedBy = _cursor.getString(_cursorIndexOfOperatedBy);
        }
        _item.setOperatedBy(_tmpOperatedBy);
        final String _tmpOperatedOn;
        if (_cursor.isNull(_cursorIndexOfOperatedOn)) {
          _tmpOperatedOn = null;
        } else {
          _tmpOperatedOn = _cursor.getString(_cursorIndexOfOperatedOn);
        }
        _item.setOperatedOn(_tmpOperatedOn);
        final String _tmpOperationFrom;
        if (_cursor.isNull(_cursorIndexOfOperationFrom)) {
          _tmpOperationFrom = null;
        } else {
          _tmpOperationFrom = _cursor.getString(_cursorIndexOfOperationFrom);
        }
        _item.setOperationFrom(_tmpOperationFrom);
        final String _tmpLocationID;
        if (_cursor.isNull(_cursorIndexOfLocationID)) {
          _tmpLocationID = null;
        } else {
          _tmpLocationID = _cursor.getString(_cursorIndexOfLocationID);
        }
        _item.setLocationID(_tmpLocationID);
        final String _tmpDepartmentID;
        if (_cursor.isNull(_cursorIndexOfDepartmentID)) {
          _tmpDepartmentID = null;
        } else {
          _tmpDepartmentID = _cursor.getString(_cursorIndexOfDepartmentID);
        }
        _item.setDepartmentID(_tmpDepartmentID);
        final String _tmpProductID;
        if (_cursor.isNull(_cursorIndexOfProductID)) {
          _tmpProductID = null;
        } else {
          _tmpProductID = _cursor.getString(_cursorIndexOfProductID);
        }
        _item.setProductID(_tmpProductID);
        final String _tmpAssetTemplateID;
        if (_cursor.isNull(_cursorIndexOfAssetTemplateID)) {
          _tmpAssetTemplateID = null;
        } else {
          _tmpAssetTemplateID = _cursor.getString(_cursorIndexOfAssetTemplateID);
        }
        _item.setAssetTemplateID(_tmpAssetTemplateID);
        final String _tmpRFID;
        if (_cursor.isNull(_cursorIndexOfRFID)) {
          _tmpRFID = null;
        } else {
          _tmpRFID = _cursor.getString(_cursorIndexOfRFID);
        }
        _item.setRFID(_tmpRFID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool on every exit, including a
      // throw from a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScanDataDM getItemByPosition(final int position) {
    // OFFSET skips position rows and LIMIT 1 keeps the next one, so position is zero-based: with
    // rows A, B, C in the order SQLite returns them, position 1 yields B and position 3 yields
    // nothing. There is no ORDER BY, so the row a given position reaches follows SQLite's own
    // return order.
    final String _sql = "SELECT * from ScanDataDM LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind arguments are 1-based, and the single placeholder belongs to OFFSET; the int position
    // is widened to a long when bound.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEquipmentNr = CursorUtil.getColumnIndexOrThrow(_cursor, "EquipmentNr");
      final int _cursorIndexOfGebaudeBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "Gebaude_building");
      final int _cursorIndexOfRaumNrRoomno = CursorUtil.getColumnIndexOrThrow(_cursor, "RaumNr_Roomno");
      final int _cursorIndexOfAssetClassificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "AssetClassificationID");
      final int _cursorIndexOfAddedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedBy");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedDate");
      final int _cursorIndexOfOperationName = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationName");
      final int _cursorIndexOfOperatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "OperatedBy");
      final int _cursorIndexOfOperatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "OperatedOn");
      final int _cursorIndexOfOperationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "OperationFrom");
      final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationID");
      final int _cursorIndexOfDepartmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "DepartmentID");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductID");
      final int _cursorIndexOfAssetTemplateID = CursorUtil.getColumnIndexOrThrow(_cursor, "AssetTemplateID");
      final int _cursorIndexOfRFID = CursorUtil.getColumnIndexOrThrow(_cursor, "RFID");
      final ScanDataDM _result;
      // moveToFirst is false when the table is empty or the offset lies past the last row; in that
      // case the method returns null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        // Fields are copied with the same null handling as in getAllScanData, but for one row
        // only.
        _result = new ScanDataDM();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEquipmentNr;
        if (_cursor.isNull(_cursorIndexOfEquipmentNr)) {
          _tmpEquipmentNr = null;
        } else {
          _tmpEquipmentNr = _cursor.getString(_cursorIndexOfEquipmentNr);
        }
        _result.setEquipmentNr(_tmpEquipmentNr);
        final String _tmpGebaude_building;
        if (_cursor.isNull(_cursorIndexOfGebaudeBuilding)) {
          _tmpGebaude_building = null;
        } else {
          _tmpGebaude_building = _cursor.getString(_cursorIndexOfGebaudeBuilding);
        }
        _result.setGebaude_building(_tmpGebaude_building);
        final String _tmpRaumNr_Roomno;
        if (_cursor.isNull(_cursorIndexOfRaumNrRoomno)) {
          _tmpRaumNr_Roomno = null;
        } else {
          _tmpRaumNr_Roomno = _cursor.getString(_cursorIndexOfRaumNrRoomno);
        }
        _result.setRaumNr_Roomno(_tmpRaumNr_Roomno);
        final String _tmpAssetClassificationID;
        if (_cursor.isNull(_cursorIndexOfAssetClassificationID)) {
          _tmpAssetClassificationID = null;
        } else {
          _tmpAssetClassificationID = _cursor.getString(_cursorIndexOfAssetClassificationID);
        }
        _result.setAssetClassificationID(_tmpAssetClassificationID);
        final String _tmpAddedBy;
        if (_cursor.isNull(_cursorIndexOfAddedBy)) {
          _tmpAddedBy = null;
        } else {
          _tmpAddedBy = _cursor.getString(_cursorIndexOfAddedBy);
        }
        _result.setAddedBy(_tmpAddedBy);
        final String _tmpAddedDate;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmpAddedDate = null;
        } else {
          _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        }
        _result.setAddedDate(_tmpAddedDate);
        final String _tmpOperationName;
        if (_cursor.isNull(_cursorIndexOfOperationName)) {
          _tmpOperationName = null;
        } else {
          _tmpOperationName = _cursor.getString(_cursorIndexOfOperationName);
        }
        _result.setOperationName(_tmpOperationName);
        final String _tmpOperatedBy;
        if (_cursor.isNull(_cursorIndexOfOperatedBy)) {
          _tmpOperatedBy = null;
        } else {
          _tmpOperatedBy = _cursor.getString(_cursorIndexOfOperatedBy);
        }
        _result.setOperatedBy(_tmpOperatedBy);
        final String _tmpOperatedOn;
        if (_cursor.isNull(_cursorIndexOfOperatedOn)) {
          _tmpOperatedOn = null;
        } else {
          _tmpOperatedOn = _cursor.getString(_cursorIndexOfOperatedOn);
        }
        _result.setOperatedOn(_tmpOperatedOn);
        final String _tmpOperationFrom;
        if (_cursor.isNull(_cursorIndexOfOperationFrom)) {
          _tmpOperationFrom = null;
        } else {
          _tmpOperationFrom = _cursor.getString(_cursorIndexOfOperationFrom);
        }
        _result.setOperationFrom(_tmpOperationFrom);
        final String _tmpLocationID;
        if (_cursor.isNull(_cursorIndexOfLocationID)) {
          _tmpLocationID = null;
        } else {
          _tmpLocationID = _cursor.getString(_cursorIndexOfLocationID);
        }
        _result.setLocationID(_tmpLocationID);
        final String _tmpDepartmentID;
        if (_cursor.isNull(_cursorIndexOfDepartmentID)) {
          _tmpDepartmentID = null;
        } else {
          _tmpDepartmentID = _cursor.getString(_cursorIndexOfDepartmentID);
        }
        _result.setDepartmentID(_tmpDepartmentID);
        final String _tmpProductID;
        if (_cursor.isNull(_cursorIndexOfProductID)) {
          _tmpProductID = null;
        } else {
          _tmpProductID = _cursor.getString(_cursorIndexOfProductID);
        }
        _result.setProductID(_tmpProductID);
        final String _tmpAssetTemplateID;
        if (_cursor.isNull(_cursorIndexOfAssetTemplateID)) {
          _tmpAssetTemplateID = null;
        } else {
          _tmpAssetTemplateID = _cursor.getString(_cursorIndexOfAssetTemplateID);
        }
        _result.setAssetTemplateID(_tmpAssetTemplateID);
        final String _tmpRFID;
        if (_cursor.isNull(_cursorIndexOfRFID)) {
          _tmpRFID = null;
        } else {
          _tmpRFID = _cursor.getString(_cursorIndexOfRFID);
        }
        _result.setRFID(_tmpRFID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field is bound and read as a plain long or String, so this
  // DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
