/*
 * Declares the Room queries for ProductListDm: bulk insert-or-replace, full delete, and reads of
 * all names, all rows, rows by exact name, or one row by productID.
 */
package com.soldanor.dat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldanor.dat.entities.ProductListDm;

import java.util.List;

@Dao
public interface ProductDmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProductListDm> productListDmList);

    @Query("Delete from ProductListDm")
    void deleteAll();

    @Query("SELECT productItemName from ProductListDm order by productItemName")
    public List<String> getAllNames();

    @Query("SELECT * from ProductListDm order by productItemName")
    public List<ProductListDm> getAllProducts();

    /**
     * Several products may share a name, so this returns a list.
     */
    @Query("SELECT * from ProductListDm WHERE productItemName = :ProductName")
    public List<ProductListDm> getItemByName(String ProductName);

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * from ProductListDm WHERE productID = :id")
    public ProductListDm getItemById(int id);
}
