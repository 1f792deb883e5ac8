package recycler;

/**
 * A row of MultiRecyclerAdapter: its view type is the layout resource id that it is shown with.
 */
public interface ConfigHolder {
    int getItemType();
}
