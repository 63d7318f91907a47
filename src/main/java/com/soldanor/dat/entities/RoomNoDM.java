/*
 * Room entity for the RoomNo table: each row holds one room-number string under an id that Room
 * generates when it is 0 on insert.
 */
package com.soldanor.dat.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity( tableName = "RoomNo")
public class RoomNoDM {
    @PrimaryKey  (autoGenerate=true)
    private long id;
    private String raumNr_Roomno;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRaumNr_Roomno() {
        return raumNr_Roomno;
    }

    public void setRaumNr_Roomno(String raumNr_Roomno) {
        this.raumNr_Roomno = raumNr_Roomno;
    }
}
