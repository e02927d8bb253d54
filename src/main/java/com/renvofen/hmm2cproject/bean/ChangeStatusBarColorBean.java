/*
 * Plain mutable holder pairing an integer type with a color string.
 */
package com.renvofen.hmm2cproject.bean;

public class ChangeStatusBarColorBean {
    public int type;
    public String color;
}
