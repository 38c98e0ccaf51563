package c.c.d.l;

/**
 * Stand-in for the component factory: a builds a component from the container.
 */
public interface p {

    Object a(o container);
}
