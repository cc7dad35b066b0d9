/*
 * Mutable tree node holding a parent element, a list of AdSlot children, an optional AdSection
 * host, a property bag, an order value, visibility and selection flags, a label and an AdPayload
 * listener. Plain getters and setters expose the fields. No method checks or links the values, so
 * callers must keep parent and child references consistent themselves.
 */
package ads;

import common.AdPayload;

import java.util.ArrayList;
import java.util.List;

public class ElementNode extends BaseElement
{
    public BaseElement parentNode;
    public final List<AdSlot> children = new ArrayList<AdSlot>();
    public AdSection host;
    public final PropertyBag properties = PropertyBag.newInstance();
    public int order;
    public boolean visible = true;
    public boolean selected = false;
    public String label;
    public AdPayload listener;

    public ElementNode()
    {
        super();
    }

    public static ElementNode create()
    {
        return new ElementNode();
    }

    public AdPayload getListener()
    {
        return this.listener;
    }

    public String getLabel()
    {
        return this.label;
    }

    public BaseElement getParentNode()
    {
        return this.parentNode;
    }

    /**
     * Returns the live list, so changes made through it show up in this node.
     */
    public List<AdSlot> getChildren()
    {
        return this.children;
    }

    public PropertyBag getProperties()
    {
        return this.properties;
    }

    public int getOrder()
    {
        return this.order;
    }

    public AdSection getHost()
    {
        return this.host;
    }

    /**
     * Any assigned host hides the node: while host is non-null this returns false even when
     * visible is true.
     */
    public boolean isVisible()
    {
        if (this.host != null)
            return false;

        return this.visible;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setParentNode(final BaseElement value)
    {
        this.parentNode = value;
    }

    /**
     * Appends without checking for duplicates or null, and does not set the child's parent.
     */
    public void addChild(final AdSlot value)
    {
        this.children.add(value);
    }

    public void setHost(final AdSection value)
    {
        this.host = value;
    }

    public void setListener(final AdPayload value)
    {
        this.listener = value;
    }

    public void setOrder(final int value)
    {
        this.order = value;
    }

    public void setVisible(final boolean value)
    {
        this.visible = value;
    }

    public void setSelected(final boolean value)
    {
        this.selected = value;
    }

    public void setLabel(final String value)
    {
        this.label = value;
    }
}
