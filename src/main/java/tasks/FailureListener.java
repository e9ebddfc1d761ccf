package tasks;

/** Told when a call fails. */
public interface FailureListener {
    void onFailure(Exception exc);
}
