package model;

/** Named by model.TimedEntry; no members are used. */
public interface SourceData {
}
