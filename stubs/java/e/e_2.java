package e;

/**
 * Stand-in for the HTTP client's call type under the name the app uses.
 */
public interface e_2 {
}
