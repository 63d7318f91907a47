/*
 * Carries the Roomno answer's RoomNoDM rows in one field, read and replaced through its getter and
 * setter; it is null until set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.RoomNoDM;

import java.util.List;

/**
 * Answer of Roomno: the active rooms.
 */
public class RoomNoResponse {

    private List<RoomNoDM> roomNoDM;

    public List<RoomNoDM> getRoomNoDM() {
        return roomNoDM;
    }

    public void setRoomNoDM(List<RoomNoDM> roomNoDM) {
        this.roomNoDM = roomNoDM;
    }
}
