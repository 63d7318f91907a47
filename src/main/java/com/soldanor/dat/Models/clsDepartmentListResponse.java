/*
 * Holds the Department answer's DepartmentDm rows in one field, reached through a plain getter and
 * setter pair; it is null until set.
 */
package com.soldanor.dat.Models;

import com.soldanor.dat.entities.DepartmentDm;

import java.util.List;

/**
 * Answer of Department: the active departments.
 */
public class clsDepartmentListResponse {

    private List<DepartmentDm> departmentDm;

    public List<DepartmentDm> getDepartmentDm() {
        return departmentDm;
    }

    public void setDepartmentDm(List<DepartmentDm> departmentDm) {
        this.departmentDm = departmentDm;
    }
}
