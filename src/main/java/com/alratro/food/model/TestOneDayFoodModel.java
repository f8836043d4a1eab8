/*
 * Groups a send_time string, an int num and a list of TestFood items in a mutable bean.
 */
package com.alratro.food.model;

import java.util.ArrayList;

public class TestOneDayFoodModel
{
    private String send_time;
    private int num;
    private ArrayList< TestFood > testFoods;

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public String getSend_time()
    {
        return send_time;
    }

    public void setSend_time(String send_time)
    {
        this.send_time = send_time;
    }

    public ArrayList<TestFood> getTestFoods()
    {
        return testFoods;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getTestFoods. num is not tied to the list's size.
     */
    public void setTestFoods(ArrayList<TestFood> testFoods)
    {
        this.testFoods = testFoods;
    }
}
