package com.zaldetra.application.prosafeplanner;

/**
 * One customer in the Customer Frequency lists: the visits the frequency asks and those planned.
 */
public class DrFreqModel {
    private String drName;
    private int drFreq;
    private int drVisit;

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public int getDrFreq() {
        return drFreq;
    }

    public void setDrFreq(int drFreq) {
        this.drFreq = drFreq;
    }

    public int getDrVisit() {
        return drVisit;
    }

    public void setDrVisit(int drVisit) {
        this.drVisit = drVisit;
    }
}
