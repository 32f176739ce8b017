/*
 * Plain holder with a getter and a setter for each field and no checks, so callers read back
 * exactly what they set.
 */
package com.fenlerix.mht2.bean;

/**
 * One detected forehead: its box in sensor cells, its temperature label and value, and the
 * camera's flags (1 marks a target above the alert threshold).
 */
public class ForeheadBean {
    /**
     * The four ints give the box as a start row and column plus row and column counts. Nothing
     * here checks that they are non-negative or inside the sensor.
     */
    private int row_start;
    private int col_start;
    private int rows_num;
    private int cols_num;
    private int flags;
    /**
     * temp holds text and temper a number. They are set separately, and nothing keeps them
     * consistent.
     */
    private String temp;
    private float temper;

    public int getRow_start() {
        return row_start;
    }

    public void setRow_start(int row_start) {
        this.row_start = row_start;
    }

    public int getCol_start() {
        return col_start;
    }

    public void setCol_start(int col_start) {
        this.col_start = col_start;
    }

    public int getRows_num() {
        return rows_num;
    }

    public void setRows_num(int rows_num) {
        this.rows_num = rows_num;
    }

    public int getCols_num() {
        return cols_num;
    }

    public void setCols_num(int cols_num) {
        this.cols_num = cols_num;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public float getTemper() {
        return temper;
    }

    public void setTemper(float temper) {
        this.temper = temper;
    }
}
