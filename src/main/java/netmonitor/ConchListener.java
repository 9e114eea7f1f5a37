package netmonitor;

/**
 * Receives cloud commands from ConchManager2: onReceive for a live push, onSaved for a command
 * stored earlier and delivered again.
 */
public abstract class ConchListener {

    public abstract void onReceive(ConchData conchData);

    public abstract void onSaved(ConchData conchData);
}
