package com.alratro.food.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * 得到指定索引的Item项
     * 
     * @param index 索引
     * @return Item项
     */
    String getItem(int index);

    /**
     * 得到Item个数
     * 
     * @return Item个数
     */
    int getItemsCount();

    /**
     * 得到最长字符串的长度
     * 
     * @return 最长字符串的长度
     */
    int getMaximumLength();
}
