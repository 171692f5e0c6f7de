package com.dorvedor.pintu.bean;

/**
 * One palette colour such as "#000000".
 */
public class ColorBean {
    private String color;

    public ColorBean(String color) {
        this.color = color;
    }
}
