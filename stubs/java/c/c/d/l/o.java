package c.c.d.l;

/**
 * Stand-in for the component container type that the heartbeat factories are handed.
 */
public interface o {
}
