/*
 * Serializable wrapper around a list of Item. The list is taken by reference in the constructor
 * and exposed as a public field.
 */
package plan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表內容
 */
public class ItemList
implements Serializable
{
    public final List<Item> items;
    
    public ItemList ( List<Item> items )
    {
        this.items = items;
    }
    
    //深复制：每个元素也会复制
    @Override
    public ItemList clone()
    {
        // A null list stays null in the copy instead of becoming an empty list.
        if (items == null) return new ItemList(null);
        List<Item> newItems = new ArrayList<>();
        for (Item item : items)
        {
            newItems.add( item.clone() );
        }
        return new ItemList(newItems);
    }
    
    public Item getItem ( int position )
    {
        if ( items == null || items.size() <= 0 ) return null;
        // Past the null and empty checks, the position goes straight to List.get, so a position
        // out of range throws.
        return items.get(position);
    }
    
    public boolean hasMultiple()
    { return size() > 1 ; }
    
    /**
     * Unlike getItem, this throws NullPointerException for a null list, and hasMultiple inherits
     * that through its call to size.
     */
    public int size()
    { return items.size(); }
}
