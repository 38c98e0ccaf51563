/*
 * An empty interface; DatabaseController keeps one in its listener field, which starts as null.
 */
package app.data;

public interface DataListener {

}
