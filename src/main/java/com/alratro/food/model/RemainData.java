/*
 * Mutable bean holding a name, an article link, an image path and size, two float prices, an int
 * count, and the cikaId and type strings. Setters store values as given with no checks, and no
 * field is computed from another.
 */
package com.alratro.food.model;

public class RemainData
{
    /**
     * The image height and width are plain ints that default to 0, and nothing here ties them to
     * the image at articleImgPath.
     */
    private int articleImgHeight;
    private int articleImgWidth;
    private String articleUrl;
    private String articleImgPath;
    /**
     * Both prices are floats, so a decimal such as 0.1 is held only approximately, and no relation
     * between oldPrice and price is enforced.
     */
    private float oldPrice;
    private float price;
    /**
     * count has no range check, so a negative value is stored as given.
     */
    private int count;
    private String name;
    private String cikaId;
    private String type;

    public int getArticleImgHeight()
    {
        return articleImgHeight;
    }

    public void setArticleImgHeight(int articleImgHeight)
    {
        this.articleImgHeight = articleImgHeight;
    }

    public int getArticleImgWidth()
    {
        return articleImgWidth;
    }

    public void setArticleImgWidth(int articleImgWidth)
    {
        this.articleImgWidth = articleImgWidth;
    }

    public String getArticleUrl()
    {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl)
    {
        this.articleUrl = articleUrl;
    }

    public float getOldPrice()
    {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice)
    {
        this.oldPrice = oldPrice;
    }

    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getArticleImgPath()
    {
        return articleImgPath;
    }

    public void setArticleImgPath(String articleImgPath)
    {
        this.articleImgPath = articleImgPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCikaId()
    {
        return cikaId;
    }

    public void setCikaId(String cikaId)
    {
        this.cikaId = cikaId;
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
