/*
 * Minimal mutable holder that pairs an image path with a type string. Both fields start as null,
 * and the setters store their arguments unchanged.
 */
package com.alratro.food.model;

public class RollData
{
    private String articleImgPath;
    private String type;

    public String getArticleImgPath()
    {
        return articleImgPath;
    }

    public void setArticleImgPath(String articleImgPath)
    {
        this.articleImgPath = articleImgPath;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
