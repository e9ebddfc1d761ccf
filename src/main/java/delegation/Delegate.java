package delegation;

/** Runs completion work on the caller's behalf, e.g. on the thread it chooses. */
public interface Delegate {
    void execute(Runnable work);
}
