/*
 * Holds four fields with getters; showForge has no setter, while price, currentNum and intro each
 * have a getter and a setter.
 */
package com.melsanor.kaoyan.entity.live;

/**
 * Price is kept as a String, not a number, so any formatting comes from whatever sets it.
 */
public class DJBean {

    /**
     * 是否展示
     */
    private int showForge;

    /**
     * 价格
     */
    private String price;

    /**
     * 当前人数
     */
    private int currentNum;

    /**
     * 简介
     */
    private String intro;

    public int getShowForge() {
        return showForge;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
