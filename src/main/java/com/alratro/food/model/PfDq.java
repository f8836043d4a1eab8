package com.alratro.food.model;

/**
 * The type of HhjPsQy.pfDq; no caller reads any of its members.
 */
public class PfDq {

}
