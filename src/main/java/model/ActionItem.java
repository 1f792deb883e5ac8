package model;

/**
 * An action entry tapped on the web home grid, handed to
 * {@code WebGridCardImpl.OnItemClickListener#onItemAction}; the grid carries no such entries yet,
 * so it holds no data of its own.
 */
public class ActionItem {
}
