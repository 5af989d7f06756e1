/*
 * Navigation entry holding a title, a subitem flag, a new-items marker and a type that defaults to
 * Other.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

public class NavigationItem {

    private String _title;
    private boolean _isSubitem;
    public boolean new_items_found = false;

    public NavigationItemType type = NavigationItemType.Other;

    public NavigationItem(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * Returns the primitive flag boxed. It is false when only the title constructor was used.
     */
    public Boolean isSubitem() {
        return _isSubitem;
    }

    /**
     * isSubitem must not be null, because assigning it to the primitive field unboxes it.
     */
    public NavigationItem(String title, Boolean isSubitem){
        this(title);
        _isSubitem = isSubitem;
    }

    public NavigationItem(String title, Boolean isSubitem, NavigationItemType type) {
        this(title);
        _isSubitem = isSubitem;
        this.type = type;
    }

    public enum NavigationItemType {
        Other,
        CommunityForums
    }
}
