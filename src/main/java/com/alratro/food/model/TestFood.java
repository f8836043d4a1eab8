package com.alratro.food.model;

/**
 * The element type of TestOneDayFoodModel.testFoods; no caller reads any of its members.
 */
public class TestFood {

}
