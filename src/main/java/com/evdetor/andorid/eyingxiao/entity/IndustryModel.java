/*
 * Holds a name and a list of professionModel entries, set through the two-argument constructor or
 * through setters after the empty one; the list is stored as passed, not copied.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.util.List;

public class IndustryModel {
    private String name;
    private List<professionModel> PList;

    public IndustryModel() {
    }

    public IndustryModel(String name, List<professionModel> PList) {
        this.name = name;
        this.PList = PList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<professionModel> getPList() {
        return PList;
    }

    public void setPList(List<professionModel> pList) {
        PList = pList;
    }

    /**
     * Labels the output as ProvinceModel with cityList; a null list prints as null.
     */
    @Override
    public String toString() {
        return "ProvinceModel [name=" + name + ", cityList=" + PList + "]";
    }
}
