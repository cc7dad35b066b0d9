package pager;

/** Makes the holder for one page. */
public interface ItemFactory<T> {
    T create();
}
