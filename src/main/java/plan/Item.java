/*
 * Serializable pair of a name and a fixed rank. clone returns a new Item that shares the same name
 * String reference.
 */
package plan;

import java.io.Serializable;

public class Item
implements Serializable
{
    private final int  rank;
    private String  name;
    
    public Item ( String name, int rank )
    { this.name = name; this.rank = rank; }
    
    //浅复制
    @Override
    public Item clone()
    {
        // Calls the constructor instead of super.clone, so Item does not need to implement
        // Cloneable.
        return new Item(name, rank);
    }
    
    /**
     * 获取等级
     */
    public int getRank()
    {
        return this.rank;
    }
    
    public String getName()
    {
        return name;
    }
}
