/*
 * Contract for items shown as three text lines and an image: two left/right lines, one single
 * line, state flags, id and video count.
 */
package com.eltedex.mydisneyinfinitycollection.Interfaces;

public interface IThreeLineWithImage {

    public String getLine1Left();
    public String getLine1Right();
    public String getLine2Left();
    public String getLine2Right();
    public String getLine3();

    public boolean isOwned();
    public boolean isWishlist();
    public boolean isHidden();

    public int getId();

    public String getImage();
    public int getVideoCount();
}
