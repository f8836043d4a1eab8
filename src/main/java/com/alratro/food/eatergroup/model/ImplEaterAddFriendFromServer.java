/*
 * Takes eight values at construction and exposes each through a getter and setter pair, with no
 * checks or conversions. Declaring the eight-argument constructor removes Java's implicit
 * no-argument one, so every instance must be built with all values up front.
 */
package com.alratro.food.eatergroup.model;

public class ImplEaterAddFriendFromServer
{
    /**
     * Arguments are stored in the order given. Six of them share the String type, so passing two
     * of those in swapped positions compiles without error and stores each under the wrong field.
     */
    public ImplEaterAddFriendFromServer(String from_server_id, int from_server_image, String from_server_name, int from_server_gender, String from_server_age, String from_server_location, String from_server_km, String from_server_flag)
    {
        this.from_server_id = from_server_id;
        this.from_server_image = from_server_image;
        this.from_server_name = from_server_name;
        this.from_server_gender = from_server_gender;
        this.from_server_age = from_server_age;
        this.from_server_location = from_server_location;
        this.from_server_km = from_server_km;
        this.from_server_flag = from_server_flag;
    }

    public String getFrom_server_id()
    {
        return from_server_id;
    }

    public void setFrom_server_id(String from_server_id)
    {
        this.from_server_id = from_server_id;
    }

    /**
     * Image and gender are kept as int while the rest are String. A text value must therefore be
     * converted to int before it reaches the constructor or setter; no parsing happens here.
     */
    public int getFrom_server_image()
    {
        return from_server_image;
    }

    public void setFrom_server_image(int from_server_image)
    {
        this.from_server_image = from_server_image;
    }

    public String getFrom_server_name()
    {
        return from_server_name;
    }

    public void setFrom_server_name(String from_server_name)
    {
        this.from_server_name = from_server_name;
    }

    public int getFrom_server_gender()
    {
        return from_server_gender;
    }

    public void setFrom_server_gender(int from_server_gender)
    {
        this.from_server_gender = from_server_gender;
    }

    public String getFrom_server_age()
    {
        return from_server_age;
    }

    public void setFrom_server_age(String from_server_age)
    {
        this.from_server_age = from_server_age;
    }

    public String getFrom_server_location()
    {
        return from_server_location;
    }

    public void setFrom_server_location(String from_server_location)
    {
        this.from_server_location = from_server_location;
    }

    public String getFrom_server_km()
    {
        return from_server_km;
    }

    public void setFrom_server_km(String from_server_km)
    {
        this.from_server_km = from_server_km;
    }

    public String getFrom_server_flag()
    {
        return from_server_flag;
    }

    public void setFrom_server_flag(String from_server_flag)
    {
        this.from_server_flag = from_server_flag;
    }

    /**
     * The fields come after the methods, which Java accepts regardless of order. No field has an
     * initializer, so the constructor is where each one first gets its value.
     */
    private String from_server_id;
    private int from_server_image;
    private String from_server_name;
    private int from_server_gender;
    private String from_server_age;
    private String from_server_location;
    private String from_server_km;
    private String from_server_flag;
}
