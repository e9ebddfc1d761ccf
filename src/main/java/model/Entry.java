package model;

/** An entry with its items and writer. */
public interface Entry {
    ItemsData getItems();

    WriterData getWriter();
}
